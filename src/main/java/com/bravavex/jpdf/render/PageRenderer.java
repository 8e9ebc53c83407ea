package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.gui.scroll.LayoutFlags;
import com.bravavex.jpdf.errors.ErrorCodes;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * This class is used to render PdfDocument pages. So, it is deputed to execute some simple operations :
 * <ul>
 * <li>renderPage : queues a page to render.</li>
 * <li>run : "rasterize" the queued pages on a graphic context.</li>
 * </ul>
 */
public class PageRenderer implements Runnable, RenderListener {
    protected RenderOptions options;
    private RenderQueue queue;
    private Thread renderThread = null;
    protected boolean running = false;
    private ContentStreamRenderer cs;

    public PageRenderer(RenderOptions options) {
        queue = new RenderQueue();
        this.options = options;
    }

    /**
     * Queues a page and starts the rendering thread if needed.
     * @param page the page to render.
     */
    public void renderPage(LayoutFlags page) {
        if (page == null || page.getPage() == null)
            return;
        queue.enqueue(page);
        startThread();
    }

    /**
     * Clears the page queue.
     */
    public void clear() {
        queue.clear();
    }

    /**
     * Set the target components.
     */
    public void setTargets(Component[] targets) {
        queue.setTargets(targets);
    }

    protected Graphics2D createGraphics(LayoutFlags page) {
        return page.createGraphics(options);
    }

    /**
     * Test if there is a thread running.
     * @return true if there is a rendering thread running.
     */
    private synchronized boolean isThreadAlive() {
        return renderThread != null && renderThread.isAlive();
    }

    public boolean isStopped() {
        return options.isCached();
    }

    /**
     * Perform the page "rasterizing" (internal purpose only).
     */
    public void run() {
        while (running && !queue.isEmpty()) {
            LayoutFlags current = ((LayoutFlags) queue.next());
            try {
                PdfDictionary2 page = current.getPage();
                page.getValue2().getRenderContext().renderOptions = options;
                float scale = current.getScale();
                AffineTransform pageTransform = AffineTransform.getScaleInstance(scale, scale);
                //Aspect ratio, converting from PDF to JAVA coord system
                int pageRotation = page.getRotation();
                PdfRectangle mediaBox = page.getRectangle(PdfNames.MEDIA_BOX);
                switch (pageRotation) {
                    case 0:
                        pageTransform.scale(1.0, -1.0);
                        pageTransform.translate(0, -mediaBox.getHeight());
                        break;
                    case 90:
                        pageTransform.scale(-1.0, 1.0);
                        pageTransform.rotate(Math.toRadians(pageRotation));
                        break;
                    case 180:
                        pageTransform.scale(-1.0, 1.0);
                        pageTransform.translate(-mediaBox.getWidth(), 0);
                        break;
                    case 270:
                        pageTransform.rotate(Math.toRadians(pageRotation));
                        pageTransform.translate(-mediaBox.getWidth(), 0);
                        pageTransform.scale(1.0, -1.0);
                        pageTransform.translate(0, -mediaBox.getHeight());
                        break;
                    default:
                        page.getValue2()
                                .report(
                                        new ErrorCodes(
                                                messages[0],
                                                messages[1]
                                                        + pageRotation
                                                        + messages[2]));
                        pageTransform.scale(1.0, -1.0);
                        pageTransform.translate(0, -mediaBox.getHeight());
                        break;
                }
                //Move the mediaBox origin
                pageTransform.translate(-mediaBox.getLeft(), -mediaBox.getBottom());
                Graphics2D bulk = createGraphics((LayoutFlags) current);
                bulk.transform(pageTransform);
                bulk.setClip(mediaBox.toRectangle2D());
                PageCanvas canvas = new PageCanvas(bulk, current);
                GraphicsState graphicState = new GraphicsState(page, canvas, new AffineTransform(), options);
                cs = new ContentStreamRenderer(page, graphicState);
                cs.render();
                canvas.refresh();
                canvas.dispose();
            } catch (PdfException e) {
                current.getPage().getValue2().report(new ErrorCodes(messages[0], e.toString()));
            } catch (IOException e) {
                current.getPage().getValue2().report(new ErrorCodes(messages[0], e.toString()));
            }
        }
        running = false;
    }

    /**
     * Start the thread used to perform the page rendering.
     */
    protected void startThread() {
        if (isThreadAlive())
            return;
        running = true;
        renderThread = new Thread(this, messages[3]);
        renderThread.start();
    }

    /**
     * Cancel the current rendering operations.
     */
    public void cancel() {
        queue.clear();
        stopThread();
    }

    /**
     * Used to stop the internal rendering thread.
     */
    private void stopThread() {
        if (!isThreadAlive())
            return;
        running = false;
        boolean retry = true;
        //Instruct the renderer to stop
        if (cs != null)
            cs.requestStop();
        while (retry) {
            //Wait for the rendering process to stop
            if (renderThread.isAlive()) {
                // Stop the active thread
                renderThread.stop();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    continue;
                }
                continue;
            } else {
                retry = false;
            }
        }
        renderThread = null;
        cs = null;
    }

    /**
     * Encoded messages.
     */
    private static final String[] messages = {
            obf_var("".toCharArray()).intern(),
            obf_var("".toCharArray()).intern(),
            obf_var("".toCharArray()).intern(),
            obf_var("".toCharArray()).intern(),
    };

    private static String obf_var(char[] c) {
        for (int i = 0, l = c.length; i < l; i++) {
            int kk;
            switch (i % 5) {
                case 0: kk = 38; break;
                case 1: kk = 33; break;
                case 2: kk = 29; break;
                case 3: kk = 102; break;
                default: kk = 83;
            }
            c[i] = (char) (c[i] ^ kk);
        }
        return new String(c);
    }
}

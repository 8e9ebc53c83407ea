package com.bravavex.jpdf.render;

import com.bravavex.jpdf.gui.scroll.LayoutFlags;

import java.awt.Graphics2D;

/**
 * This class is used to render a single Pdf page directly on
 * a Graphics device, so no Swing components are required.
 */
public final class GraphicsPageRenderer extends PageRenderer {
    private Graphics2D graphics;

    /**
     * Simple constructor for rendering a page without returning
     * a resulting component on which to draw it.
     * @param options the rendering options.
     * @param g the graphics to draw on.
     */
    public GraphicsPageRenderer(RenderOptions options,Graphics2D g) {
        super(options);
        graphics=g;
    }

    /**
     * Simple constructor for rendering a page without returning
     * a resulting component on which to draw it.
     * @param options the rendering options.
     */
    public GraphicsPageRenderer(RenderOptions options) {
        super(options);
    }

    public void renderPage(LayoutFlags current) {
        super.renderPage(current);
    }

    protected Graphics2D createGraphics(LayoutFlags page) {
        return graphics;
    }

    public void setGraphics(Graphics2D graphics) {
        this.graphics = graphics;
    }
    
    /**
     * Renders the queued pages on the calling thread.
     */
    protected void startThread() {
        running = true;
        run();
    }
}

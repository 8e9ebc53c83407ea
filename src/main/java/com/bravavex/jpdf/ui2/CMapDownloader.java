/*
 * Copies a URL into a temporary part file beside the target on a worker thread, posting progress
 * to the progress bar through SwingUtilities.invokeLater, and renames the part onto the target
 * only when the copy ran to the end. The worker field ties a run to its thread: stop clears it and
 * start replaces it, so an older thread sees it is no longer current, stops copying and deletes
 * its part. Closing the window calls stop.
 */
package com.bravavex.jpdf.ui2;

import com.bravavex.dialog.StreamUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The CMap download window: downloads a URL into a file on a thread of its own, showing the
 * progress, and starts as it opens; its button stops the download and starts it again.
 */
public class CMapDownloader extends JDialog implements Runnable {

    final JProgressBar progressBar = new JProgressBar(0, 100);

    /**
     * Cleared by stop, which the worker also requests when it ends, so start can run the download
     * again.
     */
    volatile boolean running;

    private final JButton button = new JButton("Stop");

    private final URL source;

    private final File target;

    private volatile Thread worker;

    public CMapDownloader(Frame owner, URL source, File target) {
        super(owner, "Download", true);
        this.source = source;
        this.target = target;
        progressBar.setStringPainted(true);
        button.addActionListener(new ViewActionListener(this));
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(progressBar, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
        setContentPane(panel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                SwingUtilities.invokeLater(new ViewUpdateTask(CMapDownloader.this));
            }

            public void windowClosed(WindowEvent e) {
                stop();
            }
        });
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Starts the download from the beginning, unless it runs already.
     */
    public void start() {
        if (running)
            return;
        running = true;
        button.setText("Stop");
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Stops the download; the part already written is deleted.
     */
    public void stop() {
        running = false;
        worker = null;
        button.setText("Start");
    }

    public void run() {
        final Thread me = Thread.currentThread();
        InputStream is = null;
        OutputStream os = null;
        File part = null;
        boolean done = false;
        try {
            URLConnection connection = source.openConnection();
            int length = connection.getContentLength();
            is = connection.getInputStream();
            // Creating the part file in the target's own directory keeps the final rename within
            // one directory.
            part = File.createTempFile("cmap", ".part", target.getAbsoluteFile().getParentFile());
            os = new FileOutputStream(part);
            byte[] buffer = new byte[4096];
            int total = 0;
            int n;
            SwingUtilities.invokeLater(new ProgressUpdater(this, 0, source.toString()));
            // Re-checked before every read, so stop or a later start ends this copy after at most
            // one more buffer.
            while (worker == me && (n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                total += n;
                // The product is taken as long so it cannot overflow on large files; with a length
                // of 8192 and 4096 bytes read it gives 50. An unknown length, reported as -1,
                // shows 0.
                int percent = length > 0 ? (int) (100L * total / length) : 0;
                SwingUtilities.invokeLater(new ProgressUpdater(this, percent, total / 1024 + " kB"));
            }
            done = worker == me;
        } catch (IOException e) {
            SwingUtilities.invokeLater(new ProgressUpdater(this, 0, e.toString()));
        } finally {
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(os);
        }
        if (done) {
            // An existing target is removed first so it does not stand in the way of the rename; a
            // failed rename counts as not done and the part is deleted.
            target.delete();
            done = part.renameTo(target);
        }
        if (done) {
            SwingUtilities.invokeLater(new ProgressUpdater(this, 100, "Done"));
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dispose();
                }
            });
        } else if (part != null) {
            part.delete();
        }
        // Only a thread that is still current resets the state through stop, on the event thread;
        // a thread replaced by start leaves the new run alone.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (worker == me)
                    stop();
            }
        });
    }
}

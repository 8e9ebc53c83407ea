/*
 * Copies the content of a URL into a new temporary file while a Swing ProgressMonitor, titled with
 * the URL's last path segment, shows progress and offers cancel. It returns the file, or null when
 * the user cancels, in which case the partial file is deleted. I/O errors are printed and rethrown
 * after the monitor and streams are closed.
 */
package com.bravavex.jpdf.ui2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.ProgressMonitor;
import javax.swing.UIManager;

import com.bravavex.dialog.StreamUtils;

/**
 * Downloads a URL to a temporary file location.
 */
final public class UrlFileDownloader {
    /**
     * Used by position: 0 is the UIManager key set to entry 5, entries 1 and 3 are the temp file
     * suffix and prefix, entry 2 is the title prefix and entry 4 is the monitor message.
     */
    static private final String[] decodedStrings = {
            "ProgressMonitor.progressText",
            ".tmp",
            "Downloading ",
            "download",
            "Please wait...",
            "Download"
    };

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static public File downloadToTemp(URL url) throws IOException {
        // Drops any query and keeps what follows the last slash, so a URL ending in
        // /docs/a.pdf?x=1 gives the title "Downloading a.pdf".
        String s = url.toString();
        int i = s.indexOf('?');
        if (i > 0) {
            s = s.substring(0, i);
        }
        i = s.lastIndexOf('/');
        String prefix = s;
        if (i > 0) {
            prefix = s.substring(i + 1);
        }
        final String title = decodedStrings[2] + prefix;
        final String message = decodedStrings[4];
        // Sets a process-wide UIManager default, so every ProgressMonitor created afterwards gets
        // the same progress text.
        UIManager.put(decodedStrings[0], decodedStrings[5]);

        InputStream is = null;
        ProgressMonitor pm = null;
        OutputStream os = null;
        File tempFile = null;
        boolean cancelled = false;
        try {
            tempFile = File.createTempFile(decodedStrings[3], decodedStrings[1]);
            pm = new ProgressMonitor(null,
                    title,
                    message, 0, 100);
            is = new BufferedInputStream(url.openStream());
            os = new FileOutputStream(tempFile);
            // Read once before the loop and used as the progress divisor with integer division, so
            // 8192 bytes read against 4096 available gives 2.
            int avail = is.available();

            byte[] bytes = new byte[4096];
            int offset = 0;
            // Cancel is polled only after a read returns data; a read of zero or -1 ends the loop,
            // and a chunk read just before cancelling is not written.
            while (!cancelled) {
                int i2 = is.read(bytes);
                if (i2 > 0) {
                    cancelled = pm.isCanceled();
                }
                if (!(cancelled)) {
                    if (!(i2 > 0)) break;
                    os.write(bytes, 0, i2);
                    offset += i2;
                    if (avail > 0) {
                        pm.setProgress(offset / avail);
                    }
                    pm.setNote(i + "");
                }
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            // Runs on success and failure alike, closing the monitor first and then both streams.
            if (pm != null) {
                pm.close();
            }

            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(os);
        }
        if (cancelled) {
            if (tempFile == null) return null;
            tempFile.delete();
            tempFile = null;
        } else {
            System.out.println(tempFile);
        }
        return tempFile;
    }
}

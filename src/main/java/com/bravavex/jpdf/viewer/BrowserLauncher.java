package com.bravavex.jpdf.viewer;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens web pages in the user's browser.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * Opens the page at this URL in the user's browser.
     */
    public static void a(String url) throws IOException {
        if (!Desktop.isDesktopSupported())
            throw new IOException("No browser available");
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage());
        }
    }
}

/*
 * Holds a progress value and label captured at construction and, when run, writes both to the
 * CMapDownloader's progressBar.
 */
package com.bravavex.jpdf.ui2;

final class ProgressUpdater implements Runnable {
    private final int index;

    private final String string;

    final CMapDownloader downloader;


    ProgressUpdater(CMapDownloader downloader, int i, String message) {
        this.downloader = downloader;
        index = i;
        string = message;
    }

    public void run() {
        downloader.progressBar.setValue(index);
        downloader.progressBar.setString(string);
    }

}

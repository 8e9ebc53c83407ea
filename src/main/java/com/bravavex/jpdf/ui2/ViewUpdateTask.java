/*
 * A Runnable whose run method only calls start on the given CMapDownloader.
 */
package com.bravavex.jpdf.ui2;

final class ViewUpdateTask implements Runnable {
  ViewUpdateTask(CMapDownloader cMapDownloader)
  {
    this.cMapDownloader = cMapDownloader;
  }

  public void run() {
    cMapDownloader.start();
  }

  final CMapDownloader cMapDownloader;
}

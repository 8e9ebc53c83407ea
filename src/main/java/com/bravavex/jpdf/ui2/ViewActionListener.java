/*
 * Works as a start/stop toggle for a CMapDownloader: if it is running the listener stops it, and
 * otherwise it starts it.
 */
package com.bravavex.jpdf.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewActionListener implements ActionListener {
  ViewActionListener(CMapDownloader cMapDownloader)
  {
    this.cMapDownloader = cMapDownloader;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    if(!ResourceStrings.debugFlag)
    {
      // Stopping returns at once, so a click never stops and restarts the downloader in one go.
      if(cMapDownloader.running)
      {
        cMapDownloader.stop();
        if(!ResourceStrings.debugFlag)
          return;
      }
    }
    cMapDownloader.start();
  }

  final CMapDownloader cMapDownloader;
}

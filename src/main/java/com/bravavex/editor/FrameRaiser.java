package com.bravavex.editor;

import javax.swing.JFrame;

/**
 * Class to display a frame.
 */
final class FrameRaiser implements Runnable {
   /**
    * Construct frame raiser for the indicated frame.
    */
   FrameRaiser(ControlPanel pControls, JFrame pFrame) {
      controls = pControls;
      frame = pFrame;
      return;
   }

   /**
    * Raise a frame.
    */
   public void run() {
      frame.toFront();
      return;
   }

   /**
    * Containing panel.
    */
   private final ControlPanel controls;

   /**
    * Soon to be visible frame.
    */
   private final JFrame frame;
}

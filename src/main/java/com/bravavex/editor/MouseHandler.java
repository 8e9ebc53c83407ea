package com.bravavex.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Class to handle mouse events.
 */
class MouseHandler implements MouseListener, MouseMotionListener {
   /**
    * Construct a new handler instance.
    */
   MouseHandler(DockablePanel pHandler) {
      dockable = pHandler;
      return;
   }

   /**
    * Handle mouse click.
    */
   public void mouseClicked(MouseEvent pEvent) {
      if (dockable.getHost().getItemLayout().hasTarget()) {
         // Do nothing when a layout exists
         return;
      }

      return;
   }

   /**
    * Mouse drag processing.
    */
   public void mouseDragged(MouseEvent pEvent) {
      // No drag and drop when layout is active
      if (dockable.getHost().getItemLayout().hasTarget()) {
         return;
      }

      // Suppress if context menu is in effect
      if (dockable.contextMenu == null) {
         dockable.getHost().dragItem(dockable, pEvent);
      }

      return;
   }

   /**
    * Handle mouse entry; no-op.
    */
   public void mouseEntered(MouseEvent pEvent) {
      return;
   }

   /**
    * Handle mouse exit; no-op.
    */
   public void mouseExited(MouseEvent pEvent) {
      return;
   }

   /**
    * Handle mouse moves; no-op.
    */
   public void mouseMoved(MouseEvent pEvent) {
      return;
   }

   /**
    * Handle mouse press.
    */
   public void mousePressed(MouseEvent pEvent) {
      // Display context menu if required
      if (!dockable.showContextMenu(pEvent.getX(), pEvent.getY())) {
         // No drag and drop when layout is active
         if (!dockable.getHost().getItemLayout().hasTarget()) {
            // Allow drag and drop
            dockable.getHost().pressItem(pEvent, dockable);
         }
      }

      return;
   }

   /**
    * Handle mouse release.
    */
   public void mouseReleased(MouseEvent pEvent) {
      // Always clear the context menu
      dockable.clearContextMenu();

      // No drag and drop when layout is active
      if (!dockable.getHost().getItemLayout().hasTarget()) {
         dockable.getHost().dropItem();
      }

      return;
   }

   /**
    * Containing panel.
    */
   private final DockablePanel dockable;
}

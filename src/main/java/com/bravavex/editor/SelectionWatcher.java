package com.bravavex.editor;

import com.bravavex.editor.actions.core.ActionModel;
import com.bravavex.editor.actions.core.ModelListener;

/**
 * Class to handle action model notification and event propagation.
 */
class SelectionWatcher implements ModelListener {
   /**
    * Construct a new selection watcher instance.
    */
   SelectionWatcher(DockablePanel pPanel) {
      dockable = pPanel;
      return;
   }

   /**
    * Notification method.
    */
   public void modelChanged(ActionModel pModel) {
      if (pModel == dockable.actions) {
         // Dispatch action to the associated panel
         dockable.attachActions();
      }
      return;
   }

   /**
    * Associated panel.
    */
   private final DockablePanel dockable;
}

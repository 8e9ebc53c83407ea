package com.bravavex.editor;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * Class representing a tool button palette.
 */
public class ToolPalette extends JToolBar {
   /**
    * Construct a tool button palette.
    */
   public ToolPalette() {
      setFloatable(false);
   }

   /**
    * Populate the palette with tool buttons to reflect the contents of the
    * indicated control panel.
    *
    * @param pControls Control panel.
    */
   public void populate(ControlPanel pControls) {
      rebuild(pControls, false);
      return;
   }

   /**
    * Repopulate or sync the palette with tool buttons to reflect the contents of the
    * indicated control panel.
    *
    * @param pControls Control panel.
    * @param pClear Flag set if all old tool buttons should be removed.
    */
   public void rebuild(ControlPanel pControls, boolean pClear) {
      // Remove all previous items
      if (pClear) {
         // Strict approach to rebuild operation
         removeAll();
      }

      // Add an action for each item (widget) in the current layout
      int ii = 0;
      final Container container = pControls.getContainer();
      final ArrayList names = new ArrayList();
      while (ii < container.getComponentCount()) {
         // Update or add, for each item, depending on current state
         final Widget widget = pControls.findItemOf(container.getComponent(ii));
         if (widget != null) {
            // Update and add current action
            addAction(pControls, widget);
            names.add(widget.getName());
         }
         ii += 1;
      }

      // Append all hidden tools
      if (pControls.hasHiddenItems()) {
         final Enumeration values = pControls.getHiddenItems();
         while (values.hasMoreElements()) {
            // Add each hidden/shielded tool button
            final Widget widget = (Widget) values.nextElement();
            addAction(pControls, widget);
         }
      }

      // Synchronize; order action buttons are added may be
      // different than the names array above
      ii = 0;
      while (ii < getComponentCount()) {
         // Highlight all buttons that correspond to actions not in the list
         final JButton button = (JButton) getComponent(ii);
         setHighlight(
            button, !names.contains(((CommandAction) button.getAction()).commandName)
         );
         ii += 1;
      }

      return;
   }

   /**
    * Add a new action for the specified widget to this palette.
    *
    * @param pControls Associated panel.
    * @param pTarget Widget for which to add an action.
    */
   void addAction(ControlPanel pControls, Widget pTarget) {
      // Create and add action if none found
      if (findButton(pTarget.getName()) == null) {
         final AbstractAction action = new CommandAction(this, pTarget.getName(), pControls);
         if (pTarget.getIcon() != null) {
            action.putValue(actionKeys[2], pTarget.getIcon());
         }
         if (pTarget.getDescription() != null) {
            action.putValue(actionKeys[0], pTarget.getDescription());
         }
         action.putValue(actionKeys[1], pTarget.getName());
         add(action);

         // Refresh the layout only if required
         if (pControls.isDirty()) {
            // Layout must be updated
            pControls.getWrapper().invalidate();
            pControls.getWrapper().validate();

            // Revalidate and repaint the palette
            invalidate();
            validate();
            repaint();
         }
      }

      return;
   }

   /**
    * Set the highlight on the specified button to the indicated value.
    *
    * @param pButton Button to adjust.
    * @param pState New state (on=true).
    */
   void setHighlight(JButton pButton, boolean pState) {
      if (pButton != null) {
         if (pState) {
            // On state
            pButton.setBackground(Color.gray);
         } else {
            // Off state
            pButton.setBackground(UIManager.getColor(actionKeys[3]));
         }
      }

      return;
   }

   /**
    * Remove all items from the panel.
    */
   public void clear() {
      removeAll();
      return;
   }

   /**
    * Find and return the tool button with the specified name.
    *
    * @param pName Target tool button name.
    * @return Associated tool button; null if no match is found.
    */
   private JButton findButton(String pName) {
      // Attempt to locate a matching JButton instance
      for (
         int ii = 0;
         ii < getComponentCount();
         ii++
      ) {
         final JButton button = (JButton) getComponent(ii);
         if (pName.equals(((CommandAction) button.getAction()).commandName)) {
            return (button);
         }
      }

      return (null);
   }

   /**
    * Decode an encoded key text.
    */
   private static String decode(String pText) {
      final char[] chars = pText.toCharArray();
      for (int ii = 0; ii < chars.length; ii++) {
         final int key;
         switch (ii % 5) {
            case 0:
               key = 46;
               break;
            case 1:
               key = 126;
               break;
            case 2:
               key = 74;
               break;
            case 3:
               key = 18;
               break;
            default:
               key = 68;
               break;
         }
         chars[ii] = (char) (chars[ii] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Standard keys for Action instances.
    */
   private static final String[] actionKeys = {
      "Name",
      "ActionCommandKey",
      "SmallIcon",
      "Button.background"
   };
}

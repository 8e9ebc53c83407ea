/*
 * Base class for the dialog's form panels. Subclasses build GridBagLayout rows, each an optional
 * right-aligned label followed by a horizontally stretched component. The label made for each
 * component is remembered, so enabling or disabling the component later also dims or restores its
 * label. The apply and validateInput defaults do nothing and report failure, and subclasses
 * override them.
 */
package com.bravavex.jpdf.ui.dialogs;

import com.bravavex.jpdf.PdfException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public abstract class FormPanel extends JPanel implements Applicable {
   // Maps each component to the label placed in front of it.
   private HashMap labelMap = new HashMap(10);
   /**
    * Static flag shared by every panel instance. The row-building, enabling and lazy-creation code
    * takes its usual path while it is 0.
    */
   public static int lockState = 0;

   /**
    * Gives the label and the component the constraints' current gridwidth. With the default of 1,
    * the label sits at gridx and the component at gridx+1.
    */
   protected void addRow(JPanel panel, String labelText, Component component, GridBagConstraints constraints) {
      this.addRow(panel, labelText, component, constraints, constraints.gridwidth, constraints.gridwidth);
   }

   /**
    * Mutates the caller's constraints. The label gets labelWidth columns, anchor EAST (13) and no
    * fill, then gridx moves past it so the component lands beside it with anchor CENTER (10) and
    * HORIZONTAL fill (2). The constraints keep the component's values afterwards, so callers reset
    * gridx and gridy for each new row. A null labelText adds only the component at the current
    * gridx.
    */
   protected void addRow(JPanel panel, String labelText, Component component, GridBagConstraints constraints, int labelWidth, int componentWidth) {
      if (lockState == 0) {
         if (labelText != null) {
            JLabel label = new JLabel(labelText);
            label.setLabelFor(component);
            constraints.anchor = 13;
            constraints.fill = 0;
            constraints.gridwidth = labelWidth;
            panel.add(label, constraints);
            constraints.gridx += constraints.gridwidth;
            this.labelMap.put(component, label);
         }

         constraints.gridwidth = componentWidth;
         constraints.anchor = 10;
         constraints.fill = 2;
         panel.add(component, constraints);
      }

   }

   public void apply() throws IOException, PdfException {
   }

   /**
    * The default reports the input as not valid. A subclass that needs acceptance must override
    * it.
    */
   public boolean validateInput() throws IOException, PdfException {
      return false;
   }

   /**
    * Password fields are opaque only while enabled, so a disabled one shows its parent's
    * background. The label is enabled only if addRow registered one for this component.
    */
   protected void setComponentEnabled(Component component, boolean enabled) {
      int lock = lockState;
      component.setEnabled(enabled);
      boolean enableLabel = component instanceof JPasswordField;
      if (lock == 0) {
         if (enableLabel) {
            ((JPasswordField)component).setOpaque(enabled);
         }

         if (lock != 0) {
            ((JLabel)this.labelMap.get(component)).setEnabled(enabled);
            return;
         }

         // Reuses the flag so that from here on it means the component has a label, not that it is
         // a password field.
         enableLabel = this.labelMap.containsKey(component);
      }

      if (!enableLabel) {
         return;
      }

      ((JLabel)this.labelMap.get(component)).setEnabled(enabled);
   }
}

/*
 * Holds a row of toggle buttons in one ButtonGroup, so only one can be selected at a time. Each
 * button's SelectAction passes its component to notifySelected, which announces it as a
 * SELECTION_PROPERTY change. The first option added is selected straight away and announced, so a
 * property listener must be registered before that first addOption call to see the initial
 * component.
 */
package com.bravavex.jpdf.ui2;

import com.bravavex.common.swing.components.BasePanel;
import com.bravavex.jpdf.ui.IconRegistry;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * Row of mutually exclusive toggle buttons, each linked to a component to display.
 */
public final class ToggleButtonPanel extends BasePanel {
  /**
   * Property name on which the chosen component is reported as the new value.
   */
  public static final String SELECTION_PROPERTY = "selectedComponent";

  public ToggleButtonPanel() {
  }

  public ToggleButtonPanel(int gap) {
    super(gap);
  }

  public void addOption(String command, String icon, Component componentToDisplay) {
    // The icon argument is a registry name that IconRegistry resolves to an Icon.
    AbstractButton button = new JToggleButton(new SelectAction(this, command, IconRegistry.getInstance().getIcon(icon), componentToDisplay));

    add(button);
    group.add(button);

    // the first option added becomes the selected one
    if (group.getSelection() == null) {
      button.setSelected(true);

      notifySelected(componentToDisplay);
    }
  }

  protected void notifySelected(Component component) {
    // The old value is always null, so an event is fired even when the same component is chosen
    // again.
    firePropertyChange(SELECTION_PROPERTY, null, component);
  }

  // Reverses the XOR masking applied to the string constant
  private static String decode(String s) {
    char[] chars = s.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;

      switch (i % 5) {
        case 0:
          mask = 90;
          break;
        case 1:
          mask = 34;
          break;
        case 2:
          mask = 90;
          break;
        case 3:
          mask = 55;
          break;
        default:
          mask = 86;
          break;
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars).intern();
  }

  private ButtonGroup group = new ButtonGroup();
}

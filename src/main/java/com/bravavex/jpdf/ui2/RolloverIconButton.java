package com.bravavex.jpdf.ui2;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Borderless button that shows a dimmed copy of its icon on rollover and hides itself without an icon.
 */
public final class RolloverIconButton extends JButton {
  public RolloverIconButton(ImageIcon icon) {
    super(icon);

    setOpaque(false);
    setContentAreaFilled(false);
    setFocusPainted(false);
    setBorder(BorderFactory.createEmptyBorder());
    setRolloverEnabled(true);
  }

  @Override
  public void setIcon(Icon newIcon) {
    if (!ResourceStrings.debugFlag) {
      if (newIcon != null) {
        setRolloverIcon(new DimmedIcon(newIcon));
        super.setIcon(newIcon);

        setVisible(true);

  if (!ResourceStrings.debugFlag) {
    return ;
  }
      }

      setRolloverIcon(null);
      super.setIcon(null);
    }

    setVisible(false);
  }
}

/*
 * Horizontal button bar for a wizard panel. Each button wraps one of the panel's actions, every
 * button gets the largest preferred size, and all sit in one BoxLayout row. Two listeners keep it
 * current: a workspace listener on keys[0] re-checks the stopButton and smallGap group, and a
 * panel listener on keys[1] re-checks the helpButton and largeGap group. The constructor must
 * create the gaps and buttons before equalizing, laying out and setting the first group
 * visibility.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ToolBar extends JPanel {

  private WizardPanel model;
  /**
   * smallGap and largeGap are fields because each is hidden together with its button group; the
   * other struts are created inline and always show.
   */
  protected Component smallGap;
  private JButton helpButton;
  protected Component largeGap;
  private JButton saveButton;
  private JButton backButton;
  private JButton stopButton;

  private JButton closeButton;

  private JButton nextButton;
  public static final int SMALL_GAP = 4;
  public static final int LARGE_GAP = 8;
  private JButton refreshButton;

  public ToolBar(WizardPanel model) {
    smallGap = Box.createHorizontalStrut(4);
    largeGap = Box.createHorizontalStrut(8);
    this.model = model;
    this.model.getModel().addNamedListener(keys[0], new RefreshListener(this));
    this.model.addPropertyChangeListener(keys[1], new ToolBarListener(this));

    // Field names differ from the wrapped actions: nextButton holds start, stopButton next,
    // refreshButton finish, saveButton cancel, closeButton help and helpButton reset.
    backButton = new JButton(model.getPreviousAction());
    nextButton = new JButton(model.getStartAction());
    // 10 is SwingConstants.LEADING, which places the text before the icon.
    nextButton.setHorizontalTextPosition(10);
    stopButton = new JButton(model.getNextAction());
    refreshButton = new JButton(model.getFinishAction());
    saveButton = new JButton(model.getCancelAction());
    closeButton = new JButton(model.getHelpAction());
    helpButton = new JButton(model.getResetAction());

    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    // With bypassFlag 0, this shows the five middle buttons and hides closeButton.
    setButtonsVisible(false);
    equalizeButtonSizes(helpButton, backButton, nextButton, stopButton, refreshButton, saveButton,
                        closeButton);
    layoutButtons(helpButton, backButton, nextButton, stopButton, refreshButton, saveButton,
                  closeButton);
    // These calls run last, so their choices for stopButton and helpButton override
    // setButtonsVisible.
    refreshSecondaryGroup();
    refreshPrimaryGroup();
  }

  final void refreshSecondaryGroup() {
    // stopButton and smallGap show only while the workspace is empty.
    setSecondaryGroupVisible(model.getModel().isEmpty());
  }

  final void refreshPrimaryGroup() {
    // helpButton and largeGap show only while the panel has a controller.
    setPrimaryGroupVisible(model.getController() != null);
  }

  protected void layoutButtons(JButton helpButton, JButton backButton, JButton nextButton,
                               JButton stopButton, JButton refreshButton, JButton saveButton,
                               JButton cancelButton) {
    // Axis 0 is BoxLayout.X_AXIS, which lays the buttons out in one row from left to right.
    setLayout(new BoxLayout(this, 0));
    add(helpButton);
    add(largeGap);
    // The glue takes all spare width, so helpButton stays at the left and the rest are pushed to
    // the right.
    add(Box.createHorizontalGlue());
    add(backButton);
    add(Box.createHorizontalStrut(4));
    add(nextButton);
    add(smallGap);
    add(stopButton);
    add(Box.createHorizontalStrut(4));
    add(refreshButton);
    add(Box.createHorizontalStrut(8));
    add(saveButton);
    // The cancelButton parameter receives closeButton, which follows saveButton with no strut
    // between them.
    add(cancelButton);
  }

  protected void equalizeButtonSizes(JButton helpButton, JButton backButton, JButton nextButton,
                                     JButton stopButton, JButton refreshButton, JButton saveButton,
                                     JButton cancelButton) {
    Dimension dim = new Dimension();
    JButton b[] = {
      helpButton, backButton, nextButton, stopButton, refreshButton, saveButton, cancelButton
    };
    for (int i = 0; i < b.length; i++) {
      Dimension cd = b[i].getPreferredSize();
      // With bypassFlag 0, dim grows to the widest width and the tallest height; for example,
      // 80x25 and 60x30 give 80x30.
      int v = AbstractControl.bypassFlag;
      if (v == 0) {
        if (cd.width > dim.width)
          dim.width = cd.width;
        if (v == 0) {
          if (cd.height > dim.height)
            dim.height = cd.height;
        } else {
          dim.height = cd.height;
        }
      } else {
        if (cd.width > dim.width)
          dim.height = cd.height;
      }
    }

    // Each button gets dim as its preferred size, so the row shows equal-sized buttons.
    for (int i = 0; i < b.length; i++) {
      b[i].setPreferredSize(dim);
    }
  }

  public void setButtonsVisible(boolean visible) {
    int v = AbstractControl.bypassFlag;
    // With bypassFlag 0, the five buttons take the opposite of visible while closeButton takes
    // visible as given, so the two sides alternate; any other flag makes all six follow visible.
    backButton.setVisible(v == 0 ? !visible : visible);
    nextButton.setVisible(v == 0 ? !visible : visible);
    stopButton.setVisible(v == 0 ? !visible : visible);
    refreshButton.setVisible(v == 0 ? !visible : visible);
    saveButton.setVisible(v == 0 ? !visible : visible);
    closeButton.setVisible(visible);
  }

  private void setSecondaryGroupVisible(boolean visible) {
    stopButton.setVisible(visible);
    smallGap.setVisible(visible);
    // revalidate re-runs the layout after the visibility change, and repaint redraws the row.
    revalidate();
    repaint();
  }

  private void setPrimaryGroupVisible(boolean visible) {
    helpButton.setVisible(visible);
    largeGap.setVisible(visible);
    revalidate();
    repaint();
  }

  private static final String[] keys;

  static {
    // keys[0] names the workspace property watched for emptiness, and keys[1] names the panel
    // property watched for the controller.
    keys = new String[] { "empty", "controller" };
  }

  // Reverses the XOR obfuscation of the stored property names.
  private static String decodeValue(String encoded) {
    char cs0[] = encoded.toCharArray();
    for (int i = 0; i < cs0.length; ++i) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 45;
          break;
        case 1:
          mask = 33;
          break;
        case 2:
          mask = 72;
          break;
        case 3:
          mask = 3;
          break;
        default:
          mask = 48;
          break;
      }
      cs0[i] ^= (char) mask;
    }
    // Character i is XORed with the mask picked by i % 5.
    return new String(cs0).intern();
  }

}

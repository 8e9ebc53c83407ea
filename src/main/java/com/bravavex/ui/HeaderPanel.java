/*
 * Shows the wizard model's current step as a bold name above its description, with its icon at the
 * right. It listens to the model from construction and rereads the current step on every change,
 * whatever property fired.
 */
package com.bravavex.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The wizard's header: name, description and icon of the current step,
 * brought up to date whenever the model changes.
 */
class HeaderPanel extends JPanel implements PropertyChangeListener {

  private final WizardPanel wizard;
  private final JLabel name = new JLabel();
  private final JLabel description = new JLabel();
  private final JLabel icon = new JLabel();

  HeaderPanel(WizardPanel wizard) {
    super(new BorderLayout());
    this.wizard = wizard;
    name.setFont(name.getFont().deriveFont(Font.BOLD));
    add(name, BorderLayout.NORTH);
    add(description, BorderLayout.CENTER);
    add(icon, BorderLayout.EAST);
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    // The labels start empty and fill only once the model fires its first change.
    wizard.getModel().addListener(this);
  }

  public void propertyChange(PropertyChangeEvent event) {
    Tool current = wizard.getModel().getCurrent();
    // Without a current step the labels keep the previous step's texts.
    if (current == null)
      return;
    name.setText(current.getName());
    description.setText(current.getDescription());
    icon.setIcon(current.getIcon());
  }
}

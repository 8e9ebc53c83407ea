package com.bravavex.jpdf.license;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tells the user that he runs an evaluation copy and offers the page where a licence is bought.
 */
public final class EvaluationDialog extends JDialog {

    public EvaluationDialog(Frame owner) {
        super(owner, "Evaluation version", true);
        JLabel message = new JLabel("This is an evaluation version.");
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton buyButton = new JButton("Buy a licence");
        buyButton.addActionListener(new OpenLinkListener(this));
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(buyButton);
        buttons.add(closeButton);
        getContentPane().add(message, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }
}

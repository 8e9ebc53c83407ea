/*
 * Calls showCertificateChain on the KeyStorePanel given at construction for each action event,
 * without reading the event itself.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardingActionListener implements ActionListener {
    final KeyStorePanel panel;
    
    ForwardingActionListener(KeyStorePanel selectionPanel) {
        this.panel = selectionPanel;
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.showCertificateChain();
    }
}

package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyStoreBrowseListener
        implements ActionListener {


    final OpenKeyStoreDialog owner;

    KeyStoreBrowseListener(final OpenKeyStoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.browse();
    }
}

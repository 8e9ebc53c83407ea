/*
 * Listener that forwards each action event to refresh() on the EntryDialog it holds, so one button
 * can trigger that dialog's refresh.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EntryDialogRefreshListener
        implements ActionListener {


    final EntryDialog owner;

    EntryDialogRefreshListener(final EntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.refresh();
    }
}

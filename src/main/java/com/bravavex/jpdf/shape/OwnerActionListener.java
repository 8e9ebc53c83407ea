/*
 * Forwards every action event, whatever its source, to the board so that its current selection is
 * deleted.
 */
package com.bravavex.jpdf.shape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener {
    final Board board;

    OwnerActionListener(Board board1) {
        board = board1;
    }

    public void actionPerformed(ActionEvent event) {
        board.deleteSelection();
    }
}

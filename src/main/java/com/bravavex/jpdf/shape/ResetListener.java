/*
 * On any action, tells the board to reset. The event itself goes unused.
 */
package com.bravavex.jpdf.shape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
  final Board board;

  ResetListener(Board aBoard) {
    board = aBoard;
  }

  public void actionPerformed(ActionEvent e) {
    board.reset();
  }

}

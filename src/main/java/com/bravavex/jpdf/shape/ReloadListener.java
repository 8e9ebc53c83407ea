/*
 * On any action, asks the board to refresh itself. The event's contents are not read.
 */
package com.bravavex.jpdf.shape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener implements ActionListener {
  final Board board;

  ReloadListener(Board aBoard) {
    board = aBoard;
  }

  public void actionPerformed(ActionEvent e) {
    board.refresh();
  }

}

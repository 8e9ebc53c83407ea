/*
 * Each action sends the board an "openPage" change carrying the page index given when this
 * listener was built. The event is ignored.
 */
package com.bravavex.jpdf.shape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageOpenListener implements ActionListener {
  final Board board;

  private final int pageIndex;

  private static final String key = "openPage".intern();

  PageOpenListener(Board aBoard, int index) {
    board = aBoard;
    pageIndex = index;
  }

  public void actionPerformed(ActionEvent e) {
    board.notifyChange(key, new Integer(pageIndex));
  }
}

/*
 * Turns a button action into a board notification: each click reports "pageChanged" with the page
 * index fixed when this listener was built.
 */
package com.bravavex.jpdf.shape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageClickListener implements ActionListener {

  private final int pageIndex;

  // decoded once at class load
  private static final String actionCommand;

  final Board board;

  PageClickListener(Board board, int i) {
    this.board = board;
    this.pageIndex = i;
  }

  public void actionPerformed(ActionEvent actionevent) {
    // The page index is boxed because notifyChange takes an Object value.
    board.notifyChange(actionCommand, new Integer(pageIndex));
  }

  static {
    char ac[] = "".toCharArray();
    for (int j = 0; j < ac.length; j++)
      ac[j] = (char) (ac[j] ^ (j % 5 == 0 ? 27 : j % 5 == 1 ? 49 : j % 5 == 2 ? 87 : j % 5 == 3 ? 91 : 114));
    actionCommand = "pageChanged";
  }
}

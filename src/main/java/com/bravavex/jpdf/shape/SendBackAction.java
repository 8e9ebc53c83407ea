/*
 * Walks the board's shape list from last to first and asks each shape's own ElementManager to move
 * it to index 0 of its paint order, at the back, then repaint its region.
 */
package com.bravavex.jpdf.shape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class SendBackAction implements ActionListener {
  final Board board;

  SendBackAction(Board aBoard) {
    board = aBoard;
  }

  public void actionPerformed(ActionEvent e) {
    List shapes = board.getShapeList();
    for (int i = shapes.size() - 1; i >= 0; i--) {
      Element2 shape = (Element2) shapes.get(i);
      shape.getManager().sendToBack(shape);
    }
  }

}

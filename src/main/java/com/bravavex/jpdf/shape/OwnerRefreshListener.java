/*
 * Forwards every action event, whatever its source or command, to the board's refresh method.
 */
package com.bravavex.jpdf.shape;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerRefreshListener implements ActionListener
{
    final Board board;
    
    OwnerRefreshListener(Board board) {
        this.board = board;
    }
    
    public void actionPerformed(ActionEvent event)
    {
       board.refresh();
    }
}

/*
 * Moves the block of selected table rows up by one position when an action fires, then reselects
 * the moved block so the next action moves it again. It reads the shared static
 * RowTableEditor.state on every call. While that counter is zero rows move; otherwise only the
 * selection is reset.
 */
package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowUpListener2 implements ActionListener {
  final RowTableEditor editor;
  
  MoveRowUpListener2(RowTableEditor editor) {
    this.editor = editor;
  }
  
  public void actionPerformed(ActionEvent ae) {
    int state = RowTableEditor.state;
    int selectionIndex = editor.getTable().getSelectedRow();
    int selectionCount = editor.getTable().getSelectedRowCount();
    if (state != 0) {
      // a raised state counter only changes the selection
      int targetIndex = selectionCount - 1;
      // For example, with two rows selected the selection becomes rows 1 to 2 whatever was
      // selected before.
      editor.getTable().setRowSelectionInterval(targetIndex, targetIndex + selectionCount - 1);
      return;
    }
    if (selectionCount == 1) {
      // A single row already at index 0 has no row above it, so nothing moves.
      int targetIndex = selectionIndex - 1;
      if (targetIndex < 0)
          return;
      editor.getTableModel().moveRow(selectionIndex, selectionIndex, targetIndex);
      editor.getTable().setRowSelectionInterval(targetIndex, targetIndex);
      return;
    }
    // A count of 1 was handled above, so this guard only stops the case of no selection at all.
    if (selectionCount < 2)
      return;
    int targetIndex = selectionIndex - 1;
    if (targetIndex < 0)
      return;
    // Example: rows 3 to 5 selected (index 3, count 3) gives moveRow(3, 5, 2) and a new selection
    // of 2 to 4.
    editor.getTableModel().moveRow(selectionIndex, selectionIndex + selectionCount - 1, targetIndex);
    editor.getTable().setRowSelectionInterval(targetIndex, targetIndex + selectionCount - 1);
  }
}

package com.bravavex.jpdf.ui2;

import javax.swing.JDialog;

/**
 * A dialog that its dismiss button (a DismissListener) hides and disposes.
 */
public class CloseableDialog extends JDialog {
}

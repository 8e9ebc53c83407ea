/*
 * Browses with a MultiFileChooser that is built on first use and reused, shown as an open dialog.
 * Cancelling leaves the path field unchanged. On approval, only the first selected file's absolute
 * path is written to the field.
 */
package com.bravavex.jpdf.ui.file;

import com.bravavex.desktop.platform.swing.MultiFileChooser;
import com.bravavex.jpdf.ui2.ResourceStrings;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * {@link FileChooserPanel} that uses {@link MultiFileChooser} as the class implementing the file chooser.
 */
public final class SystemFileChooserPanel extends FileChooserPanel {
	private static final String titleKey = "".intern();

	private JFileChooser chooser;

	protected JFileChooser getChooser() {
		if (chooser == null) {
			chooser = new MultiFileChooser();
			chooser.setDialogTitle(ResourceStrings.localize(titleKey));
		}
		return chooser;
	}

	@Override
	protected void browse() {
		JFileChooser fileChooser = getChooser();
		if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			// user cancelled this operation
			return;
		}
		// Any further selected files are ignored.
		File[] files = fileChooser.getSelectedFiles();
		pathField.setText(files[0].getAbsolutePath());
	}
}

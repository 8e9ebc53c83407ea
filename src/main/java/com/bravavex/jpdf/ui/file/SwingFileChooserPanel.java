/*
 * Replaces the browse step. When FeatureFlags.useNativeFileDialog() returns true, it uses the same
 * filtered FileDialogs call as the base panel. Otherwise it shows an open dialog from an
 * ImageFileChooser that is built on first use and kept. An accepted choice replaces the path
 * field's text.
 */
package com.bravavex.jpdf.ui.file;

import com.bravavex.util.sys.platform.FeatureFlags;
import com.bravavex.dialog.FileDialogs;
import com.bravavex.jpdf.ui2.ResourceStrings;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * {@link FileChooserPanel} that browses with {@link FileDialogs} when enabled, otherwise with an
 * {@link ImageFileChooser}.
 */
public final class SwingFileChooserPanel extends FileChooserPanel {
	private static final String titleKey = "image.choose".intern();

	private JFileChooser chooser;

	@Override
	protected void browse() {
		if (FeatureFlags.useNativeFileDialog()) {
			File file = FileDialogs.chooseSaveFileAltFiltered(this,
					ResourceStrings.localize(titleKey), null, fileFilter);
			if (file != null) {
				pathField.setText(file.getAbsolutePath());
			}
			// Returning here means the Swing chooser is never built or shown on this path.
			return;
		}

		JFileChooser fileChooser = getChooser();
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			pathField.setText(file.getAbsolutePath());
		}
	}

	protected JFileChooser getChooser() {
		if (chooser == null) {
			chooser = new ImageFileChooser();
			chooser.setDialogTitle(ResourceStrings.localize(titleKey));
		}
		return chooser;
	}
}

package com.bravavex.jpdf.ui.print;

import com.bravavex.jpdf.PageSetup;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Shows the dialog of a print job that prints into a PDF file: the print
 * dialog (mode 0) asks for the destination file, the page dialog (mode 1)
 * for the page format, which is set into the job's page settings.
 */
public final class PrintDialogController {

	private final Component owner;
	private final Pageable pageable;
	private final int dialogMode;
	private File destinationFile;
	private PageSetup pageSetup = new PageSetup();

	public PrintDialogController(Component owner, Pageable pageable, int dialogMode, File destinationFile) {
		this.owner = owner;
		this.pageable = pageable;
		this.dialogMode = dialogMode;
		this.destinationFile = destinationFile;
	}

	public void setPageSetup(PageSetup setup) {
		pageSetup = setup;
	}

	public PageSetup getPageSetup() {
		return pageSetup;
	}

	public File getDestinationFile() {
		return destinationFile;
	}

	/**
	 * Shows the dialog of this controller's mode and keeps the user's choice.
	 *
	 * @return 0 if the user accepted the dialog, 1 if it was cancelled
	 */
	public int showDialog() {
		if (dialogMode == 1) {
			PageFormat format = pageSetup.getPageFormat();
			PageFormat chosen = PrinterJob.getPrinterJob().pageDialog(format);
			if (chosen == format) {
				return 1;
			}
			// the job keeps the format it passed in, so the choice goes into it
			format.setPaper(chosen.getPaper());
			format.setOrientation(chosen.getOrientation());
			return 0;
		}
		JFileChooser chooser = new JFileChooser();
		if (destinationFile != null) {
			chooser.setSelectedFile(destinationFile);
		}
		if (pageable != null && pageable.getNumberOfPages() >= 0) {
			chooser.setDialogTitle("Print " + pageable.getNumberOfPages() + " page(s) to PDF file");
		}
		if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
			return 1;
		}
		destinationFile = chooser.getSelectedFile();
		return 0;
	}
}

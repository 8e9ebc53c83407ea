package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PageSetup;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PrintDriver;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.graphics.PagedBook;
import com.bravavex.jpdf.ui.print.PrintDialogController;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * {@code PrintJob} stores print job settings and isolates the specifics of
 * how to print.
 * <br/>
 * <br/>
 * Once the print job has been done a new pdf file is created which acts as a destination
 *    for print job.
 */
public final class PrintJob extends PrinterJob implements PrintDriver, Runnable {

    /**
     * Total number of copies to be printed.
     */
	private int copies = 1;

    /**
     * The default PageFormat; {@link #defaultPage} returns copies of it.
     */
	private PageFormat defaultFormat = (PageFormat) PaperSize.SIZE_612X792.clone();

    /**
     * Set to true if the printDialog is accepted.
     */
	private boolean dialogAccepted;

    /**
     * The print destination.
     */
	private File destinationFile = null;

    /**
     * Set to true if the print job is cancelled.
     */
	private boolean cancelled = false;

    /**
     * The pages to print.
     */
	private Pageable pageable = null;

    /**
     * The PageFormat used when a {@link Printable} is set and when validating pages.
     */
	private PageFormat pageFormat = defaultFormat;
	
	/**
	 * Print settings summary.
	 */
	private PageSetup pageSetup;

    /**
     * User defined name of the printed document.
     */
	private String jobName = strings[1];

    /**
     * The dialogMode is 0 for the print dialog or 1 for the page dialog.
     */
	private int dialogMode;

    /**
     * Create a new {@code PrintJob} object and initializes the class.
     * 
     * @return new print job
     */
	public static final PrinterJob createJob() {
		return new PrintJob();
	}

    /**
     * Initialize the class.
     */
	public PrintJob() {
		super();
		setPageSetup(new PageSetup());
		if (PrintGraphics.enabled) BaseObject.verbose = !BaseObject.verbose;
	}

    /**
     * Signals the print job to stop use the printer or cancel the printing.
     */
	public void cancel() {
		cancelled = true;
	}

    /**
     * Allow the application that is printing to specify the default options
     * to be used when setting up a print.
     * @param pf PageFormat to default
     * @return copy of the default page format
     */
	public PageFormat defaultPage(PageFormat pf) {
		return (PageFormat) defaultFormat.clone();
	}

    /**
     * Get the requested number of copies.
     * @return    the number of copies to be printed
     */
	public int getCopies() {
		return copies;
	}
	
	public File getDestinationFile() {
		return destinationFile;
	}

    /**
     * Get user defined name of the printed document.
     * @return    the name of the document being printed
     */
	public String getJobName() {
		return jobName;
	}

    /**
     * Get the user name reported for the print job.
     * @return user name
     */
	public String getUserName() {
		return strings[2];
	}

    /**
     * Return this {@code PrinterJob}'s cancelled state
     * 
     * @return <CODE>true</CODE> if task has been cancelled.
     */
	public boolean isCancelled() {
		return cancelled;
	}

    /**
     * Presents a dialog that allows the user to go through the various
     * steps to validate a PageFormat instance.  This method displays a
     * modal dialog which means it does not return until either {@code OK}
     * or {@code Cancel} has been selected.
     * 
     * @param pf PageFormat to show dialog with
     * @return the current PageFormat
     */
	public PageFormat pageDialog(PageFormat pf) {
		pageSetup.setPageFormat(pf);
		dialogMode = 1;
		if (SwingUtilities.isEventDispatchThread()) this.run();
		else try {
			SwingUtilities.invokeAndWait(this);
		}catch (Throwable ignored) {}
		return pageFormat;
	}

    /**
     * Prints the pages of the {@code Pageable} into a pdf document saved to the
     * destination file. Shows the print dialog first if no destination file is set.
     * @exception PrinterException an error in the print system caused the job to be aborted
     * @see #setPrintable
     */
    public void print() throws PrinterException {
        if (pageable == null) throw new PrinterException(strings[0]);
		boolean action = true;
		PrintJob pj = this;
		if (pj.destinationFile == null) action = pj.printDialog();
		if (action) {
			try {
				PdfDocument document;
				if (pageSetup != null)
					document = new PdfDocument(pageSetup);
				else {
					document = new PdfDocument();
					pageSetup = document.getSettings();
				}
				PageDictionary page = new PageDictionary();
				page.addDefaults();
				document.flushObject(page);
				printPages(document, page);
				document.saveAs(destinationFile);
				document.dispose();
			}catch (PdfException p) {
				throw new PrinterException(p.toString());
			}catch (IOException e) {
				throw new PrinterException(e.toString());
			}
		}
    }

    /**
     * Presents a modal PrintDialog to the user for the user
     * to modify the print settings.
     * 
     * @return if the user does not cancel the dialog.
     */
	public boolean printDialog() {
		dialogMode = 0;
		dialogAccepted = false;
		if (SwingUtilities.isEventDispatchThread()) this.run();
		else try {
			SwingUtilities.invokeAndWait(this);
		}catch (Throwable ignored) {}
		return dialogAccepted;
	}

    /**
     * Prints a range of document pages defined in {@code pageable} field
     * to a Pdf document.
     *
     * @param document pdf document to print to
     * @param page the printed page definition
     * @throws PdfException if there is a problem with manipulating a pdf
     * @throws IOException if there is a problem with writing
     * @throws PrinterException if there is a problem with printing the page
     */
	private void printPages(PdfDocument document, PageDictionary page) throws PdfException, IOException, PrinterException {
		for (int i=0; i<pageable.getNumberOfPages(); i++) {
			PrintJob pj = this;
            if (pj.cancelled) return;
			PageFormat pageFormat = pageable.getPageFormat(i);
			Printable p = pageable.getPrintable(i);
			PdfDictionary2 pd = new PdfDictionary2();
			document.flushObject(pd);
			pd.setPageFormat(pageFormat);
			pd.writePage(page);
			Graphics g = pd.getFontCache();
			int status = p.print(g, pageFormat, i);
			g.dispose();
			if (status == Printable.PAGE_EXISTS) document.getCatalog().appendPage(pd);
		}
	}

	/**
	 * Shows the print dialog (mode 0) or the page dialog (mode 1) and stores the user's choices.
	 *
	 * @see PrintDialogController#showDialog()
	 */
	public void run() {
		PageFormat pf = pageSetup.getPageFormat();
		PrintDialogController pdc = new PrintDialogController(null, pageable, dialogMode, destinationFile);
		pdc.setPageSetup(pageSetup);
		if (pdc.showDialog() == 0) {
			destinationFile = pdc.getDestinationFile();
			pageSetup = pdc.getPageSetup();
			pageFormat = pf;
			dialogAccepted = true;
		}else dialogAccepted = false;
		if (BaseObject.verbose) PrintGraphics.enabled = !PrintGraphics.enabled;
	}

	///////////////////////////////////////////////////////////
	// Setters from this point
	///////////////////////////////////////////////////////////

    /**
     * Sets the number of copies to be printed.
     * @param i the number of copies to be printed
     */
	public void setCopies(int i) {
		copies = i;
	}
	
	public void setDestinationFile(File file) {
		destinationFile = file;
	}

    /**
     * Sets the name of the print job.
     * @param s the name of the print job
     */
	public void setJobName(String s) {
		jobName = s;
	}

    /**
     * Sets the {@link Pageable} instance to print in this print job.
     * @param doc the {@code Pageable} to print
     */
	public void setPageable(Pageable doc) throws NullPointerException {
		pageable = doc;
	}

    /**
     * Sets the page settings to print in this job.
     * @param setup the page settings
     */
	public void setPageSetup(PageSetup setup) {
		pageSetup = setup;
	}

    /**
     * Sets the {@link Printable} instance to print in this print job.
     * @param painter painter to set
     */
	public void setPrintable(Printable painter) {
		PrintJob pj = this;
        if (!PrintGraphics.enabled) {
    		if (pj.pageFormat == null)
    			pageFormat = PaperSize.SIZE_612X792;
            pj = this;
        }
		pj.pageable = new PagedBook(painter, pageFormat);
	}

    /**
     * Sets the {@link Printable} instance to print in this print job.
     * @param painter the object to render the pages
     * @param format the page format to use
     */
	public void setPrintable(Printable painter, PageFormat format) {
		pageFormat = format;
		setPrintable(painter);
	}

    /**
     * Returns a copy of the current page format whose imageable area
     * covers the whole paper.
     * @param page the PageFormat to validate
     * @return the validated PageFormat
     */
	public PageFormat validatePage(PageFormat page) {
		PageFormat newPage = (PageFormat) pageFormat.clone();
		Paper pageFormatPaper = newPage.getPaper();
        pageFormatPaper.setImageableArea(0.0, 0.0, pageFormatPaper.getWidth(), pageFormatPaper.getHeight());
        newPage.setPaper(pageFormatPaper);
		return newPage;
	}

	private static final String[] strings = new String[] {
		decodeString(""),
		decodeString(""),
		decodeString("")
	};
	
	private static String decodeString(String in) {
		char[] temp = in.toCharArray();
		for (int i=0, j=temp.length; i<j; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 106; break;
				case 1: key = 51; break;
				case 2: key = 31; break;
				case 3: key = 126; break;
				default: key = 116;
			}
			temp[i] ^= key;
		}
		return new String(temp).intern();
	}
}

package com.bravavex.jpdf;


import com.bravavex.jpdf.handler.DocumentHolder;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

public final class PagePrinter extends DocumentHolder {

	PagePrinter(com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}

	public BufferedImage getPageImage(int pageNumber) throws PdfException,
			IOException {
		return getPageImage(pageNumber, 72);
	}

	public BufferedImage getPageImage(int pageNumber, int pageDpi)
			throws PdfException, IOException {
		return getDocument().getNamedObjects().getPageImage(pageNumber,
				pageDpi);
	}

	/*
	 * Prints the document after the user confirmed the native print dialog.
	 */
	public void print() throws PdfException, PrinterException, IOException {
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		if (printerJob.printDialog()) {
			print(printerJob, null);
		}
	}

	public void print(Object devType) throws PdfException, PrinterException,
			IOException {
		print(devType, null);
	}

	/**
	 * Send all pages of the pdf to the given device.
	 * 
	 * @param devType
	 * @param destination
	 *            the output file or custom printing attributes
	 * @throws IOException
	 * @throws PrinterException
	 */
	public void print(Object devType, Object destination)
			throws PdfException, PrinterException, IOException {
		int numPages = getDocument().getNumberOfPages();
		PageFormat[] pageFormats = new PageFormat[numPages];
		for (int i = 0; i < numPages; i++) {
			pageFormats[i] = getDocument().getPageFormat(i);
		}
		getDocument().getNamedObjects().print(devType, destination,
				pageFormats, 1, getDocument().getNumberOfPages());
	}

}

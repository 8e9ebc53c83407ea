package com.bravavex.jpdf;


import com.bravavex.jpdf.handler.DocumentHolder;
import com.bravavex.jpdf.layout2.PermissionSet;

import java.io.IOException;

public class PageGeometry extends DocumentHolder {

	PageGeometry(com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}

	/**
	 * Return the pdf page width
	 * 
	 * @return The pdf page width in pdf units. Note: 72 units = 1 inch
	 * @throws PdfException
	 * @throws IOException
	 */
	public int getWidth() throws PdfException, IOException {
		return getDocument().getInfo().getWidth();
	}

	/**
	 * Return the pdf page height
	 * 
	 * @return The pdf page height in pdf units. Note: 72 units = 1 inch
	 * @throws PdfException
	 * @throws IOException
	 */
	public int getHeight() throws PdfException, IOException {
		return getDocument().getInfo().getHeight();
	}

	/**
	 * return the PDF Viewer set margins
	 * 
	 * @throws PdfException
	 * @throws IOException
	 */
	public PermissionSet getBox() throws PdfException, IOException {
		return getDocument().getInfo().getBox();
	}

	/**
	 * return the PDF Viewer set rotation
	 * 
	 * @throws PdfException
	 * @throws IOException
	 */
	public int getRotation() throws PdfException, IOException {
		return getDocument().getInfo().getRotation();
	}

	/**
	 * Return wether the viewer is set to show only the cropped pdf area
	 * 
	 * @return True if pdf cropping is active
	 * @throws PdfException
	 */
	public boolean isCropped() throws PdfException {
		return getDocument().getInfo().isCropped();
	}

}

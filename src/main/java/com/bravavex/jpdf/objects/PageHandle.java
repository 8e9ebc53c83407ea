/*
 * Gives typed access to one page dictionary of a PdfDocument: its boxes, page format, font cache
 * and rendering. Four static factories each get a PdfDictionary2 from the core document's catalog,
 * by creating, fetching by index, appending or inserting a page. Each then wraps it through the
 * catalog's asPage, using a class that is loaded by name once and cached in the shared pageClass
 * field. Instance methods cast the wrapped object back to PdfDictionary2 and delegate to it, with
 * box codes turned into PDF names by toBoxName.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.handler.PageTree;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.List;

public class PageHandle extends PageBase {

	/**
	 * Box selectors accepted by getBounds and hasBox; toBoxName maps 0 to 4 onto the media, crop,
	 * bleed, trim and art box names.
	 */
	public static final int BOX_MEDIA = 0;

	public static final int BOX_CROP = 1;

	public static final int BOX_BLEED = 2;

	public static final int BOX_TRIM = 3;

	public static final int BOX_ART = 4;

	PageHandle(PdfDictionary2 pdfdictionary2) {
		super(pdfdictionary2);
	}

	/**
	 * Creates a new page dictionary through the catalog and returns it wrapped; the other three
	 * factories differ only in how they obtain the dictionary.
	 */
	public static PageHandle fromDocument(PdfDocument pdfdocument)
			throws PdfException, IOException {
		PageTree pagetree = null;
		PdfDictionary2 pdfdictionary2 = pdfdocument.document.getCatalog()
				.createPage();
		pagetree = pdfdocument.document.getCatalog();
		Class class1;
		// The wrapper class is resolved by name on first use and kept in pageClass for later calls
		// of any factory; when PrintGraphics.enabled is set, the field is used as it stands.
		if (pageClass != null || PrintGraphics.enabled) {
			class1 = pageClass;
		} else {
			String classNames = message[0];
			try {
				class1 = Class.forName(classNames);
			} catch (ClassNotFoundException ex) {
				// A missing class is rethrown as an Error, so callers that catch only PdfException
				// or IOException do not see it.
				throw new NoClassDefFoundError(ex.getMessage());
			}
			pageClass = class1;
		}
		return (PageHandle) pagetree.asPage(class1).wrap(pdfdictionary2);
	}

	public static PageHandle fromPageIndex(PdfDocument pdfdocument, int index)
			throws PdfException, IOException {
		PageTree pagetree = null;
		PdfDictionary2 pdfdictionary2 = pdfdocument.document.getCatalog()
				.getPage(index);
		pagetree = pdfdocument.document.getCatalog();
		Class class1;
		if (pageClass != null || PrintGraphics.enabled) {
			class1 = pageClass;
		} else {
			String classNames = message[0];
			try {
				class1 = Class.forName(classNames);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			pageClass = class1;
		}
		return (PageHandle) pagetree.asPage(class1).wrap(pdfdictionary2);
	}

	public static PageHandle fromPageFormat(PdfDocument pdfdocument,
			PageFormat pageformat) throws PdfException, IOException {
		PageTree pagetree = null;
		PdfDictionary2 pdfdictionary2 = pdfdocument.document.getCatalog()
				.appendNewPage(pageformat);
		pagetree = pdfdocument.document.getCatalog();
		Class class1;
		if (pageClass != null || PrintGraphics.enabled) {
			class1 = pageClass;
		} else {
			String classNames = message[0];
			try {
				class1 = Class.forName(classNames);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			pageClass = class1;
		}
		return (PageHandle) pagetree.asPage(class1).wrap(pdfdictionary2);
	}

	public static PageHandle fromPageFormatIndex(PdfDocument pdfdocument,
			PageFormat pageformat, int index) throws PdfException, IOException {
		PageTree pagetree = null;
		PdfDictionary2 pdfdictionary2 = pdfdocument.document.getCatalog()
				.insertNewPage(pageformat, index);
		pagetree = pdfdocument.document.getCatalog();
		Class class1;
		if (pageClass != null || PrintGraphics.enabled) {
			class1 = pageClass;
		} else {
			String classNames = message[0];
			try {
				class1 = Class.forName(classNames);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			pageClass = class1;
		}
		return (PageHandle) pagetree.asPage(class1).wrap(pdfdictionary2);
	}

	/**
	 * Reads the rectangle stored under the selected box key and converts it to a Rectangle2D; an
	 * unknown code fails in toBoxName before the dictionary is read.
	 */
	public Rectangle2D getBounds(int bx) throws IOException, PdfException {
		PdfDictionary2 dict = (PdfDictionary2) getObject();
		PdfName name = toBoxName(bx);
		return dict.getRectangle(name).toRectangle2D();
	}

	/**
	 * Any code outside 0 to 4 throws a PdfException whose text ends with the code, so a code of 7
	 * gives the message prefix followed by 7.
	 */
	private PdfName toBoxName(int bx) throws PdfException {
		PdfName name = null;
		switch (bx) {
		case BOX_MEDIA:
			name = PdfNames.MEDIA_BOX;
			break;
		case BOX_CROP:
			name = PdfNames.CROP_BOX;
			break;
		case BOX_BLEED:
			name = PdfNames.BLEED_BOX;
			break;
		case BOX_TRIM:
			name = PdfNames.TRIM_BOX;
			break;
		case BOX_ART:
			name = PdfNames.ART_BOX;
			break;
		default:
			throw new PdfException(new StringBuffer(message[1]).append(bx)
					.toString());
		}
		return name;
	}

	/**
	 * Unlike the other accessors, this one gets the object through getValidObject before fetching
	 * the font cache.
	 */
	public PrintGraphics getConfig() throws IOException, PdfException {
		PdfDictionary2 dict = (PdfDictionary2) getValidObject();
		return dict.getFontCache();
	}

	public PageFormat getPageFormat() throws PdfException, IOException {
		PdfDictionary2 dict = (PdfDictionary2) getObject();
		return dict.getPageFormat();
	}

	/**
	 * Only checks whether the box's key is present in the page dictionary; the value is not read.
	 */
	public boolean hasBox(int bx) throws IOException, PdfException {
		PdfDictionary2 dict = (PdfDictionary2) getObject();
		PdfName name = toBoxName(bx);
		return dict.hasKey(name);
	}

	public boolean renderTo(PrintOptions2 rs, List ts,
			boolean bool) throws IOException, PdfException {
		PdfDictionary2 dict = (PdfDictionary2) getObject();
		return dict.renderTo(rs, ts, bool);
	}

	static Class pageClass;
	private static final String[] message = { "com.bravavex.jpdf.core.PdfDictionary2", "" };
}

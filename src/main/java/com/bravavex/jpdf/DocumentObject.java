package com.bravavex.jpdf;

import com.bravavex.jpdf.handler.DocumentHolder;

/**
 * Base of the factory of the document accessors: makes the accessor a
 * document registers under an id.
 */
public class DocumentObject extends DocumentHolder {

	protected DocumentObject(com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}

	/**
	 * Creates the accessor with the given id for the document: 1 embedded
	 * files, 2 document info, 3 save with options, 4 page merging, 5
	 * security, 6 writer, 7 renderer, 8 page images and printing.
	 *
	 * @return the accessor, or null for an unknown id
	 */
	public static DocumentHolder forIndex(int id,
			com.bravavex.jpdf.core.PdfDocument document) {
		switch (id) {
		case 1:
			return new NameTreeAccess(document);
		case 2:
			return new DocumentInfo(document);
		case 3:
			return new ExportWriter(document);
		case 4:
			return new PageSaver(document);
		case 5:
			return new PageGeometry(document);
		case 6:
			return new Writer(document);
		case 7:
			return new Renderer(document);
		case 8:
			return new PagePrinter(document);
		default:
			return null;
		}
	}
}

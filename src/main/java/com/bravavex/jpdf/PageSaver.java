/*
 * Routes print and export requests into the wrapped core document's page and form-field helpers.
 * The overloads normalise their arguments first: String paths become Files, a missing page size
 * becomes -1, and public PdfDocument wrappers are unwrapped to their core document field. Page
 * selections given as a List are converted by toIntArray before export. createPageRange builds a
 * new document from the chosen pages and wraps it so the result can be passed back into these
 * overloads.
 */
package com.bravavex.jpdf;


import com.bravavex.jpdf.handler.DocumentHolder;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class PageSaver extends DocumentHolder {

	private final static String errorMessage;

	// decodes the message used when a page list holds neither numbers nor strings
	static {

		char[] keyChars = ""
				.toCharArray();
		final int N = keyChars.length;
		for (int i = 0; i < N; i++) {
			switch (i % 5) {
			case 0:
				keyChars[i] = (char) (keyChars[i] ^ 67);
				break;
			case 1:
				keyChars[i] = (char) (keyChars[i] ^ 25);
				break;
			case 2:
				keyChars[i] = (char) (keyChars[i] ^ 17);
				break;
			case 3:
				keyChars[i] = (char) (keyChars[i] ^ 115);
				break;
			default:
				keyChars[i] = (char) (keyChars[i] ^ 92);
			}
		}
		errorMessage = new String(keyChars).intern();

	}

	PageSaver(com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}

	/**
	 * Overloads without a page size pass -1 and fall through to the fuller overload, so each group
	 * ends in a single call on getPages().
	 */
	public void print(final File pdfFileName) throws IOException, PdfException {
		print(pdfFileName, -1);
	}

	public void print(File pdfFileName, File destination) throws IOException,
			PdfException {
		print(pdfFileName, destination, -1);
	}

	public void print(File pdfFileName, File destination, int pageSize)
			throws IOException, PdfException {
		getDocument().getPages().print(pdfFileName, destination, pageSize);
	}

	public void print(File pdfFileName, int pagesize) throws IOException,
			PdfException {
		getDocument().getPages().print(pdfFileName, pagesize);
	}

	public void print(File[] pdfFileNames) throws IOException, PdfException {
		print(pdfFileNames, -1);
	}

	public void print(File[] pdfFileNames, File destination) throws IOException,
			PdfException {
		print(pdfFileNames, destination, -1);
	}

	public void print(File[] pdfFileNames, File destination, int pageSize)
			throws IOException, PdfException {
		getDocument().getPages().print(pdfFileNames, destination, pageSize);
	}

	public void print(File[] pdfFileNames, int pagesize) throws IOException,
			PdfException {
		getDocument().getPages().print(pdfFileNames, pagesize);
	}

	public void print(PdfDocument source) throws IOException, PdfException {
		print(source, -1);
	}

	public void print(PdfDocument source, File destination)
			throws IOException, PdfException {
		print(source, destination, -1);
	}

	public void print(PdfDocument source, File destination, int pageSize)
			throws IOException, PdfException {
		// Public PdfDocument arguments are unwrapped to their core document field before they
		// reach the page helper.
		getDocument().getPages().print(source.document, destination, pageSize);
	}

	public void print(PdfDocument source, int pagesize) throws IOException,
			PdfException {
		getDocument().getPages().print(source.document, pagesize);
	}

	public void print(PdfDocument[] sources) throws IOException, PdfException {
		print(sources, -1);
	}

	public void print(PdfDocument[] sources, File destination)
			throws IOException, PdfException {
		print(sources, destination, -1);
	}

	public void print(PdfDocument[] sources, File destination, int pageSize)
			throws IOException, PdfException {

		// Builds a parallel array of core documents. The loop runs backwards, but it fills map[i]
		// from sources[i], so the order matches the input. A null element throws
		// NullPointerException when .document is read.
		com.bravavex.jpdf.core.PdfDocument map[] = new com.bravavex.jpdf.core.PdfDocument[sources.length];
		for (int i = sources.length - 1; i >= 0; i--)
			map[i] = sources[i].document;
		getDocument().getPages().print(map, destination, pageSize);
	}

	public void print(PdfDocument[] sources, int pagesize) throws IOException,
			PdfException {

		com.bravavex.jpdf.core.PdfDocument map[] = new com.bravavex.jpdf.core.PdfDocument[sources.length];
		for (int i = sources.length - 1; i >= 0; i--)
			map[i] = sources[i].document;
		getDocument().getPages().print(map, pagesize);
	}

	/**
	 * A String path becomes a File and then follows the default page-size path, ending in
	 * getPages().print(file, -1).
	 */
	public void print(String pdfFileName) throws IOException, PdfException {
		print(new File(pdfFileName));
	}

	public void print(String pdfFileName, int pagesize) throws IOException,
			PdfException {
		print(new File(pdfFileName), pagesize);
	}

	public void print(PdfDocument source, int lastPage, int pagesize)
			throws IOException, PdfException {
		getDocument().getPages().print(source.document, lastPage, pagesize);

	}

	public void print(PdfDocument source, int[] pages, int[] fields)
			throws IOException, PdfException {
		getDocument().getPages()
				.print(source.document, pages, fields);
	}

	/**
	 * Converts a page list for the exporters. Numbers are truncated with intValue, Strings are
	 * parsed as decimal integers, and anything else, null included, raises PdfException. For
	 * example, [3, "5", 2.7] gives {3, 5, 2}, while "x" fails with NumberFormatException.
	 */
	private int[] toIntArray(List l) throws PdfException {
		int[] result = new int[l.size()];
		int index = 0;
		for (Iterator it = l.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Number) {
				result[index++] = ((Number) o).intValue();
			} else if (o instanceof String) {
				result[index++] = Integer.parseInt((String) o);
			} else
				throw new PdfException(errorMessage);

		}

		return result;
	}

	public void print(File destination, int[] pages) throws IOException,
			PdfException {
		// Export by page numbers goes through getFormFields(), not getPages(), unlike the print
		// overloads above.
		getDocument().getFormFields().exportTo(destination, pages);
	}

	public void print(File destination, List pages) throws IOException,
			PdfException {
		print(destination, toIntArray(pages));
	}

	public PdfDocument createPageRange(int[] pages) throws IOException,
			PdfException {
		// The selected pages form a new core document. It is wrapped in a fresh public PdfDocument
		// so callers can pass it to the overloads that take one.
		return new PdfDocument(
				getDocument().getFormFields().createDocument(pages));
	}

}

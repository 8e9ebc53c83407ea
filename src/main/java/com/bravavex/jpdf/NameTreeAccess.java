/*
 * Gives access to named entries in the wrapped document's catalog: file specifications,
 * attachments, name lists, tree roots and page handles. Each method is a thin lookup on
 * getCatalog(). getFileSpec and setEntry pass values through the shared CalcFunctionFactory
 * instance. On read, a stored link is wrapped into a FileSpec, and on write a FileSpec is
 * unwrapped back, so the two convert in opposite directions over the same catalog link.
 */
package com.bravavex.jpdf;


import com.bravavex.jpdf.handler.DocumentHolder;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.action.CalcFunction;
import com.bravavex.jpdf.action.CalcFunctionFactory;
import com.bravavex.jpdf.file.FileSpec;
import com.bravavex.jpdf.objects.PageHandle;
import com.bravavex.jpdf.objects.PrintOptions;
import com.bravavex.jpdf.tree.PdfNodeFinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NameTreeAccess extends DocumentHolder {

	private final static String errorMessage;

	// decodes the message used when a null file spec is passed to setEntry
	static {

		char[] keyChars = ""
				.toCharArray();
		final int N = keyChars.length;
		for (int i = 0; i < N; i++) {
			switch (i % 5) {
			case 0:
				keyChars[i] = (char) (keyChars[i] ^ 88);
				break;
			case 1:
				keyChars[i] = (char) (keyChars[i] ^ 36);
				break;
			case 2:
				keyChars[i] = (char) (keyChars[i] ^ 118);
				break;
			case 3:
				keyChars[i] = (char) (keyChars[i] ^ 83);
				break;
			default:
				keyChars[i] = (char) (keyChars[i] ^ 10);
			}
		}
		errorMessage = new String(keyChars).intern();

	}

	NameTreeAccess(final com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}

	public PdfNodeFinder getTree() throws PdfException, IOException {
		return getDocument().getCatalog().getPageBox();
	}

	public PrintOptions getNamedAttachment(String name)
			throws PdfException, IOException {
		return getDocument().getCatalog().getFont(name);
	}

	public FileSpec getFileSpec(String name) throws IOException, PdfException {

		// When the catalog returns no link, the method returns null rather than wrapping anything.
		// The cast throws ClassCastException if the factory wraps the entry as something other
		// than a FileSpec.
		CalcFunction cf = getDocument().getCatalog().getLink(name);
		if (cf != null) {
			return (FileSpec) CalcFunctionFactory.getInstance().wrap(cf);
		}
		return null;
	}

	public List listNames() throws PdfException, IOException {
		final List names = getDocument().getCatalog().getAnnotations();
		final int numNames = names.size();
		// An empty list is returned as the catalog's own instance. Otherwise a new list holding
		// each entry's toString() is built, so only a non-empty result is guaranteed to contain
		// strings.
		if (numNames <= 0)
			return names;
		final List result = new ArrayList(numNames);
		for (Iterator it = names.iterator(); it.hasNext();) {
			result.add(it.next().toString());
		}
		return result;
	}

	public PdfNodeFinder getRootTree() throws IOException, PdfException {
		return getDocument().getCatalog().getThumbnail();
	}

	public PageHandle getObjectAt(int i) throws IOException, PdfException {
		PdfDictionary4 pdi = getDocument().getCatalog().getPage(i);
		return (PageHandle) getDocument().getCatalog().asPage(pdi.getClass()).wrap(pdi);
	}

	public void removeEntry(String fileName) throws IOException, PdfException {
		getDocument().getCatalog().removeLink(fileName);

	}

	public void setEntry(String name, FileSpec spec) throws IOException,
			PdfException {

		// A null spec is rejected before unwrapping, so this method never hands the catalog a null
		// link.
		if (spec == null)
			throw new PdfException(errorMessage);
		getDocument().getCatalog().setLink(name,
				(CalcFunction) CalcFunctionFactory.getInstance()
						.unwrap(spec));
	}

}

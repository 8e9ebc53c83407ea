/*
 * Wraps a form state and a FontDescriptor that holds three boolean print flags. Each setter first
 * records the flag on the descriptor and then passes it, with the descriptor, to the state's page
 * tree. When there is no page tree and PrintGraphics.enabled is off, only the descriptor changes.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.AcroFormFields;
import com.bravavex.jpdf.core.FontDescriptor;
import com.bravavex.jpdf.core.PageTree;

import java.io.IOException;

public final class PrintOptions {
	
	private AcroFormFields state;
	private FontDescriptor settings;

	public PrintOptions(AcroFormFields state,
			FontDescriptor settings) {
		this.state = state;
		this.settings = settings;
	}

	/**
	 * Returns the descriptor's name converted to a string.
	 */
	public String getText() throws PdfException, IOException {
		return settings.getName().toString();
	}

	/**
	 * All three isSupported queries throw a RuntimeException instead of returning a value.
	 */
	public boolean isSupportedD() {
		throw new RuntimeException(message);
	}

	public boolean isSupportedC() {
		throw new RuntimeException(message);
	}

	public boolean isSupportedB() {
		throw new RuntimeException(message);
	}

	public void setCollate(boolean isCollate) throws PdfException,
			IOException {
		settings.setEntryFlag(isCollate);
		PageTree tree = state.getPageTree();
		if (!PrintGraphics.enabled && (tree == null))
			return;
		tree.setEntry(isCollate, settings);
	}

	public void setDuplex(boolean duplex) throws PdfException,
			IOException {
		settings.setOptionEntryFlag(duplex);
		PageTree tree = state.getPageTree();
		if (!PrintGraphics.enabled && (tree == null))
			return;
		tree.setOptionEntry(duplex, settings);
	}

	public void setReverse(boolean isReverse) throws PdfException,
			IOException {
		settings.setFontEntryFlag(isReverse);
		PageTree tree = state.getPageTree();
		if (!PrintGraphics.enabled && (tree == null))
			return;
		tree.setFontEntry(isReverse, settings);
	}

	private final static String message = "";
}

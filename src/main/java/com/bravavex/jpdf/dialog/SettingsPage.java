/*
 * Contract for a dialog tab: loadSettings copies a TextShape's values into the page's controls,
 * and saveSettings writes them back into the shape.
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.shape.TextShape;

import java.io.IOException;

public interface SettingsPage
{
	public void saveSettings( TextShape settings ) throws PdfException, IOException;
	public void loadSettings( TextShape settings ) throws PdfException, IOException;
}

package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.StateFlags;
import com.bravavex.jpdf.action.CalcFunctionSimple;
import com.bravavex.jpdf.annotation.WidgetAnnotation;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.forms.AnnotationStyle;
import com.bravavex.jpdf.file.FileSpec;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.PageTree;
import java.io.IOException;

/*
 * This class represents a Pushbutton field.
 */
public class Page extends PageBase
{
	public static final int STATE_NONE = 0;
	public static final int STATE_ONE  = 1;
	public static final int STATE_TWO  = 2;
	public static final int STATE_THREE  = 3;

	/*
	 * Create a pushbutton form field.
	 */
	Page(WidgetAnnotation annot)
	{
		super(annot);
	}

	/*
	 * Return the widget's style wrapper, or null if none is set.
	 */
	public AnnotationStyle getContents() throws PdfException, IOException
	{
		PageNode dict = ((WidgetAnnotation) getObject()).getAction();
		if (dict == null) {
			return null;
		}
		return (AnnotationStyle) wrap(dict);
	}

	/*
	 * Return the widget's function wrapper, or null if none is set.
	 */
	public FileSpec getResources() throws PdfException, IOException
	{
		CalcFunctionSimple action = (CalcFunctionSimple) ((WidgetAnnotation) getObject()).getParentWidget();
		if (action == null) {
			return null;
		}
		return (FileSpec) wrap(action);
	}

	/*
	 * Return the widget's mode value.
	 */
	public int getRotation() throws PdfException, IOException
	{
		return ((WidgetAnnotation) getObject()).getMode();
	}

	/*
	 * Set the widget's style.
	 */
	public void setContents(AnnotationStyle style) throws PdfException, IOException
	{
		PageNode normal = (PageNode) unwrap(style);
		((WidgetAnnotation) getValidObject()).setAction(normal);
	}

	/*
	 * Associates a CalcFunction with this property.
	 */
	public void setResources(FileSpec action) throws PdfException, IOException
	{
		boolean bitFlag = PageBase.bitFlag;
		CalcFunctionSimple normal = (CalcFunctionSimple) unwrap(action);
		((WidgetAnnotation) getValidObject()).setAction(normal);

		if (StateFlags.verbose) {
			PageBase.bitFlag = !bitFlag;
		}
	}

	/*
	 * Set the widget's mode value.
	 * @param rotation the new value
	 */
	public void setRotation(int rotation) throws PdfException, IOException
	{
		((WidgetAnnotation) getValidObject()).setMode(rotation);
	}

	// cached class used to look up the handler
	static Class targetClass;

	/*
	 * Load and create a pushbutton widget.
	 * @param pdf the container Pdf.
	 * @throws PdfException a PDF error occurred.
	 * @throws IOException an I/O error occured.
	 * @return the new widget.
	 */
	public static Page load(com.bravavex.jpdf.PdfDocument pdf) throws PdfException, IOException
	{
		// get the handler factory
		boolean bitFlag = PageBase.bitFlag;
		PageTree factory = pdf.document.getPageTree();
		Class targetClass2 = targetClass;
		if (!bitFlag) {
			if (targetClass2 == null) {
				try {
					targetClass2 = Class.forName( strings);
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				targetClass = targetClass2;
			}
		}
		else {
			targetClass = targetClass2;
		}
		FunctionHandler pool = factory.getHandler( targetClass2);

		// create the widget
		PdfDocument pdf1 = pdf.document;
		Class targetClass3 = targetClass;
		if (!bitFlag) {
			if (targetClass3 == null) {
				try {
					targetClass3 = Class.forName( strings);
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				targetClass = targetClass3;
			}
		}
		else {
			targetClass = targetClass3;
		}
		Page widget = (Page) pool.create( pdf1, targetClass3, null);
		if (bitFlag) {
			StateFlags.verbose = !StateFlags.verbose;
		}
        return widget;
	}

	private static final String strings = "com.bravavex.jpdf.annotation.WidgetAnnotation";

	// decodes a string constant
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int loop = 0; loop < chars.length; loop++) {
			int mask;
			switch (loop % 5) {
				case 0:  mask = 88; break;
				case 1:  mask = 101; break;
				case 2:  mask = 69; break;
				case 3:  mask = 19; break;
				default: mask = 62; break;
			}
			chars[loop] = (char) (chars[loop] ^ mask);
		}
		return new String(chars).intern();
	}
}

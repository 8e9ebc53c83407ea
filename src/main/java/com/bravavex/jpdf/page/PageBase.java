package com.bravavex.jpdf.page;

import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.annotation.WidgetAnnotation;
import com.bravavex.jpdf.handler.ObjectWrapper;

/*
 * This class is a wrapper for the various types of form fields.
 */
public abstract class PageBase extends ObjectWrapper
{
	public static boolean bitFlag;

	protected PageBase(Annotation annot)
	{
		super(annot);
	}

	protected PageBase toPage(Annotation annot)
	{
		if (WidgetAnnotation.isPushButton(annot)) {
			return new Page((WidgetAnnotation) annot);
		}
		return null;
	}
}

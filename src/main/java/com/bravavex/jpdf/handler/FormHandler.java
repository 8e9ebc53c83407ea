package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation.PdfResources;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/*
 * Sets the values of the document's form fields: the value and default value of a
 * field (names for button fields, whose widgets then show the state of the value,
 * strings for the others) and the state names of a button widget.
 */
public final class FormHandler extends DocumentHolder
{
   public FormHandler(PdfDocument document)
   {
      super(document);
   }

   /*
    * Set the value and the default value of the field; a null one is left as it is.
    */
   public void setFieldValue(PageNode field, String value, String defaultValue)
     throws PdfException, IOException
   {
      PdfName type = field.getTypeKey();
      boolean button = type != null && type.isSameName(PdfNames.vg);
      if (value != null)
      {
         field.put(PdfNames.V, button ? (PdfValue) PdfName.of("/" + value) : new PdfString(value));
         field.setHidden2(true); // the widgets' appearances are out of date
         if (button)
            showState(field, PdfName.of("/" + value));
      }
      if (defaultValue != null)
         field.put(PdfNames.DV, button ? (PdfValue) PdfName.of("/" + defaultValue) : new PdfString(defaultValue));
   }

   /*
    * Set a state name of the button widget: 0 its on state, 1 its off state, 2 its
    * export value.
    */
   public void setFieldState(PageNode widget, String value, int type)
     throws PdfException, IOException
   {
      if (type == 2)
      {
         PdfArray options = new PdfArray();
         options.add(new PdfString(value));
         widget.put(PdfNames.WIDGET_KEY_2, options);
         return;
      }
      PdfName name = PdfName.of("/" + value);
      PdfResources appearances = widget.getAppearance();
      PdfName[] kinds = { PdfResources.primaryKey, PdfResources.fallbackKey };
      for (int k = 0; appearances != null && k < kinds.length; k++)
      {
         PdfName[] states = appearances.getEntryKeys(kinds[k]);
         PdfDictionary4 byState = states == null ? null : (PdfDictionary4) appearances.getObject(kinds[k]);
         for (int i = 0; states != null && i < states.length; i++)
         {
            if (states[i].isSameName(PdfNames.OFF) != (type == 1) || states[i].isSameName(name))
               continue;
            PdfValue stream = (PdfValue) byState.getEntries().get(states[i]);
            byState.remove(states[i]);
            byState.put(name, stream);
            PdfValue shown = widget.getObject(PdfNames.APPEARANCE_STATE);
            if (shown instanceof PdfName && states[i].isSameName((PdfName) shown))
               widget.put(PdfNames.APPEARANCE_STATE, name);
         }
      }
   }

   // Shows the state on each widget of the field that has it, the off state on the others.
   private void showState(PageNode node, PdfName state)
     throws PdfException, IOException
   {
      PdfResources appearances = node.getAppearance();
      if (appearances != null)
      {
         PdfName shown = PdfNames.OFF;
         PdfName[] states = appearances.getResourceKeys();
         for (int i = 0; states != null && i < states.length; i++)
            if (states[i].isSameName(state))
               shown = state;
         node.put(PdfNames.APPEARANCE_STATE, shown);
      }
      for (int i = node.getKidCount() - 1; i >= 0; i--)
         showState(node.getKid(i), state);
   }
}

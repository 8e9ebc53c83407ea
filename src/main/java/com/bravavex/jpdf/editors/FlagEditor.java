/*
 * Converts a flag property between the texts "On" and "Off" and the integers 1 and 0 for JavaBeans
 * property editing, by searching two parallel static arrays. The public static toggled field is
 * read at the start of each lookup here and in the rotation and scale editors, so these editors
 * share one mode.
 */
package com.bravavex.jpdf.editors;

import com.bravavex.jpdf.core.BaseObject;

import java.beans.PropertyEditorSupport;

public class FlagEditor extends PropertyEditorSupport {

   /**
    * tags[i] is the text for values[i]; both arrays must keep the same length and order.
    */
   static String[] tags;

   static int[] values;

   static {
      tags = new String[] {"On", "Off"};
      values = new int[] {1, 0};
   }

   public static boolean toggled = false;

   /**
    * Alternates a bounds step and a comparison step; with toggled clear, Integer 0 fails against
    * 1, matches at index 1 and gives "Off", while an unmatched value gives null.
    */
   public String getAsText() {
      boolean bool = FlagEditor.toggled;
      Object value = this.getValue();
      int index = 0;
      boolean skip = (bool) ? false : true;

      // with the flag set, the first entry is tested before any bounds check
      while (true) {
         if (skip) {
            if (index < values.length) {
               skip = false;
               continue;
            }
            if (!bool)
               return null;
         } else if (value.equals(new Integer(values[index]))) {
            return tags[index];
         }
         index++;
         skip = true;
      }
   }

   public String getJavaInitializationString() {
      boolean bool = FlagEditor.toggled;
      Object value = this.getValue();
      int index = 0;
      boolean skip = (bool) ? false : true;

      // with the flag set, the first entry is tested before any bounds check
      while (true) {
         if (skip) {
            if (index < values.length) {
               skip = false;
               continue;
            }
            if (!bool)
               return null;
         } else if (value.equals(new Integer(values[index]))) {
            return tags[index];
         }
         index++;
         skip = true;
      }
   }

   public String[] getTags() {
      return tags;
   }

   public void setAsText(String text) throws IllegalArgumentException {
      boolean bool = FlagEditor.toggled;
      int index = 0;
      boolean skip = (bool) ? false : true;
      // With toggled set, each call inverts the shared BaseObject.verbose field before the search
      // starts.
      if (bool)
         BaseObject.verbose = !BaseObject.verbose;

      // with the flag set, the first entry is tested before any bounds check
      while (true) {
         if (skip) {
            if (index < tags.length) {
               skip = false;
               continue;
            }
            if (!bool)
               throw new IllegalArgumentException();
         } else if (text.equals(tags[index])) {
            setValue(new Integer(values[index]));
            return;
         }
         index++;
         skip = true;
      }
   }

}

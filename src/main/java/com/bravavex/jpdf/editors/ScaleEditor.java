/*
 * Converts scale factors between the texts "1", "2" and "4" and the integers 1, 2 and 4 for
 * JavaBeans property editing, by searching two parallel static arrays. Each method reads
 * FlagEditor.toggled to choose its first step, and unlike the flag and rotation editors, setAsText
 * changes no shared field.
 */
package com.bravavex.jpdf.editors;

import java.beans.PropertyEditorSupport;

public class ScaleEditor extends PropertyEditorSupport {

   static String[] tags;

   static int[] values;

   static {
      // tags[i] is the text for values[i]; both arrays must stay the same length, because
      // getAsText bounds its index by values but reads tags, and setAsText does the reverse.
      tags = new String[] {"1", "2", "4"};
      values = new int[] {1, 2, 4};
   }

   /**
    * With toggled clear, Integer 4 is found at index 2 after three comparisons and gives "4"; any
    * other value gives null.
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

      // with the flag set, the first entry is tested before any bounds check
      while (true) {
         if (skip) {
            if (index < tags.length) {
               skip = false;
               continue;
            }
            // Unknown text such as "3" ends the search with IllegalArgumentException when toggled
            // is clear.
            if (!bool)
               throw new IllegalArgumentException();
         } else if (text.equals(tags[index])) {
            this.setValue(new Integer(values[index]));
            return;
         }
         index++;
         skip = true;
      }
   }

}

/*
 * Converts page rotation angles between the texts "0", "90", "180" and "270" and the matching
 * integers for JavaBeans property editing, by searching two parallel static arrays. Each lookup
 * reads FlagEditor.toggled to choose its first step, and a successful setAsText inverts that field
 * when BaseObject.verbose is true, so this editor and FlagEditor change each other's state.
 */
package com.bravavex.jpdf.editors;

import com.bravavex.jpdf.core.BaseObject;

import java.beans.PropertyEditorSupport;

public class RotationEditor extends PropertyEditorSupport {

   static String[] tags;

   static int[] values;

   static {
      // tags[i] is the text for values[i]; a value other than 0, 90, 180 or 270 has no text.
      tags = new String[] {"0", "90", "180", "270"};
      values = new int[] {0, 90, 180, 270};
   }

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

   /**
    * With toggled clear, "180" matches on the third comparison and stores Integer 180; text not in
    * tags throws IllegalArgumentException.
    */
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
            if (!bool)
               throw new IllegalArgumentException();
         } else if (text.equals(tags[index])) {
            this.setValue(new Integer(values[index]));
            // Inverts the toggled value read on entry, so the next lookup in any of the three
            // editors starts in the other mode.
            if (BaseObject.verbose)
               FlagEditor.toggled = !bool;
            return;
         }
         index++;
         skip = true;
      }
   }

}

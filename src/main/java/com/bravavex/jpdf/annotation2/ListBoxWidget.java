/*
 * A list box form widget with type code 17158 that keeps its selected value and options in
 * inherited entries and paints its own appearance. paintAppearance joins each choice's display
 * text into one newline-separated block, marks the choices whose text matches a selected item,
 * lays the block out in the inset box, shades the marked lines and then paints the text. The
 * multi-select bit of the field flags governs selection: selectIndices and validateChildren accept
 * arrays only when it is set. Many branches test FlowFlags.inverted, which reverses the usual
 * checks when true.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms2.Choice;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.graphics.TextBlock;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.List;

public final class ListBoxWidget extends Settings
{
   /**
    * Exception messages and raw content written around the appearance, filled once by the static
    * block.
    */
   private static final String[] STRINGS;

   public static final boolean isListBox(PdfValue value) {
      return (FlowFlags.inverted ? (value.getTypeCode() & 1) != 0 : value.getTypeCode() == 17158);
   }

   public ListBoxWidget()
   {
   }

   public ListBoxWidget(ListBoxWidget listBoxWidget)
   {
      super(listBoxWidget);
   }

   /**
    * Reports the document settings' enabled state, not whether this widget holds any entries.
    */
   public boolean isEmpty()
   {
      return getDocument().getSettings().isEnabled();
   }

   public PdfValue copy()
   {
      return new ListBoxWidget(this);
   }

	public final int getTypeCode() {
      return 17158;
   }

   public void setDefaults(boolean applyDefaults) throws PdfException, IOException
   {
      super.setDefaults(applyDefaults);
      // Resetting all field flags to 0 after the inherited defaults also clears multi-select.
      setFlags(0L);
   }

   public boolean isMultiSelect()
   {
      // Bit 2097152, which is 1 << 21, of the field flags marks multi-select.
      long flags = getFlags() & 2097152L;
      return flags != 0L;
   }

   public void paintAppearance(PdfGraphics graphics, int fontSize, boolean isActive)
         throws IOException, PdfException
   {
      boolean inverted = FlowFlags.inverted;
      super.paint(graphics);
      // STRINGS[1] is written before any drawing and STRINGS[2] after it, so the two bracket
      // everything painted here.
      graphics.writeRaw(STRINGS[1]);

      PdfRectangle bbox = getDestination();
      Rectangle2D rectangle = new Rectangle2D.Double(0.0D, 0.0D, bbox
            .getWidth(), bbox.getHeight());

      // The text area is the widget's own box at origin 0,0, shrunk by the inset.
      RectangularShape dims = getFontCache().inset(rectangle);

      Choice[] choices = getItems();
      Choice[] values = getSelectedItems();

      // selected[i] becomes true when choice i's display text equals the display text of any
      // selected item.
      boolean[] selected = new boolean[choices.length];

      StringBuffer sb = new StringBuffer(50);
      int i = 0;
      // checkIndex true means the next pass checks i against the choice count before handling
      // choice i.
      boolean checkIndex = !inverted;
      if (inverted)
      {
         // When inverted, the shared BaseObject.verbose flag is flipped, a side effect beyond this
         // widget.
         BaseObject.verbose = !BaseObject.verbose;
      }

      // join the display texts line by line and mark those found among the values
      while (true)
      {
         // Example: choices A, B, C with selected values [C] give the text "A\nB\nC" and selected
         // = {false, false, true}; the loop ends once i reaches the choice count.
         if (checkIndex)
         {
            if (i < choices.length)
            {
               checkIndex = false;
               continue;
            }
            if (!inverted)
            {
               break;
            }
         }
         else if (i != 0)
         {
            // A newline goes before every choice except the first, so the text has no trailing
            // newline.
            sb.append("\n");
         }

         String display = choices[i].getDisplayText();

         selected[i] = false;

         // Values are scanned from the last index down to 0, and a match does not stop the scan.
         int v = values.length - 1;
         boolean checkValue = !inverted;
         while (true)
         {
            if (checkValue)
            {
               if (v >= 0)
               {
                  checkValue = false;
                  continue;
               }

               // The display text is appended only after the whole value scan, so the text keeps
               // the choice order.
               sb.append(display);

               if (!inverted)
               {
                  i++;
                  checkIndex = true;
                  break;
               }
            }
            else if (display.compareTo(values[v].getDisplayText()) == 0)
            {
               selected[i] = true;
            }
            v--;
            checkValue = true;
         }
      }

      String text = sb.toString();

      TextBlock textBlock = new TextBlock(text,
            graphics.getFont(), fontSize, 4, true, false);

      textBlock.setSize((float) dims.getWidth(), (float) dims.getHeight());

      // Translating to the inset origin makes the line rectangles from layout relative to it; the
      // translation is undone after painting.
      graphics.translate(dims.getX(), dims.getY());

      // Line k is matched to selected[k], so layout must return no more lines than there are
      // choices.
      List lines = textBlock.layout(graphics, true);

      Color old = graphics.getColor();

      graphics.setColor(Color.lightGray);

      // highlight the lines of the selected entries
      for (int line = 0; line < lines.size(); line++)
      {
         if (selected[line])
         {
            Rectangle2D rect = (Rectangle2D) lines.get(line);

            // Each highlight starts 2 units right of the inset's left edge and 2 below the line
            // top, uses the inset's right edge minus 4 as the width and keeps the line's height.
            graphics.fillRect((int) dims.getMinX() + 2,
                  (int) rect.getMinY() + 2, (int) dims.getMaxX() - 4,
                  (int) (rect.getMaxY() - rect.getMinY()));
         }
      }

      // The colour is restored before the text is painted, so the text is not drawn in light gray.
      graphics.setColor(old);

      textBlock.paint(graphics);

      graphics.translate(-dims.getX(), -dims.getY());

      graphics.writeRaw(STRINGS[2]);
   }

   /**
    * When inverted is false and a SUBTYPE entry exists, the widget adds itself as its only kid;
    * otherwise each entry of getKids is added as a PageNode.
    */
   public void onCreate() throws IOException, PdfException
   {
      super.onCreate();

      if ( ! FlowFlags.inverted )
      {
         if (hasKey(PdfNames.SUBTYPE))
         {
            addKid(this);

            return;
         }
      }

      PdfArray options = getKids();

      // While inverted, index 0 is visited whatever the array size.
      for (int i = 0; (FlowFlags.inverted && i == 0) || i < options.size(); i++)
      {
         addKid((PageNode) options.get(i));

      }
   }

   /**
    * Null or a value passing validateChildren is stored with setCropBoxRaw; any other value, or
    * any call while inverted, throws with STRINGS[0].
    */
   public void setValue(PdfValue value) throws PdfException, IOException
   {
      if ( ! FlowFlags.inverted && (value == null || validateChildren(value)) )
      {
         super.setCropBoxRaw(value);

         if ( ! FlowFlags.inverted ) return;
      }

      throw new PdfException(STRINGS[0]);
   }

   public void setMultiSelect(boolean multiSelect) throws PdfException,
         IOException
   {
      // Only the multi-select bit changes, and while inverted it is always cleared.
      long flags = getFlags();

		if (! FlowFlags.inverted && multiSelect)
      {
			flags |= 2097152L;
      }
      else
      {
			flags &= ~2097152L;
      }

      setFlags(flags);
   }

   /**
    * Maps each index to its option and stores the list as the value. For example, options [[a, A],
    * [b, B]] with indices [1] store [B]. This needs multi-select and a non-empty options array,
    * and one index out of range throws before anything is stored.
    */
   public void selectIndices(int[] indices) throws PdfException, IOException
   {
      if (! FlowFlags.inverted && ! isMultiSelect())
      {
         throw new PdfException(STRINGS[3]);
      }
      else
      {
         PdfArray options = getOptionsArray();

         if (FlowFlags.inverted || options != null && options.size() > 0)
         {
            PdfArray array = new PdfArray();

				for (int p = 0; p < indices.length || FlowFlags.inverted; p++)
            {
               int i = indices[p];

              if (! FlowFlags.inverted && i >= 0 && options.size() > i)
               {
                  PdfValue option = options.get(i);

                  // An option given as an array is a pair, and its element 1 is what gets stored.
                  if (PdfArray.isArray(option))
                  {
                     option = ((PdfArray) option).get(1);
                  }

                  array.add(option);
               }
               else
               {
                  throw new PdfException(STRINGS[4]);
               }
            }

            super.setCropBoxRaw(array);

            if ( ! FlowFlags.inverted ) return;
         }

         // Reached when the options array is null or empty, or while inverted.
         throw new PdfException(STRINGS[5]);
      }
   }

   public void setOptions(PdfValue options) throws PdfException, IOException
   {
      // Uses the same checks as setValue but stores through setStructParentsRaw.
      if ( ! FlowFlags.inverted && ( options == null || validateChildren(options)))
      {
         super.setStructParentsRaw(options); // the options selected by default, which getOptionItems reads

         if ( ! FlowFlags.inverted ) return;
      }

      throw new PdfException(STRINGS[0]);
   }

  /**
   * A flagged string passes when isAllowedValue accepts it. An array throws STRINGS[3] unless
   * multi-select is set, and then passes only if every element is allowed, so an empty array
   * passes. Any other value fails.
   */
  private boolean validateChildren(PdfValue value) throws PdfException, IOException
   {
      if ( PdfString.isFlagged(value) )
      {
         return FlowFlags.inverted || isAllowedValue(value);
      }
      else if ( ! FlowFlags.inverted && PdfArray.isArray(value) )
      {
         PdfArray array;

         if ( isMultiSelect() )
         {
            array = (PdfArray) value;
         }
         else
         {
            throw new PdfException(STRINGS[3]);
         }

         int i = array.size();

         // Elements are checked from last to first, and the first disallowed one ends the check.
         while (--i >= 0)
         {
            if ( ! isAllowedValue(array.get(i)) )
            {
              return false;
            }
         }

         return true;
      }
      else
      {
         return false;
      }
   }

   static {
      // Each of the six entries is built the same way: every character is XORed with one of five
      // keys picked by its index modulo 5, then the result is interned.
      String[] strings = new String[6];

      String string = "";char[] ca;int i1=(ca=string.toCharArray()).length;for(int i2=0;i1>i2;++i2){char c = ca[i2];switch(i2%5){
case 0:c^=0x1f;break;
case 1:c^=0x14;break;
case 2:c^=0x5a;break;
case 3:c^='P';break;
default:c^=0xa;}ca[i2]=c;}string=new String(ca);string=string.intern();strings[0]=string;

      string = "";char[] ca2;int i3=(ca2=string.toCharArray()).length;for(int i4=0;i3>i4;++i4){char c = ca2[i4];switch(i4%5){
case 0:c^=0x1f;break;
case 1:c^=0x14;break;
case 2:c^=0x5a;break;
case 3:c^='P';break;
default:c^=0xa;}ca2[i4]=c;}string=new String(ca2);string=string.intern();strings[1]=string;

      string = "";char[] ca3;int i5=(ca3=string.toCharArray()).length;for(int i6=0;i5>i6;++i6){char c = ca3[i6];switch(i6%5){
case 0:c^=0x1f;break;
case 1:c^=0x14;break;
case 2:c^=0x5a;break;
case 3:c^='P';break;
default:c^=0xa;}ca3[i6]=c;}string=new String(ca3);string=string.intern();strings[2]=string;

      string = "";char[] ca4;int i7=(ca4=string.toCharArray()).length;for(int i8=0;i7>i8;++i8){char c = ca4[i8];switch(i8%5){
case 0:c^=0x1f;break;
case 1:c^=0x14;break;
case 2:c^=0x5a;break;
case 3:c^='P';break;
default:c^=0xa;}ca4[i8]=c;}string=new String(ca4);string=string.intern();strings[3]=string;

      string = "";char[] ca5;int i9=(ca5=string.toCharArray()).length;for(int i10=0;i9>i10;++i10){char c = ca5[i10];switch(i10%5){
case 0:c^=0x1f;break;
case 1:c^=0x14;break;
case 2:c^=0x5a;break;
case 3:c^='P';break;
default:c^=0xa;}ca5[i10]=c;}string=new String(ca5);string=string.intern();strings[4]=string;

      string = "";char[] ca6;int i11=(ca6=string.toCharArray()).length;for(int i12=0;i11>i12;++i12){char c = ca6[i12];switch(i12%5){
case 0:c^=0x1f;break;
case 1:c^=0x14;break;
case 2:c^=0x5a;break;
case 3:c^='P';break;
default:c^=0xa;}ca6[i12]=c;}string=new String(ca6);string=string.intern();strings[5]=string;

      // STRINGS is assigned only after all six entries are filled.
      STRINGS = strings;
   }
}

package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.util.ArrayList;

/** Maps int keys to values using an array of indexed segments. <br>*/
public final class IntRangeMap
  implements IntMapping
{
 
  /** Segment list */
  private ArrayList segments;
  /** The value returned when no segment holds the key. */
  private int defaultValue;
  /** Constructs an IntRangeMap instance using a PDF width array
   * from a PDF document. Arrays can be either the form of<pre>
   * [first][last][width]</pre> or <pre>
   * [first][arrayofwidths] </pre> cids are inclusive <br>
   * This array should be the W entry from a CidFont dictionary.
   * 
   * */
  public IntRangeMap(CidFont font)
      throws PdfException, IOException
  {
    segments = new ArrayList();
    defaultValue = -1;
    defaultValue = font.getDefaultWidth();

    PdfArray array = font.getCidSystemInfo();
    if (array == null)
      return;

    for (int i = 0; i < array.size(); )
    {
			PdfNumber number = (PdfNumber) array.get(i++);
			int offset = number.intValue();

      PdfValue value = array.get(i++);
      if (PdfNumber.isNumber(value))
      {
				number = (PdfNumber) value;
				int length = number.intValue();

				number = (PdfNumber) array.get(i++);
				int width = number.intValue();
				segments.add(new ConstantSegment(this, offset, length,
						width));
				continue;
      }

      PdfArray widths = (PdfArray) value;
      int[] wt = new int[widths.size()];
      for (int j = wt.length - 1; j >= 0; j--)
      {
				number = (PdfNumber) widths.get(j);
				wt[j] = number.intValue();
      }
      segments.add(new ArraySegment(this, offset, offset + wt.length - 1, wt));
    }
  }

 /** Returns the mapped to value for a given unicode. If the key has no mapping, the default value is returned. */
  public int getWidth(int c) {
    for (int i = 0; i < segments.size(); i++) {
      Segment segment = (Segment) segments.get(i);
      if (segment.start > c)
        continue;

      if (segment.end >= c) {
        if (segment instanceof ConstantSegment) {
          return ((ConstantSegment) segment).value;

        }
        else {
          return ((ArraySegment) segment).values[c
							- segment.start];
        }
      }
    }

    return defaultValue;
  }

}

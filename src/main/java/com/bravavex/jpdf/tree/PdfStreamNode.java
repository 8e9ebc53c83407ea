/*
 * Wraps FontDictionary objects as tree nodes whose value is a FileSpec built from the dictionary's
 * color space entry. getValueObject returns null when that entry is absent and otherwise wraps it.
 * setValueObject unwraps a FileSpec and stores it on the validated dictionary. fromContext loads
 * and caches the FontDictionary class, gets a FunctionHandler from the document catalog, and has
 * it create the node.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.CalcFunctionSimple;
import com.bravavex.jpdf.pdfobject.FontDictionary;
import com.bravavex.jpdf.file.FileSpec;
import com.bravavex.jpdf.handler.PageTree;
import com.bravavex.jpdf.handler.FunctionHandler;
import java.io.IOException;

public class PdfStreamNode extends PdfNode
{
  /**
   * FontDictionary class, loaded on first use by fromContext and reused afterwards.
   */
  static Class clStream;

  PdfStreamNode(FontDictionary fnt)
  {
    super(fnt);
  }

  public FileSpec getValueObject()
    throws PdfException, IOException
  {
    FontDictionary fontDict = (FontDictionary) getObject();
    CalcFunctionSimple stream = fontDict.getColorSpace();
    // When no color space is set, null is returned instead of a wrapper, so callers must check for
    // it.
    if (stream == null)
    {
      return null;
    }
    return (FileSpec) wrap(stream);
  }

  public void setValueObject(FileSpec headers)
    throws PdfException, IOException
  {
    // Unwrapping comes before validation, so an argument of the wrong kind fails on this cast
    // before the dictionary is fetched.
    CalcFunctionSimple stream = (CalcFunctionSimple) unwrap(headers);
    FontDictionary fontDict = (FontDictionary) getValidObject();
    fontDict.setColorSpace(stream);
  }


  // Static Methods

  public static PdfStreamNode fromContext(PdfDocument ctx)
    throws PdfException, IOException
  {
    boolean fld = PdfNode.sharedFlag;
    PageTree cat = ctx.document.getCatalog();
    // The class is loaded only when sharedFlag is clear and the cache is empty; once loaded, both
    // lookups below reuse it.
    Class cle = clStream;
    if (!fld)
    {
      if (cle == null)
      {
        try
        {
          cle = Class.forName(typeName);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        clStream = cle;
      }
    }
    else
    {
      clStream = cle;
    }
    FunctionHandler builder = cat.asPage(cle);
    com.bravavex.jpdf.core.PdfDocument doc = ctx.document;
    Class cleClass = clStream;
    if (!fld)
    {
      if (cleClass == null)
      {
        try
        {
          cleClass = Class.forName(typeName);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        clStream = cleClass;
      }
    }
    else
    {
      clStream = cleClass;
    }
    // The cast holds only if the handler returns a PdfStreamNode for this class.
    PdfStreamNode node = (PdfStreamNode) builder.create(doc, cleClass, null);
    return node;
  }


  // Static Variables

  private final static String typeName;

  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 67;
          break;
        case 1:
          key = 76;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 20;
          break;
        default:
          key = 51;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Fully qualified name passed to Class.forName in fromContext.
    typeName = "com.bravavex.jpdf.pdfobject.FontDictionary";
  }
}

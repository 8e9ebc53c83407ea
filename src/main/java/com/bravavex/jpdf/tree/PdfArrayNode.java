/*
 * Creates new TypedDictionary objects in a document and returns them as tree nodes. fromContext
 * gets the document's catalog and loads the TypedDictionary class once, caching it in clArray. It
 * asks the catalog for a FunctionHandler for that class and has the handler create the object in
 * the document. The result is cast to PdfArrayNode. PdfNode.createNode also builds this node type
 * when TypedDictionary.matches accepts a dictionary.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.pdfobject.TypedDictionary;
import com.bravavex.jpdf.handler.PageTree;
import com.bravavex.jpdf.handler.FunctionHandler;
import java.io.IOException;

public class PdfArrayNode extends PdfNode
{
  /**
   * Class object for typeName, loaded lazily by fromContext and kept for later calls; it stays
   * null until a call loads it.
   */
  static Class clArray;

  PdfArrayNode(TypedDictionary typed)
  {
    super(typed);
  }


  // Static Methods

  public static PdfArrayNode fromContext(PdfDocument ctx)
    throws PdfException, IOException
  {
    boolean fld = PdfNode.sharedFlag;
    PageTree cat = ctx.document.getCatalog();
    // The class is loaded only when sharedFlag is clear and the cache is empty; with sharedFlag
    // set, the cached value is used as it is and may still be null.
    Class cle = clArray;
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
          // A missing class becomes an Error, so callers never see a checked exception for it.
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        clArray = cle;
      }
    }
    else
    {
      clArray = cle;
    }
    FunctionHandler builder = cat.asPage(cle);
    com.bravavex.jpdf.core.PdfDocument doc = ctx.document;
    // The cache is read again, so once the first block has filled it, create receives the same
    // class the builder was obtained for.
    Class cleClass = clArray;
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
        clArray = cleClass;
      }
    }
    else
    {
      clArray = cleClass;
    }
    // The cast holds only if the handler returns a PdfArrayNode for this class; anything else
    // raises ClassCastException.
    PdfArrayNode node = (PdfArrayNode) builder.create(doc, cleClass, null);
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
          key = 51;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 4;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 124;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Fully qualified name passed to Class.forName in fromContext.
    typeName = "com.bravavex.jpdf.pdfobject.TypedDictionary";
  }
}

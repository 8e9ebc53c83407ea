/*
 * Wraps CodeDictionary objects as tree nodes whose value is an AnnotationStyle built from the
 * dictionary's code stream. getValueObject reads the stream and wraps it. setValueObject unwraps a
 * style back to a PageNode and stores it on the validated dictionary. fromContext follows the same
 * steps as the other node types: load and cache the CodeDictionary class, get a FunctionHandler
 * from the catalog, and have it create the node. When sharedFlag is set, fromContext also flips
 * the global BaseObject.verbose.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.AnnotationStyle;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.pdfobject.CodeDictionary;
import com.bravavex.jpdf.handler.PageTree;
import com.bravavex.jpdf.handler.FunctionHandler;
import java.io.IOException;

public class PdfDictionaryNode extends PdfNode
{
  /**
   * CodeDictionary class, loaded on first use by fromContext and shared by every later call.
   */
  static Class clClass;

  PdfDictionaryNode(CodeDictionary codeDictionary)
  {
    super(codeDictionary);
  }

  public AnnotationStyle getValueObject()
    throws PdfException, IOException
  {
    // Reading goes through getObject, while setValueObject goes through getValidObject.
    PageNode stream = ((CodeDictionary) getObject()).getCodeStream();
    // The cast to AnnotationStyle holds only if wrap maps this PageNode to that type.
    return (AnnotationStyle) wrap(stream);
  }

  public void setValueObject(AnnotationStyle style)
    throws PdfException, IOException
  {
    CodeDictionary codeDict = (CodeDictionary) getValidObject();
    // The unwrapped object must be a PageNode, or the cast fails before the dictionary is changed.
    PageNode stream = (PageNode) unwrap(style);
    codeDict.setCodeStream(stream);
  }


  // Static Methods

  public static PdfDictionaryNode fromContext(PdfDocument ctx)
    throws PdfException, IOException
  {
    boolean fld = PdfNode.sharedFlag;
    PageTree cat = ctx.document.getCatalog();
    Class cle = clClass;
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
        clClass = cle;
      }
    }
    else
    {
      clClass = cle;
    }
    FunctionHandler builder = cat.asPage(cle);
    com.bravavex.jpdf.core.PdfDocument doc = ctx.document;
    Class cleClass = clClass;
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
        clClass = cleClass;
      }
    }
    else
    {
      clClass = cleClass;
    }
    PdfDictionaryNode node = (PdfDictionaryNode) builder.create(doc, cleClass, null);
    // Only with sharedFlag set, BaseObject.verbose is inverted on each call. This is global state
    // that PdfNode.resolveValue reads when deciding whether to flip sharedFlag.
    if (fld)
    {
      boolean cfl = BaseObject.verbose;
      if (cfl)
      {
        BaseObject.verbose = false;
      }
      else
      {
        BaseObject.verbose = true;
      }
    }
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
          key = 31;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 98;
          break;
        case 3:
          key = 100;
          break;
        default:
          key = 69;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Fully qualified name passed to Class.forName in fromContext.
    typeName = "com.bravavex.jpdf.pdfobject.CodeDictionary";
  }
}

/*
 * Base for tree nodes that wrap a Dictionary and expose its links as further nodes. Setters fetch
 * the dictionary through getValidObject and write next, previous, flag or name on it; getters read
 * through getObject. Each navigation method gets the page tree of the wrapped object's document
 * and loads the Dictionary class once into cachedClass. It then wraps the linked dictionary with
 * that class's handler, so the subtype returned depends on the handler. createNode picks
 * PdfDictionaryNode, PdfArrayNode or PdfStreamNode by which dictionary kind matches. The static
 * sharedFlag changes checks and branches across the package, and resolveValue can flip it.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.action.CalcFunctionSimple;
import com.bravavex.jpdf.dict.PageLeaf;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.pdfobject.CodeDictionary;
import com.bravavex.jpdf.pdfobject.Dictionary;
import com.bravavex.jpdf.pdfobject.FontDictionary;
import com.bravavex.jpdf.pdfobject.TypedDictionary;
import com.bravavex.jpdf.handler.ObjectWrapper;
import com.bravavex.jpdf.handler.PageTree;

import java.io.IOException;

/**
 * This class encapsulates linked-list behavior for a simple
 * PDF dictionary or stream. Instances can be returned using the
 * <code>PdfNodeFinder</code> class.
 *
 *@see PdfNodeFinder
 */

public abstract class PdfNode extends ObjectWrapper
{
  // when set, the node methods skip their checks and take alternate paths
  public static boolean sharedFlag;

  /**
   * Dictionary class used by every navigation getter; it is static, so one cache is shared by
   * PdfNode and all its subclasses.
   */
  static Class cachedClass;

  protected PdfNode(Dictionary dict)
  {
    super(dict);
  }

  /**
   * set the next sibling for this node
   *@param node the node to link as next sibling
   *@exception PdfException default exception
   *@exception IOException default exception
   */

  public void setNextLink(PdfNode node)
    throws PdfException, IOException
  {
    Dictionary dict = (Dictionary) getValidObject();
    // Only this node's dictionary is validated; the argument's dictionary is read through
    // getObject as it is.
    dict.setNext((Dictionary) node.getObject());
  }

  public void insertAfter(PdfNode node)
    throws PdfException, IOException
  {
    // This sets the argument's previous link to this node, which places node after this one; this
    // node's own dictionary is not written.
    Dictionary dict = (Dictionary) node.getValidObject();
    dict.setPrevious((Dictionary) getObject());
  }

  public void insertBefore(PdfNode node)
    throws PdfException, IOException
  {
    // This sets the argument's next link to this node, which places node before this one; this
    // node's own dictionary is not written.
    Dictionary dict = (Dictionary) node.getValidObject();
    dict.setNext((Dictionary) getObject());
  }

  public boolean equals(Object obj)
  {
    // With sharedFlag clear, two nodes are equal only when they wrap the same object; with it set,
    // any PdfNode equals any other. A null argument is never equal, because instanceof is false
    // for null.
    boolean res = (obj instanceof PdfNode);
    if ((!PdfNode.sharedFlag) && (res))
    {
      return sameTarget((PdfNode) obj);
    }
    return res;
  }

  public boolean sameTarget(PdfNode node)
  {
    // Reference comparison: two wrappers around distinct but equal objects are not the same
    // target.
    boolean res = (getObject() == node.getObject());
    return res;
  }

  public void setPrevLink(PdfNode node)
    throws PdfException, IOException
  {
    Dictionary dict = (Dictionary) getValidObject();
    dict.setPrevious((Dictionary) node.getObject());
  }

  /**
   * @param ident a 0 based index ranging to Integer.MAX_VALUE
   * @exception PdfException If index less than 0
   */

  protected int checkIndex(int ident)
    throws PdfException
  {
    // Negative values are rejected only while sharedFlag is clear. For example, -3 throws a
    // message built from stringTable[1], then -3, then stringTable[2]. Zero and positive values
    // are returned unchanged.
    if ((!PdfNode.sharedFlag) && (ident < 0))
    {
      StringBuffer buf;
      buf = new StringBuffer(stringTable[1]);
      throw new PdfException(buf.append(ident).append(stringTable[2]).toString());
    }
    return ident;
  }

  // Wraps the dictionary in the node class matching its kind
  protected PdfNode createNode(Dictionary dict)
  {
    // Kinds are tested in a fixed order (CodeDictionary, then TypedDictionary, then
    // FontDictionary) and the first match wins. With sharedFlag set, only CodeDictionary.matches
    // is evaluated; if it is true, a PdfStreamNode is built with a FontDictionary cast.
    boolean fld = PdfNode.sharedFlag;
    boolean set = CodeDictionary.matches(dict);
    if (!fld)
    {
      if (set)
      {
        return new PdfDictionaryNode((CodeDictionary) dict);
      }
      set = TypedDictionary.matches(dict);
    }
    if (!fld)
    {
      if (set)
      {
        return new PdfArrayNode((TypedDictionary) dict);
      }
      set = FontDictionary.matches(dict);
    }
    if (set)
    {
      return new PdfStreamNode((FontDictionary) dict);
    }
    // A dictionary of no known kind yields null rather than an exception.
    return null;
  }

  public boolean isIndirect()
  {
    return ((Dictionary) getObject()).isIndirect();
  }

  public boolean isCollection()
  {
    return ((Dictionary) getObject()).isCollection();
  }

  public String getName()
    throws PdfException, IOException
  {
    return ((Dictionary) getObject()).getName();
  }

  protected PdfValue getObject()
  {
    return super.getObject();
  }

  protected PdfValue getValidObject()
    throws IOException, PdfException
  {
    return super.getValidObject();
  }

  public PdfNode getChildNode()
    throws PdfException, IOException
  {
    PageTree pageTree;
    // The page tree comes from the wrapped object's own document, so wrapping uses that document's
    // handler.
    pageTree = getObject().getDocument().getPageTree();
    Class cleClass = cachedClass;
    if (!PdfNode.sharedFlag)
    {
      if (cleClass == null)
      {
        try
        {
          cleClass = Class.forName(stringTable[0]);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        cachedClass = cleClass;
      }
    }
    else
    {
      cachedClass = cleClass;
    }
    // resolveValue and PdfNodeFinder.searchFrom both treat a null result from these getters as no
    // node.
    PdfNode node = (PdfNode) pageTree.asPage(cleClass).wrap(((Dictionary) getObject()).getChild());
    return node;
  }

  public PdfNode getFirstChild()
    throws PdfException, IOException
  {
    PageTree pageTree;
    pageTree = getObject().getDocument().getPageTree();
    Class cleClass = cachedClass;
    if (!PdfNode.sharedFlag)
    {
      if (cleClass == null)
      {
        try
        {
          cleClass = Class.forName(stringTable[0]);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        cachedClass = cleClass;
      }
    }
    else
    {
      cachedClass = cleClass;
    }
    // Same lookup as getChildNode, following the first-child link instead.
    PdfNode node = (PdfNode) pageTree.asPage(cleClass).wrap(((Dictionary) getObject()).getFirstChild());
    return node;
  }

  public PdfNode getLastChild()
    throws PdfException, IOException
  {
    PageTree pageTree;
    pageTree = getObject().getDocument().getPageTree();
    Class cleClass = cachedClass;
    if (!PdfNode.sharedFlag)
    {
      if (cleClass == null)
      {
        try
        {
          cleClass = Class.forName(stringTable[0]);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        cachedClass = cleClass;
      }
    }
    else
    {
      cachedClass = cleClass;
    }
    // Same lookup as getChildNode, following the last-child link; resolveValue uses this as its
    // second fallback.
    PdfNode node = (PdfNode) pageTree.asPage(cleClass).wrap(((Dictionary) getObject()).getLastChild());
    return node;
  }

  public PdfNode getNextSibling()
    throws PdfException, IOException
  {
    PageTree pageTree;
    pageTree = getObject().getDocument().getPageTree();
    Class cleClass = cachedClass;
    if (!PdfNode.sharedFlag)
    {
      if (cleClass == null)
      {
        try
        {
          cleClass = Class.forName(stringTable[0]);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        cachedClass = cleClass;
      }
    }
    else
    {
      cachedClass = cleClass;
    }
    // Same lookup, following the next-sibling link; PdfNodeFinder.searchFrom walks a level through
    // this.
    PdfNode node = (PdfNode) pageTree.asPage(cleClass).wrap(((Dictionary) getObject()).getNextSibling());
    return node;
  }

  public PdfNode getPrevSibling()
    throws PdfException, IOException
  {
    PageTree pageTree;
    pageTree = getObject().getDocument().getPageTree();
    Class cleClass = cachedClass;
    if (!PdfNode.sharedFlag)
    {
      if (cleClass == null)
      {
        try
        {
          cleClass = Class.forName(stringTable[0]);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        cachedClass = cleClass;
      }
    }
    else
    {
      cachedClass = cleClass;
    }
    PdfNode node = (PdfNode) pageTree.asPage(cleClass).wrap(((Dictionary) getObject()).getPrevSibling());
    return node;
  }

  public PdfNode getParent()
    throws PdfException, IOException
  {
    PageTree pageTree;
    pageTree = getObject().getDocument().getPageTree();
    Class cleClass = cachedClass;
    if (!PdfNode.sharedFlag)
    {
      if (cleClass == null)
      {
        try
        {
          cleClass = Class.forName(stringTable[0]);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e
            .getMessage());
        }
        cachedClass = cleClass;
      }
    }
    else
    {
      cachedClass = cleClass;
    }
    // Parent link comes from getParentItem on the dictionary.
    PdfNode node = (PdfNode) pageTree.asPage(cleClass).wrap(((Dictionary) getObject()).getParentItem());
    return node;
  }

  public int getValue()
    throws PdfException, IOException
  {
    // Passing false means no fallback to other nodes, so a node without its own value gives -1.
    return resolveValue(false);
  }

  // Reads the value of this node; when it has none and parent is set,
  // the child node and then the last child are asked, else -1 is returned
  public int resolveValue(boolean parent)
    throws PdfException, IOException
  {
    // The value source depends on the kind. A FontDictionary gives its color space, and a
    // CodeDictionary gives the contents of its code stream if that stream is a page type. With
    // sharedFlag set, a matching FontDictionary is read as a CodeDictionary and the page-type test
    // is skipped.
    boolean fld = PdfNode.sharedFlag;
    PdfValue obj = getObject();
    CalcFunctionSimple val = null;
    boolean set = FontDictionary.matches(obj);
    if ((!fld) && (set))
    {
      val = ((FontDictionary) obj).getColorSpace();
    }
    else
    {
      if ((fld) ? (set) : (CodeDictionary.matches(obj)))
      {
        PageNode stream = ((CodeDictionary) obj).getCodeStream();
        if ((fld) || (PageLeaf.isPageType(stream)))
        {
          val = ((PageLeaf) stream).getContents();
        }
      }
    }
    // With parent true, the direct child is tried first and the last child only when that child is
    // null. Either node is evaluated with getValue, so the fallback reaches one level down.
    // Example: no own value, child null, last child on page 4, result 4.
    if ((!fld) && (val == null))
    {
      if (parent)
      {
        PdfNode node = getChildNode();
        if (!fld)
        {
          if (node == null)
          {
            node = getLastChild();
            if (node != null)
            {
              return node.getValue();
            }
          }
          else
          {
            return node.getValue();
          }
        }
      }
      return -1;
    }
    int res = val.getDictionary().getPageNumber();
    // While BaseObject.verbose is on, sharedFlag is set to the opposite of its value at entry,
    // which changes the path of later calls on every node.
    if (BaseObject.verbose)
    {
      PdfNode.sharedFlag = !fld;
    }
    return res;
  }

  public void setFlag(boolean flag)
    throws PdfException, IOException
  {
    ((Dictionary) getValidObject()).setFlag(flag);
  }

  public void setName(String name)
    throws PdfException, IOException
  {
    ((Dictionary) getValidObject()).setName(name);
  }

  /**
   * Slots 1 and 2 hold the checkIndex message parts; slot 0 holds the class name loaded by the
   * navigation getters.
   */
  private static final String[] stringTable;

  static
  {
    String[] table = new String[] {"", "", ""};
    for (int n = 0; n < table.length; n++)
    {
      char[] chars = table[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 3;
            break;
          case 1:
            key = 74;
            break;
          case 2:
            key = 100;
            break;
          case 3:
            key = 70;
            break;
          default:
            key = 115;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      table[n] = new String(chars).intern();
    }
    // Slot 0 is set after the loop to the fully qualified Dictionary class name.
    table[0] = "com.bravavex.jpdf.pdfobject.Dictionary";
    stringTable = table;
  }
}

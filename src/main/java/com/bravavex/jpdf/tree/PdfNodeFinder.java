/*
 * Finds nodes in a tree held by a ContentBuilder and adds children to it. getRoot wraps the
 * builder's root dictionary as a PdfNode through the page-tree handler. findByName starts at that
 * root and calls searchFrom, which walks the tree recursively. At each node it tests the name,
 * then follows next siblings when the node is a collection, then the first child when it is
 * indirect. linkChild validates both sides and tells addChild whether the node belongs to another
 * document.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.pdfobject.ContentBuilder;
import com.bravavex.jpdf.pdfobject.Dictionary;
import com.bravavex.jpdf.handler.ObjectWrapper;
import com.bravavex.jpdf.handler.PageTree;

import java.io.IOException;

/**
 * Locates <code>PdfNode</code> instances within a node tree.
 *
 *@see PdfNode
 */

public class PdfNodeFinder extends ObjectWrapper
{
  /**
   * Dictionary class used by getRoot, loaded on first use and shared by all instances.
   */
  static Class cachedClass;

  protected PdfNodeFinder()
  {
  }

  private PdfNodeFinder(ContentBuilder code)
  {
    super(code);
  }

  /**
   * add a PdfNode as a child
   *
   *@param node node to insert
   *@exception PdfException default exception
   *@exception IOException default exception
   */

  public void linkChild(PdfNode node)
    throws PdfException, IOException
  {
    ContentBuilder content = (ContentBuilder) getValidObject();
    Dictionary dict = (Dictionary) node.getValidObject();
    // True when the two objects report different documents, compared by reference.
    boolean flag = getObject().getDocument() != node.getObject().getDocument();
    content.addChild(dict, flag);
  }

  /**
   * locate a Pdf Node within the current context
   *
   *@param name name of Pdf Node
   *@return the requested node
   *@exception PdfException default exception
   *@exception IOException default exception
   */

  public PdfNode findByName(String name)
    throws PdfException, IOException
  {
    // An empty tree gives a null root, and searchFrom then returns null before it ever checks
    // name.
    PdfNode node = getRoot();
    node = searchFrom(node, name);
    return node;
  }

  public PdfNode getRoot()
    throws PdfException, IOException
  {
    PageTree pageTree;
    pageTree = getObject().getDocument().getPageTree();
    boolean fld = PdfNode.sharedFlag;
    Class cle = cachedClass;
    if (!fld)
    {
      if (cle == null)
      {
        try
        {
          cle = Class.forName(stringTable[0]);
        }
        catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e.getMessage());
        }
        cachedClass = cle;
      }
    }
    else
    {
      cachedClass = cle;
    }
    PdfNode node = (PdfNode) pageTree.asPage(cle).wrap(((ContentBuilder) getObject()).getRoot());
    return node;
  }

  private PdfNode searchFrom(PdfNode node, String name)
    throws PdfException, IOException
  {
    boolean fld = PdfNode.sharedFlag;
    if (node == null)
    {
      return null;
    }
    // This check runs after the null test, so it fires only once a node exists: with sharedFlag
    // clear, a null or empty name throws PdfException with stringTable[1].
    if ((!fld) && ((name == null) || (name.length() == 0)))
    {
      throw new PdfException(stringTable[1]);
    }
    // Unnamed nodes are skipped, not matched; compareTo returns 0 only for identical strings, so
    // matching is exact and case-sensitive.
    String nameStr = (fld) ? name : node.getName();
    if ((fld) || (nameStr != null))
    {
      if (nameStr.compareTo(name) == 0)
      {
        return node;
      }
    }
    PdfNode treeNode = null;
    // Siblings are searched before children. For a collection A with sibling C and first child B,
    // a match on C is found before B is looked at.
    if (node.isCollection())
    {
      treeNode = searchFrom(node.getNextSibling(), name);
    }
    if (treeNode != null)
    {
      return treeNode;
    }
    // Only the first child is passed; the rest of that level is reached by the sibling step of the
    // recursive call, when each child is a collection.
    if (node.isIndirect())
    {
      treeNode = node.getFirstChild();
      treeNode = searchFrom(treeNode, name);
      return treeNode;
    }
    // Nothing matched at this node, among its siblings or below it.
    return null;
  }


  // Static Methods

  protected static PdfNodeFinder create(ContentBuilder dict)
  {
    // Only way, besides the protected constructor, to make a finder; it wraps the given builder
    // directly.
    return new PdfNodeFinder(dict);
  }


  // Static Variables

  private final static String[] stringTable;

  static
  {
    String[] table = new String[] {"", ""};
    for (int n = 0; n < table.length; n++)
    {
      char[] chars = table[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 10;
            break;
          case 1:
            key = 118;
            break;
          case 2:
            key = 115;
            break;
          case 3:
            key = 118;
            break;
          default:
            key = 114;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      table[n] = new String(chars).intern();
    }
    // Slot 0 is set to the class name used by getRoot; slot 1 is the empty-name message.
    table[0] = "com.bravavex.jpdf.pdfobject.Dictionary";
    stringTable = table;
  }
}

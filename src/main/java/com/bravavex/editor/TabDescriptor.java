/*
 * Holds the data for one tab: a required name and component plus an optional label, icon, action
 * and closable flag. The shorter constructors all chain to the full one, passing null for an
 * omitted icon or action and false for closable.
 */
package com.bravavex.editor;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.editor.actions.core.ActionModel;

public class TabDescriptor
{

	private String name,label;
	private Icon icon;
	private ActionModel action;
	private JComponent component;
	private boolean closable;
	public TabDescriptor(java.lang.String name,java.lang.String label,Icon icon,ActionModel action,javax.swing.JComponent component,boolean closable)
	{
	  // Name and component are checked before any field is set; strings is filled during class
	  // initialization, which completes before any constructor runs even though it is declared
	  // last.
	  if (name==null)
	    throw new RuntimeException(strings[1]);
    if (component==null)
      throw new RuntimeException(strings[0]);
	  
	  this.name=name;
		this.label=label;
		this.icon=icon;
		this.action=action;
		this.component=component;
    this.closable=closable;
	}
	
	public TabDescriptor(java.lang.String name,java.lang.String label,Icon icon,ActionModel action,javax.swing.JComponent component)
	{
		this(name,label,icon,action,component,false);
    
	}
  public TabDescriptor(java.lang.String name,java.lang.String label,Icon icon,javax.swing.JComponent component)
  {
    this(name,label,icon,null,component,false);
  }
  public TabDescriptor(java.lang.String name,java.lang.String label,Icon icon,javax.swing.JComponent component,boolean closable)
  {
    this(name,label,icon,null,component,closable);
  }
  public TabDescriptor(java.lang.String name,java.lang.String label,javax.swing.JComponent component)
  {
    this(name,label,null,null,component,false);
  }
	
	public java.lang.String getName()
	{
		return this.name;
	}
	
	
	public java.lang.String getLabel()
	{
		return this.label;
	}
	public Icon getIcon()
	{
		return this.icon;
	}
	public ActionModel getAction()
	{
		return this.action;
	}
	public javax.swing.JComponent getComponent()
	{
		return this.component;
	}
  
  public boolean isClosable()
  {
    return closable;
  }
  
  /**
   * After this call getComponent returns null, although the constructors never accept a null
   * component.
   */
  void clearComponent()
  {
    component=null;
  }
  
  // Unmasks a stored message text.
  private static String decode (String s)
  {
    // Each character is XORed with one of five masks chosen by its index modulo 5, and the
    // interned result is returned.
    char[] chars=s.toCharArray();
    for (int count=0;count<chars.length;count++)
    {
      int mask;
      switch (count%5)
      {
        case 0: mask=80; break;
        case 1: mask=54; break;
        case 2: mask=13; break;
        case 3: mask=69; break;
        default: mask=127; break;
      }
      chars[count]=(char)(chars[count]^mask);
    }
    return new String(chars).intern();
  }
  
  private static final String[]strings={decode(""),decode("")};

}

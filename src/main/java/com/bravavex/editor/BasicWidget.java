/*
 * Adapts one Swing component to the Widget contract. Name, colors, focus and repaint go to that
 * component, while the selected and hovered flags live only in this object and never reach it.
 * getView and getComponent return the same instance, and getItemName returns the component's name.
 * The container and bounds accessors, saved and current, always throw a RuntimeException, so
 * callers must not rely on them for a BasicWidget.
 */
package com.bravavex.editor;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.editor.actions.core.ActionList;
import com.bravavex.editor.actions.core.ActionModel;

class BasicWidget implements Widget
{
  private JComponent component;
  private boolean selected=false;
  private boolean hovered=false;
  /**
   * Exception messages: the first for the container and bounds accessors, the second for a null
   * component.
   */
  private static final String[] strings={decode(""),decode("")};
  
  public BasicWidget (JComponent component_)
  {
    component=component_;
    // Rejecting a null component here lets every forwarding method use component without its own
    // check.
    if (component_==null)
      throw new RuntimeException(strings[1]);
  }
  
  public String getName ()
  {
  	return component.getName();
  }
  
  public void setName (String name)
  {
  	
  }

	public JComponent getView()
	{
		return getComponent();
	}

  public String getDescription()
  {
    return null;
  }

  public ActionModel createRenderer()
  {
    return new ActionList();
  }
  
  public void setBackground (java.awt.Color c)
  {
    component.setBackground(c);
  }
  
  public void setForeground (java.awt.Color c)
  {
    component.setForeground(c);
  }
  
  public void requestFocus()
  {
    component.requestFocus();
  }
  
  public JComponent getContainer()
  {
    throw new RuntimeException(strings[0]);
  }
  
  public void setContainer (JComponent container)
  {
    throw new RuntimeException(strings[0]);
  }
  
  public void repaint()
  {
    component.repaint();
  }
  
  public void setLabelAt (String label,int l)
  {
    
  }
  
  public String getItemName()
  {
    return getName();
  }

  public void setDescription(String text)
  {
  }

  public Rectangle getSavedBounds()
  {
    throw new RuntimeException(strings[0]);
  }

  public void setSavedBounds(Rectangle r)
  {
    throw new RuntimeException(strings[0]);
  }

  public Rectangle getBounds()
  {
    throw new RuntimeException(strings[0]);
  }
  
  public void setBounds (Rectangle r)
  {
    throw new RuntimeException(strings[0]);
  }
  
  public void setSelected (boolean b)
  {
    selected=b;
  }
  
  public boolean isSelected()
  {
    return selected;
  }

  public Icon getIcon()
  {
  	return null;
  }

  public void setIcon(Icon icon)
  {
  }

  public boolean isHovered()
  {
    return hovered;
  }
  
  public void setHovered(boolean b)
  {
    hovered=b;
  }

  public javax.swing.JComponent getComponent()
  {
    return component;
  }

  // Unmasks a stored message text.
  private static String decode (String s)
  {
    // Each character is XORed with one of five masks picked by its index modulo 5, and the result
    // is interned.
    char[] chars=s.toCharArray();
    for (int count=0;count<chars.length;count++)
    {
      int mask;
      switch (count%5)
      {
        case 0: mask=48; break;
        case 1: mask=113; break;
        case 2: mask=1; break;
        case 3: mask=116; break;
        default: mask=30; break;
      }
      chars[count]=(char)(chars[count]^mask);
    }
    return new String(chars).intern();
  }
}

/*
 * Contract for an editor item backed by a Swing component, covering its name, description, icon,
 * colors, focus, selection and hover state, container and bounds, and a factory for its
 * ActionModel renderer. BasicWidget implements it.
 */
package com.bravavex.editor;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.editor.actions.core.ActionModel;

interface Widget
{
	public abstract String getName();
	public abstract JComponent getView();
	/**
	 * In BasicWidget this and getView return the same component.
	 */
	public abstract JComponent getComponent();
	public abstract String getDescription();
	
  public void setName (String name);
  
  public void setHovered(boolean b);

  public boolean isHovered();

  public Icon getIcon();
	  
  public void setIcon(Icon icon);

  public ActionModel createRenderer();

  public void setBackground (java.awt.Color c);
  
  public void setForeground (java.awt.Color c);
  
  public void requestFocus();
  
  public JComponent getContainer();
  
  public void repaint();
  
  public Rectangle getBounds();
  
  public void setBounds (Rectangle r);
  
  public void setContainer (JComponent container);
  
  public void setSelected (boolean b);
  
  public boolean isSelected();
  
  public void setLabelAt (String label,int l);

  public String getItemName();

  public void setDescription(String text);

  public Rectangle getSavedBounds();

  public void setSavedBounds(Rectangle bounds);
  
	
}

/*
 * Wraps another LayoutManager2 and adjusts what it produces. Sizing queries and the string-keyed
 * add go straight to the delegate, while the constraint-keyed add also records each component's
 * constraints, which then key extra offsets built up through placeComponents. In layoutContainer
 * the delegate places the children first. Each child is then shrunk by the gaps and shifted and
 * grown by its key's offset, and any child with a swap partner takes that partner's slot. When a
 * target is set, it instead fills the container and every other child is collapsed.
 */
package com.bravavex.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

class ComponentMapLayout implements LayoutManager2
{
	private LayoutManager2 delegate;
	private ControlPanel host;
	JComponent target=null;
  /**
   * componentKeys maps a component to its constraints, keyBounds maps those constraints to an
   * offset rectangle shared by every component with the same key, and partners maps a component to
   * the one whose slot it takes.
   */
  Hashtable componentKeys=null,keyBounds=null,partners=null;
  int hgap=5,vgap=5;
  /**
   * Rebuilt by each full layout to map adjusted bounds back to components; swapComponents reads
   * it, so a layout or initMaps must come first.
   */
  private Hashtable boundsToComponent=null;
  private static final String strings=decode("");
  
  public ComponentMapLayout (ControlPanel h,LayoutManager2 l)
  {
  	host = h;
  	delegate=l;
  }
	
	void release()
	{
  	host = null;
  	this.initMaps();
	}
	
  void setDelegate (LayoutManager2 l)
  {
  	delegate=l;
  }
  
  LayoutManager2 getDelegate()
  {
  	return delegate;
  }
  
  public void setTarget (JComponent target_)
  {
  	target=target_;
  }
  
  public boolean hasTarget()
  {
  	if (target!=null) return true;
  	else return false;
  }
  
  /**
   * Linear reverse lookup by identity that returns the first matching key in the table's
   * unspecified order, or null.
   */
  Object findKey (Object object,Hashtable hash)
  {
  	for (Enumeration e=hash.keys();e.hasMoreElements();)
  	{
  		Object current=e.nextElement();
  		if (hash.get(current)==object)
  			return current;
  	}
  	return null;
  }
  
  Component  findPartner (Component c)
  {
  	return null;
  }
  
  void swapComponents (Component c1,Component c2)
  {
  	if (partners==null) partners=new Hashtable();
  	// Rectangle equality is by value, so this finds the component the last layout placed at these
  	// bounds, which is the owner of the slot c1 now holds, or c1 itself if unswapped. With no
  	// match the put below gets null, which Hashtable rejects with a NullPointerException.
  	Component c1_partner=(Component)boundsToComponent.get(c1.getBounds());
  	Component c2_partner=(Component)boundsToComponent.get(c2.getBounds());
  	Object k1=findKey(c1_partner,partners);
  	Object k2=findKey(c2_partner,partners);
  	if (k1!=null)
  		partners.remove(k1);
  	if (k2!=null)
  		partners.remove(k2);
  	// Example: with A and B unswapped this stores A to B and B to A, so the next layout gives A
  	// the slot of B and B the slot of A; the removals above drop older entries that pointed at
  	// these owners.
  	partners.put(c1,c2_partner);
  	partners.put(c2,c1_partner);
  }
  
  boolean hasMappedValue (Object value)
  {
  	if (componentKeys==null)
  		return false;
  	for (Enumeration e=componentKeys.elements();e.hasMoreElements();)
  	{
  		Object o=e.nextElement();
  		if (o==value)
  			return true;
  	}
  	return false;
  }
  
  public void addLayoutComponent(Component comp, Object constraints)
	{
  	// Null constraints reuse the ones recorded earlier for this component, so a re-added component
  	// keeps its key; a first add with null constraints fails at the put, since Hashtable rejects
  	// null values.
  	if (constraints==null&&componentKeys!=null)
  		constraints=componentKeys.get(comp);
    delegate.addLayoutComponent(comp,constraints);
    if (componentKeys==null)
      componentKeys=new Hashtable();
    componentKeys.put(comp,constraints);
	}
  
  public void removeLayoutComponent(Component comp)
	{
  	delegate.removeLayoutComponent(comp);
  	if (partners==null) return;
  	// Clears both directions of a swap: the entry whose value is comp, then comp's own entry and
  	// its partner's. componentKeys is kept, which the null-constraints path of addLayoutComponent
  	// depends on.
  	Object k1=findKey(comp,partners);
  	if (k1!=null)
  		partners.remove(k1);
  	Component partner=(Component)partners.get(comp);
  	if (partner!=null)
  		partners.remove(partner);
  	partners.remove(comp);
	}
  
  
  void removeMappings(Component component)
  {
    delegate.removeLayoutComponent(component);
    Object o=componentKeys.get(component);
    componentKeys.remove(component);
    // Unlike removeLayoutComponent, this also drops the key's offset, which affects every
    // component sharing that key; componentKeys must already exist.
    if (keyBounds!=null)
      keyBounds.remove(o);
    if (partners==null) return;
    partners.remove(component);
    Object k1=findKey(component,partners);
    if (k1!=null)
      partners.remove(k1);
  }
	
	public Dimension maximumLayoutSize(Container arg0)
	{
		return delegate.maximumLayoutSize(arg0);
	}
	
	public float getLayoutAlignmentX(Container arg0)
	{
		return delegate.getLayoutAlignmentX(arg0);
	}
	
	public float getLayoutAlignmentY(Container arg0)
	{
		return delegate.getLayoutAlignmentY(arg0);
	}
	
	public void invalidateLayout(Container arg0)
	{
		delegate.invalidateLayout(arg0);
	}

	public void addLayoutComponent(String arg0, Component arg1)
	{
		delegate.addLayoutComponent(arg0,arg1);
	}
	
	public Dimension preferredLayoutSize(Container parent)
	{
		return delegate.preferredLayoutSize(parent);
	}
	
	public Dimension minimumLayoutSize(Container parent)
	{
		return delegate.minimumLayoutSize(parent);
	}
  
  void initMaps()
  {
    componentKeys=new Hashtable();
    keyBounds=new Hashtable();
    partners=new Hashtable();
    boundsToComponent=new Hashtable();
  }
  
  private void addBounds(Component component,int x,int y,int w,int h)
  {
    Object o=componentKeys.get(component);
    if (o==null)
      throw new RuntimeException(strings);
    if (keyBounds==null)
      keyBounds=new Hashtable();
    Rectangle r=(Rectangle)keyBounds.get(o);
    // Repeated calls for one key add up: two calls with x=2 and w=10 leave x=4 and width=20.
    if (r!=null)
    {
      r.width+=w;
      r.height+=h;
      r.x+=x;
      r.y+=y;
      return;
    }
    r=new Rectangle(x,y,w,h);
    keyBounds.put(o,r);
  }
	
	int extendHeight (Component c,int height)
	{
		// Returns the height plus the key's stored extra height, or the height unchanged when
		// there is no key or no offset.
		Object o=componentKeys.get(c);
		if (o==null) return height;
		if (keyBounds==null) return height;
		Rectangle r=(Rectangle)keyBounds.get(o);
		if (r==null) return height;
		height+=r.height;
		return height;
	}
	
	int extendWidth (Component c,int width)
	{
		Object o=componentKeys.get(c);
		if (o==null) return width;
		if (keyBounds==null) return width;
		Rectangle r=(Rectangle)keyBounds.get(o);
		if (r==null) return width;
		width+=r.width;
		return width;
	}
  
  void placeComponents (ArrayList list,int x,int y,int w,int h)
  {
    for (int count=0;count<list.size();)
    {
      Component c=(Component)list.get(count);
      // A swapped component is resolved to its partner, first through its own entry and otherwise
      // by searching for the key that points to it, and the offset goes to that component's key.
      if (partners!=null)
      {
      	if (partners.containsKey(c))
      	{

      		c=(Component)partners.get(c);
      	}
      	else if (partners.containsValue(c))
      	{
      		for (Enumeration e_2=partners.keys();e_2.hasMoreElements();)
      		{
      			Component temp=(Component)e_2.nextElement();
      			Object val=partners.get(temp);
      			if (val==c)
      			{
      				c=temp;
      				break;
      			}
      		}
      	}
      }
      
        addBounds(c,x,y,w,h);
        count++;
    }
  }
  
  public void setHgap (int gap)
  {
    hgap=gap;
  }
  
  public void setVgap (int gap)
  {
    vgap=gap;
  }
  
  public void layoutContainer (Container c)
  {
  	// With a target the delegate is skipped: for a 400x300 container and gaps of 5 the target gets
  	// (5,5,390,290) and every other child an empty rectangle.
  	if (this.target==null) {}
  	else 
  	{
  		Rectangle r=c.getBounds();
  		r.setLocation(hgap, vgap);
  		r.width-=(2*hgap);
  		r.height-=(2*vgap);
  		target.setBounds(r);
  		target.invalidate();
  		target.validate();
  		Rectangle def=new Rectangle (0,0,0,0);
  		for (int count=0;count<c.getComponentCount();count++)
  		{
  			Component c_1=c.getComponent(count);
  			if (c_1!=target)
  				c_1.setBounds(def);
  		}
  		return;
  	}
    delegate.layoutContainer(c);
    // With no recorded constraints the delegate's placement stands, with no gap or offset applied.
    if (componentKeys==null) return;
    boundsToComponent=new Hashtable();
    Hashtable temp=new Hashtable();
    for (int count=0;count<c.getComponentCount();count++)
    {
      Component c0=c.getComponent(count);
      int x=0,y=0,w=0,h=0;
      Object key=componentKeys.get(c0);
      if (keyBounds!=null)
      {
        Rectangle r=(Rectangle)keyBounds.get(key);
        if (r!=null)
        {
          w=r.width;h=r.height;x=r.x;y=r.y;
        }
      }
      // A 100x40 result from the delegate with gaps of 5 and no offset becomes 95x35.
      c0.setSize(c0.getWidth()-hgap+w,c0.getHeight()-vgap+h);
      c0.setLocation(c0.getX()+x,c0.getY()+y);
      temp.put(c0,c0.getBounds());
      boundsToComponent.put(c0.getBounds(),c0);
      if (partners==null)
      {
        c0.invalidate();
        c0.validate();
      }
      else if (partners.containsKey(c0)==false)
      {
        c0.invalidate();
        c0.validate();
      }
    }
    if (partners==null) return;
    for (int count=0;count<c.getComponentCount();count++)
    {
      Component c0=c.getComponent(count);
      Component c1=(Component)partners.get(c0);
      if (c1!=null)
      {
        // temp holds bounds from before any swap, so two partners each read the other's unswapped
        // rectangle.
        Rectangle r=(Rectangle)temp.get(c1);
        c0.setBounds(r);
        c0.invalidate();
        c0.validate();
      }
    }
    
  }

  // Unmasks a stored message text.
  private static String decode (String s)
  {
    char[] chars=s.toCharArray();
    for (int count=0;count<chars.length;count++)
    {
      int mask;
      switch (count%5)
      {
        case 0: mask=34; break;
        case 1: mask=27; break;
        case 2: mask=1; break;
        case 3: mask=107; break;
        default: mask=123; break;
      }
      chars[count]=(char)(chars[count]^mask);
    }
    return new String(chars).intern();
  }
}

/*
 * Holds a value with its index and owning ItemContainer; toString returns the value's own text and
 * throws NullPointerException when value is null.
 */
package com.bravavex.jpdf.spinner;

public class
ComboItem
{
	public int		index;
	public Object		value;
	final ItemContainer container;

	public		ComboItem(ItemContainer container, int index, Object value)
			{
				this.container		= container;
				this.index	= index;
				this.value	= value;
			}
	public	int		getIndex()	{return index;}
	public	Object		getValue()	{return value;}
	public	String		toString()	{return value.toString();}
}

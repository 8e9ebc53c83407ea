/*
 * Defines an action that shows an icon from IconRegistry. When triggered, it asks the context
 * panel's host to toggle the item named after that panel. It relies on setContext having been
 * called, as ActionRegistry.createAction does for ContextAware classes.
 */
package com.bravavex.editor.actions.core.impl;

import com.bravavex.editor.actions.core.ContextAction;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.ui.IconRegistry;

import java.awt.event.ActionEvent;

public class ApplyAction
	extends ContextAction
	implements ActionMarker
{

	/**
	 * Stores the icon named in strings[1] under strings[0], the standard small-icon key of Swing
	 * actions.
	 */
	public ApplyAction()
	{
		super();
		boolean flag = pending;
		putValue(strings[0], IconRegistry.getInstance().getIcon(strings[1]));
		if(BaseObject.verbose)
			pending = !flag;
	}

	public static final String COMMAND_KEY;
	public static boolean pending;
	/**
	 * Filled by the static block, which runs before any constructor: index 0 is the property key
	 * and index 1 the icon name.
	 */
	private static final String strings[];

	/**
	 * Throws NullPointerException when no context is set, because getContextModel then returns
	 * null.
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		getContextModel().toggleItem(context.getName());
	}

	// decodes the obfuscated literals
	static 
	{
		// COMMAND_KEY is made by XORing each character with a key picked by its index modulo 5,
		// then interning the text.
		String as[] = new String[2];
		char c;
		char ac[] = "".toCharArray();
		int i = ac.length;
		
		for(int j = 0; i > j; j++){
			c = ac[j];
			switch(j % 5){
			case 0: // '\0'
				c = (char)(c ^ 0x64);
				break;
	
			case 1: // '\001'
				c = (char)(c ^ 0x57);
				break;
	
			case 2: // '\002'
				c = (char)(c ^ 0x77);
				break;
	
			case 3: // '\003'
				c = (char)(c ^ 0x68);
				break;
	
			default:
				c = (char)(c ^ 0x30);
				break;
			}
			ac[j] = c;
			i = i;
		}
	
		COMMAND_KEY = (new String(ac)).intern();
		char c1;
		char ac1[] = "".toCharArray();
		int i1 = ac1.length;
		
		for(int k1 = 0; i1 > k1; k1++){
			c1 = ac1[k1];
			switch(k1 % 5){
			case 0: // '\0'
				c1 = (char)(c1 ^ 0x64);
				break;
	
			case 1: // '\001'
				c1 = (char)(c1 ^ 0x57);
				break;
	
			case 2: // '\002'
				c1 = (char)(c1 ^ 0x77);
				break;
	
			case 3: // '\003'
				c1 = (char)(c1 ^ 0x68);
				break;
	
			default:
				c1 = (char)(c1 ^ 0x30);
				break;
			}
			ac1[k1] = c1;
			i1 = i1;
		}
	
		as[0] = "SmallIcon";
		
		char c2;
		char ac2[] = "".toCharArray();
		int i2 = ac2.length;
		
		for(int k2 = 0; i2 > k2; k2++){
			c2 = ac2[k2];
			switch(k2 % 5){
			case 0: // '\0'
				c2 = (char)(c2 ^ 0x64);
				break;
	
			case 1: // '\001'
				c2 = (char)(c2 ^ 0x57);
				break;
	
			case 2: // '\002'
				c2 = (char)(c2 ^ 0x77);
				break;
	
			case 3: // '\003'
				c2 = (char)(c2 ^ 0x68);
				break;
	
			default:
				c2 = (char)(c2 ^ 0x30);
				break;
			}
			ac2[k2] = c2;
			i2 = i2;
		}
	
		as[1] = "maximize";
		strings = as;
	}
}

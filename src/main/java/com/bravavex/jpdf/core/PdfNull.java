/*
 * Represents the PDF null value through a shared NULL instance that reports type code 3, treats
 * every PdfNull as equal, and writes the token set up in its static block.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;

public final class PdfNull extends PdfObject 
{
	public static final PdfNull NULL = new PdfNull();
	
	private static final String TOKEN;
	
	
	/**
	 * When flags is zero, only type code 3 counts; when flags is nonzero, only the low bit is
	 * tested, so 257 would also pass.
	 */
	public static final boolean isNull( final PdfValue object )
	{
		int type = object.getTypeCode();
		
		if( flags == 0 )
		{
			if( type == 3 )
			{
				return true;
			}
			
			type = 0;
		}
		
		return (type & 0x1) != 0;
	}
	
	
	public boolean equals( final Object o )
	{
		if( flags == 0 && o == null )
		{
			return false;
		}
		
		boolean b = o instanceof PdfNull;
		
		if( flags != 0 )
		{
			return b;
		}
		
		if( b )
		{
			return true;
		}
		
		b = false;
		return b;
	}
	
	
	/**
	 * This is a constant hash, which agrees with equals treating every PdfNull as equal.
	 */
	public int hashCode()
	{
		return -1001;
	}
	
	
	public void write( final ByteArrayBuilder builder )
	{
		builder.append( TOKEN );
	}
	
	
	public final int getTypeCode()
	{
		return 3;
	}
	
	
	
	
	static
	{
		char enddec[] = "".toCharArray();
		char c;
		int i;
			
		for( i = 0; i < enddec.length; i++ )
		{
			c = enddec[i];

			switch( i % 5 )
			{
				case 0  : c ^= 90; break;
				case 1  : c ^= 123; break;
				case 2  : c ^= 46; break;
				case 3  : c ^= 54; break;
				default : c ^= 127; break;
			}

			enddec[i] = c;		
		}
		
		
		TOKEN = "null";
	}
}

/*
 * Manages a dictionary of type code 257 that keeps a tree of PageNode kids under the FIELDS key,
 * alongside DA text, DR resources, a HIDDEN flag, SIG_FLAGS bits and a Q number. addNode either
 * appends a node directly or hangs it under a chain of intermediate nodes built by ensureNamePath,
 * which uses collectNames to index the existing tree by accumulated name. getPageList walks the
 * same tree through collectLeafPages. Many getters branch on PdfObject.flags, and when it is zero
 * a missing entry yields a default instead of null.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.font2.CachedFontObject;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

public final class PdfPage3 extends PdfDictionary4
{
	public static final int FLAG_TWO = 2;
	public static final int FLAG_ONE = 1;
		
	private static final String INVALID_NODE_MESSAGE;
	private static final String INVALID_CONTENT_MESSAGE;
	private static final String TEXT_SUFFIX;
		
	
	public static final boolean isPage( PdfValue object )
	{
		int type = object.getTypeCode();
		
		if( PdfObject.flags == 0 )
		{
			if( type == 257 )
			{
				return true;
			}
			
			type = 0;
		}
		
		return (type & 0x1) != 0;
	}
	
	
	
	public PdfPage3()
	{
	}
	
	
	
	public PdfPage3( final PdfPage3 source )
	{
		super( source );
	}
	
	
	
	/**
	 * Adds a node; a node whose name holds several path parts is placed under
	 * the chain of nodes named by all but its last part.
	 */
	public void addNode( final PageNode node ) throws PdfException, IOException
	{
		if( !node.isValid() )
		{
			throw new PdfException( INVALID_NODE_MESSAGE );
		}
		
		// getKids can return a fresh array that is not yet in the dictionary, so it is stored back
		// before anything is added to it.
		final PdfArray kids = this.getKids();
		this.setKids( kids );
		
		final PdfString nameValue = node.getName();
		final String name = ( nameValue == null ) ? null : nameValue.toString();
		
		// With flags zero, a node without a name goes straight into the top-level kids.
		if( PdfObject.flags == 0 && name == null )
		{
			kids.add( node );
			return;
		}
		
		// For a name such as a.b.c, the parent path a.b is found or created, and the node is
		// renamed c before being linked to that parent.
		if( ByteStrings.split( name, "" ).length > 1 )
		{
			final PageNode parent = this.ensureNamePath( name.substring( 0, name.lastIndexOf( '.' ) ) );
			parent.addChild( node );
			node.setName( new PdfString( name.substring( name.lastIndexOf( '.' ) + 1 ) ) );
			node.setParent( parent );
			return;
		}
		
		kids.add( node );
	}
	
	
	
	public PdfValue copy()
	{
		return new PdfPage3( this );
	}
	
	
	
	public final int getTypeCode()
	{
		return 257;
	}
	
	
	
	public PdfValue getParent7() throws PdfException, IOException
	{
		return this.getObject( PdfNames.CONTENT );
	}
	
	
	
	/**
	 * Builds the text of the CONTENT entry: null when it is missing, the decoded data of each
	 * array item that passes isExternal (others are skipped), or the decoded data of a single
	 * stream; any other value throws.
	 */
	public String getContentText() throws PdfException, IOException
	{
		final PdfValue content = this.getParent7();
		
		if( PdfObject.flags == 0 && content == null )
		{
			return null;
		}
		
		if( PdfArray.isArray( content ) )
		{
			final PdfArray array = (PdfArray) content;
			final StringBuffer buffer = new StringBuffer();
			
			for( int i = 0; i < array.size(); i++ )
			{
				final PdfValue item = array.get( i );
				
				if( PdfStream.isExternal( item ) )
				{
					buffer.append( ByteStrings.decode( ((PdfStream) item).getData() ) );
				}
			}
			
			return buffer.toString();
		}
		
		if( !PdfStream.isExternal( content ) )
		{
			throw new PdfException( INVALID_CONTENT_MESSAGE );
		}
		
		return ByteStrings.decode( ((PdfStream) content).getData() );
	}
	
	
	
	/**
	 * Finds the deepest existing node along the given path and creates the
	 * missing nodes below it; returns the node for the last path part.
	 */
	private PageNode ensureNamePath( final String name ) throws PdfException, IOException
	{		
		final String[] parts = ByteStrings.split( name, "" );
		
		// cumulative[i] joins parts 0 through i in order, so each entry can be matched against the
		// keys that collectNames builds.
		final String[] cumulative = new String[ parts.length ];
		
		cumulative[0] = new String( parts[0] );
		
		
		for( int i = 1; i < parts.length; i++ )
		{
			cumulative[i] = new String( cumulative[i - 1] + "" + parts[i] );
		}
		
		
		final LruCache map = new LruCache( 20 );
		final PdfArray kids = this.getKids();
		int offset = -1;
		
		// Indexes every existing node in the tree by its accumulated name before searching.
		for( int i = 0; i < kids.size(); i++ )
		{
			final PageNode child = (PageNode) kids.get( i, Defaults.NODE );
			this.collectNames( child, "", map );
		}
		
		// Searches from the longest prefix down and stops at the first hit. For parts a, b, c
		// where only the key for a and b exists, offset becomes 1 and only c is created.
		for( int remaining = cumulative.length - 1; remaining >= 0 && offset == -1; remaining-- )
		{
			if( map.containsKey( cumulative[ remaining ] ) )
			{
				offset = remaining;
			}
		}
		
		
		PageNode accumulated;
		
		// When no prefix exists, a new top-level node named after parts[0] is registered with the
		// document and added to kids, and offset 0 means the loop below creates the remaining
		// parts.
		if( offset == -1 )
		{
			accumulated = new PageNode();
			this.getDocument().flushObject( accumulated );

			kids.add( accumulated );

			accumulated.setName( new PdfString( parts[0] ) );
			offset = 0;
		}
		else
		{
			accumulated = (PageNode) map.get( cumulative[ offset ] );
		}
		
		
		// Each new node is registered with the document, linked to its parent in both directions,
		// named, and then becomes the parent of the next part.
		for( int j = offset + 1; j < parts.length; j++ )
		{
			final PageNode sub = new PageNode();
			this.getDocument().flushObject( sub );

			accumulated.addChild( sub );
			sub.setParent( accumulated );

			sub.setName( new PdfString( parts[ j ] ) );

			accumulated = sub;
		}
		
		return accumulated;
	}
	
	
	
	/**
	 * Only nodes of type code 17152 are indexed. A named node is stored under the prefix followed
	 * by its name, while an unnamed node is not stored but its kids are still visited with the
	 * unchanged prefix.
	 */
	private void collectNames( final PageNode node, final String prefix, final LruCache map ) throws PdfException, IOException
	{
		if( node.getTypeCode() == 17152 )
		{
			String name = new String( prefix );

			final PdfString s = node.getName();

			if( s != null )
			{
				String separator = name;
				
				if( PdfObject.flags == 0 )
				{
					separator = (name.length() > 0) ? "" : "";
				}
				
				name += separator + s.toString();
				map.put( name, node );
			}
			
			final PdfArray kids = node.getKids();
			
			// With flags zero, recursion stops at a node whose kids are missing or empty.
			if( PdfObject.flags == 0 && kids == null )
			{
				return;
			}
			
			final int len = kids.size();
			
			if( PdfObject.flags == 0 && len <= 0 )
			{
				return;
			}
			
			for( int i = 0; i < kids.size(); i++ )
			{
				final PageNode child = (PageNode) kids.get( i, Defaults.NODE );
				this.collectNames( child, name, map );
			}
		}
	}
	
	
	
	public PdfString getText2() throws PdfException, IOException
	{
		return (PdfString) this.getObject( PdfNames.DA );
	}
	
	
	public PageDictionary getResources() throws PdfException, IOException
	{
		return (PageDictionary) this.resolveObject( PdfNames.DR, Defaults.DICTIONARY );
	}
	
	
	
	public PageNode getKid( final int index ) throws PdfException, IOException
	{
		return (PageNode) this.getKids().get( index, Defaults.NODE );
	}
	
	
	/**
	 * Returns the FIELDS entry. With flags zero and no entry, a new empty array is returned
	 * without being stored, so callers that add to it must call setKids.
	 */
	public PdfArray getKids() throws PdfException, IOException
	{
		PdfArray kids = (PdfArray) this.getObject( PdfNames.FIELDS );
		
		if( PdfObject.flags == 0 && kids == null )
		{
			kids = new PdfArray();
		}
		
		return kids;
	}
	
	
	public int getKidCount() throws PdfException, IOException
	{
		final PdfArray kids = this.getKids();
		
		if( PdfObject.flags == 0 && kids == null )
		{
			return 0;
		}
		
		return kids.size();
	}
	
	
	/**
	 * With flags zero, a missing HIDDEN entry reads as false.
	 */
	public boolean isHidden() throws PdfException, IOException
	{
		PdfBoolean hidden = (PdfBoolean) this.getObject( PdfNames.HIDDEN );
		
		if( PdfObject.flags == 0 && hidden == null )
		{
			return false;
		}
		
		boolean value = hidden.getValue();
		
		return value;
	}
	
	/**
	 * With flags zero, a missing Q entry yields a new zero number that is not stored.
	 */
	public PdfNumber getFontCache() throws PdfException, IOException
	{
		PdfNumber n = (PdfNumber) this.getObject( PdfNames.Q );
		
		if( PdfObject.flags == 0 && n == null )
		{
			n = new PdfNumber( 0 );
		}
		
		return n;
	}
	
	/**
	 * With flags zero, a missing SIG_FLAGS entry reads as 0.
	 */
	public int getFlags() throws PdfException, IOException
	{
		PdfValue flags = this.getObject( PdfNames.SIG_FLAGS );
		
		if( PdfObject.flags == 0 && flags == null )
		{
			return 0;
		}
		
		return ( (PdfNumber) flags ).intValue();
	}
	
	
	
	/**
	 * Bits are only ever added here. With current value 1 (FLAG_ONE), addFlags(FLAG_TWO) stores 3.
	 */
	public void addFlags( final int flags ) throws PdfException, IOException
	{
		final int cur = this.getFlags();
		
		final int newFlags = cur | flags;
		
		this.put( PdfNames.SIG_FLAGS, new PdfNumber( newFlags ) );
	}
	
	
	
	public void addKid( final PageNode kid ) throws PdfException, IOException
	{
		// The kids array is stored before the add for the same reason as in addNode.
		final PdfArray kids = this.getKids();
		this.setKids( kids );
		kids.add( kid );
	}
	
	public void setKids( final PdfArray array ) throws PdfException, IOException
	{
		this.put( PdfNames.FIELDS, array );
	}
	
	
	/**
	 * With flags zero and a changed value, true stores HIDDEN as true and false removes the key.
	 * In every case the CONTENT entry is then removed.
	 */
	public void setHidden( final boolean value ) throws PdfException, IOException
	{
		PdfPage3 g = this;
		
		if( PdfObject.flags == 0 && g.isHidden() != value )
		{
			if( value == true )
			{
				g.put( PdfNames.HIDDEN, new PdfBoolean(true) );

				if( PdfObject.flags != 0 )
				{
					g.remove( PdfNames.HIDDEN );
				}
			}
			else
			{
				g.remove( PdfNames.HIDDEN );
			}
		}
		
		g = this;
		
		
		g.remove( PdfNames.CONTENT );
	}
	
	
	public void setTitle( final PdfString name ) throws PdfException, IOException
	{
		this.put( PdfNames.DA, name );
	}
	
	
	public void setResources( final PageDictionary dictionary ) throws PdfException, IOException
	{
		this.put( PdfNames.DR, dictionary );
	}
	
	
	public void replaceResources( final PageDictionary dictionary ) throws PdfException, IOException
	{
		this.put( PdfNames.DR, dictionary );
	}
	
	
	/**
	 * Replaces the resources with a new dictionary holding one font, which is registered with the
	 * document before setUp. The DA text is set to a slash, the font's resource name and
	 * TEXT_SUFFIX, and any existing kids are dropped by storing an empty array.
	 */
	public void reset() throws PdfException, IOException
	{
		final PageDictionary pageDict = new PageDictionary();
		this.replaceResources( pageDict );
		
		
		final CachedFontObject font = new CachedFontObject();
		this.getDocument().flushObject( font );
		font.setUp( PdfNames.FONT_NAME );
		
		final PdfName name = pageDict.addStream( (AbstractFont) font );
		this.setTitle( new PdfString("" + '/' +  name.toString() + TEXT_SUFFIX ) );
		
		this.setKids( new PdfArray() );
	}
	
	
	// Walks the subtree from the last kid to the first and clears every node
	// whose flag is set and which is empty.
	private void removeEmptyChildren( final PageNode root ) throws PdfException, IOException
	{
		int i = root.getKidCount();
		
		for( --i; i >= 0; --i )
		{
			PageNode kid = root.getKid( i );
			
			// With flags zero, the recursion runs first, so a kid's descendants are cleared before
			// the kid itself is tested for emptiness.
			if( PdfObject.flags == 0 && kid.getKids() != null )
			{
				this.removeEmptyChildren( kid );
			}

			boolean bHidden = kid.isHiddenFlag();

			if( bHidden == true )
			{
				boolean isEmpty0 = kid.isEmpty();
				
				if( isEmpty0 == true )
				{
					// A kid is cleared only when its flag is set and it is empty; onCreate runs,
					// then its flag is reset to false.
					kid.onCreate();
					kid.setHidden2( false );
				}
			}
		}	
		
		
		// After its kids, the root gets the same test as each kid.
		boolean bHidden2 = root.isHiddenFlag();
		
		if( bHidden2 == false )
		{
			return;
		}
		
		bHidden2 = root.isEmpty();

		if( bHidden2 == false )
		{
			return;
		}

		root.onCreate();

		root.setHidden2( false );
	}
	
	
	public void removeUnused() throws PdfException, IOException
	{
		// The count is read once, and only top-level kids whose flag is set are processed.
		final int pageCount = getKids().size();
		
		for( int i = 0; i < pageCount; i++ )
		{
			final PageNode node = getKid( i );
			
			if( node.isHiddenFlag() )
			{
				this.removeEmptyChildren( node );
			}	
		}
	}
	
	
	
	/**
	 * Gathers the references of the named nodes in the tree and attaches the document to the
	 * resulting array through setValue.
	 */
	public PdfArray getPageList() throws PdfException, IOException
	{
		final PdfArray items = new PdfArray( 20 );
		
		this.collectLeafPages( getKids(), items );
		items.setValue( this.getDocument() );
		return items;
	}
	
	
	private void collectLeafPages( final PdfArray kids, final PdfArray pageRefs ) throws PdfException, IOException
	{	
		PdfIndirectReference ref = null;
		PageNode child = null;
		
		for( int i = 0; i < kids.size(); i++ )
		{
			// Each kid item is cast to an indirect reference, so the stored reference, rather than
			// the loaded node, is what gets collected.
			ref = (PdfIndirectReference) kids.getItems().get( i );
			child = (PageNode) getDocument().loadObject( ref, Defaults.NODE );
			
			final PdfString name = child.getName();
			
			// A named node counts as a leaf and its subtree is not visited. An unnamed node is
			// descended into only if it has a KIDS key; otherwise it is skipped.
			if( name != null )
			{		
				pageRefs.add( ref );
				continue;
			}
			
			final PdfName nodeName = PdfNames.KIDS;
			
			if( child.hasKey( nodeName ) )
			{
				final PdfArray childKids = child.getKids();
				
				collectLeafPages( childKids, pageRefs );
			}
		}	
	}
	
	
	/**
	 * Fills the two exception messages used by addNode and getContentText and the suffix that
	 * reset appends to the DA text.
	 */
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
				case 0  : c ^= 121; break;
				case 1  : c ^= 28; break;
				case 2  : c ^= 92; break;
				case 3  : c ^= 66; break;
				default : c ^= 125; break;
			}

			enddec[i] = c;		
		}
		
		
		INVALID_NODE_MESSAGE = new String( enddec ).intern();
		
		
		enddec = "".toCharArray();

			
		for( i = 0; i < enddec.length; i++ )
		{
			c = enddec[i];

			switch( i % 5 )
			{
				case 0  : c ^= 121; break;
				case 1  : c ^= 28; break;
				case 2  : c ^= 92; break;
				case 3  : c ^= 66; break;
				default : c ^= 125; break;
			}

			enddec[i] = c;		
		}
		
		
		INVALID_CONTENT_MESSAGE = new String( enddec ).intern();
		
		
		
		enddec = "".toCharArray();

			
		for( i = 0; i < enddec.length; i++ )
		{
			c = enddec[i];

			switch( i % 5 )
			{
				case 0  : c ^= 121; break;
				case 1  : c ^= 28; break;
				case 2  : c ^= 92; break;
				case 3  : c ^= 66; break;
				default : c ^= 125; break;
			}

			enddec[i] = c;		
		}
		
		
		TEXT_SUFFIX = new String( enddec ).intern();
	}
}

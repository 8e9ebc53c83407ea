/*
 * Reads parts of a CFF font from a parsed key/value dictionary: each reading method looks up one
 * entry's number, seeks the shared CffReader to that offset and decodes the table there.
 * readLocations fills a per-glyph array from flat or range formats, readGlyphData splits an INDEX
 * into byte arrays, readGlyphs parses each nested dictionary of an INDEX and hands it to
 * FontLoader, and readCharacterMap assigns one byte value per glyph. All these reads move the one
 * reader, so each method seeks before reading and leaves the reader wherever its last read ended.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.FloatStack;

import java.awt.FontFormatException;
import java.io.IOException;

final class FontTableReader extends KeyValueMap
{
	/**
	 * Lookup keys, used by position only.
	 */
	private static final String[] keys;
	static{
		// Eleven slots are filled in order; slots 1, 3 and 7 take the transformed char array and
		// the others a literal, so reordering here changes which entry every method reads.
		String[] _s = new String[11];
		char[] _c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[0] = "FDArray";

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[1] = new String(_c).intern();

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[2] = "FDSelect";

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[3] = new String(_c).intern();

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[4] = "ROS";

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[5] = "Encoding";

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[6] = "charset";

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[7] = new String(_c).intern();

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[8] = "CharStrings";

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[9] = "CharstringType";

		_c = "".toCharArray();
		for(int i=0; i<_c.length; i++)
			switch(i%5){
				case 0: _c[i] ^= 'K'; break;
				case 1: _c[i] ^= 'M'; break;
				case 2: _c[i] ^= '-'; break;
				case 3: _c[i] ^= '{'; break;
				default: _c[i] ^= 'M'; break;
			}
		_s[10] = "Private";

		keys = _s;
	}

	//locations
	public int[] readLocations(CffReader reader, int charStrings) throws FontFormatException, IOException
	{
		Object o = get(FontTableReader.keys[6]);
		// A missing entry counts as offset 0.
		int offset = (o == null) ? (0) : (((Number)o).intValue());
		
		// Offsets 0, 1 and 2 are not read from the font: 0 gives null, and 1 and 2 give the same
		// DictKeys array on every call.
		if(offset==0)
			return null;
		else if(offset==1)
			return DictKeys.ONE_VALUE;
		else if(offset==2)
			return DictKeys.TWO_VALUES;
		
		reader.seek(offset);
		int[] locations = new int[charStrings];
		// Slot 0 is fixed at 0 and never read from the table, so table values start at slot 1.
		locations[0] = 0;
		
		int format = reader.read();
		
		switch(format)
		{
			// Format 0 stores one two-byte value for each remaining slot.
			case 0:
				for(int i=1; i<charStrings; i++)
					locations[i] = reader.readUnsigned(2);
				return locations;
				
			case 1:
			case 2:	
				break;
				
			default:
				// Unknown formats throw, with a message built from keys[7] and the format number.
				throw new FontFormatException(keys[7] + format);
		}

		// Each range gives a start and a count of extra values; for example, first=5 and last=2
		// fill three slots with 5, 6 and 7. The inner loop also stops at charStrings, so a range
		// running past the end is cut short.
		int i=1;
		while(i < charStrings)
		{
			int first = reader.readUnsigned(2);
			// format 1 stores the range size in one byte, format 2 in two
			int last = (format == 1) ? reader.read() : reader.readUnsigned(2);
			for(int n=0; n<=last && i<charStrings; i++, n++)
				locations[i] = first+n;
		}
		
		return locations;
	}
	
	//glyphs
	public byte[][] readGlyphData(CffReader reader) throws IOException, FontFormatException
	{
		Object o = get(FontTableReader.keys[8]);
		// The entry must exist, since a null here fails when unboxed.
		int offset = ((Number)o).intValue();
		reader.seek(offset);
		
		int[] offsets = reader.readOffsets();
		// An INDEX with n+1 offsets holds n entries; for example, offsets {1, 4, 9} give two
		// entries of 3 and 5 bytes.
		int charStrings = offsets.length-1;

		byte[][] data = new byte[charStrings][];
		for(int i=0; i<charStrings; i++)
		{
			int length = offsets[i+1] - offsets[i];
			data[i] = new byte[length];
			// Entries are read back to back with no seek, so this depends on readOffsets leaving
			// the reader at the first entry's data.
			reader.read(data[i]);
		}
		return data;
	}
	
	public int getIndexFormat()
	{
		Object o = get(FontTableReader.keys[9]);
		// An absent entry defaults to 2.
		return (o==null) ? (2) : (((Number)o).intValue());
	}

	public int getGlyphCount()
	{
		Object o = get(FontTableReader.keys[5]);
		// An absent entry gives 0.
		return (o==null) ? (0) : (((Number)o).intValue());
	}

	public FontInfo[] readGlyphs(CffReader reader) throws IOException, FontFormatException
	{
		Object o = get(FontTableReader.keys[0]);
		int indexOffset = ((Number)o).intValue();
		
		reader.seek(indexOffset);
		// All offsets are read before the loop, so seeks made by parseDict and FontLoader do not
		// change which entries are visited.
		int[] offsets = reader.readOffsets();
		int entries = offsets.length-1;
		
		FontInfo[] fonts = new FontInfo[entries];
		for(int i=0; i<entries; i++)
		{
			int offset = offsets[i];
			int length = offsets[i+1] - offset;
			// Each entry's offset and length go straight to parseDict, giving a nested
			// FontTableReader.
			FontTableReader table = reader.parseDict(offset, length);
			FontLoader loader = FontLoader.getInstance();
			CharProcs procs = loader.readGlyphs(reader, table);
			
			FontInfo fi = new FontInfo();
			fi.setCharProcs(procs);
			fonts[i] = fi;
		}
		return fonts;
	}

	//values
	public int[] readCharacterMap(CffReader reader, int glyphs, int charStrings) throws IOException
	{
		Object o = get(FontTableReader.keys[2]);
		int offset = ((Number)o).intValue();
		
		reader.seek(offset);
		int format = reader.read();
		
		int[] values = new int[charStrings];
		switch(format)
		{
			// Format 0 is one byte per glyph; any other format number is read as ranges.
			case 0:
			    for(int i=0; i<charStrings; i++)
			    	values[i] = reader.read();
			    return values;
			    
		}
		
		// Range layout is a count, then the first glyph, then for each range a one-byte value and
		// the two-byte start of the next range, which also ends the current one. For example,
		// first=0, value 3, next=10 sets glyphs 0 to 9 to 3.
		int nRanges = reader.readUnsigned(2);
		int first = reader.readUnsigned(2);
		
		int entry = 0;
		for(int i=0; i<nRanges; i++)
		{
			int nLeft = reader.read();
			int nGlyphs = reader.readUnsigned(2);
			
			for(int j=first; j<nGlyphs; j++)
				values[j] = nLeft;
			
			first = nGlyphs;
			// After the loop this holds the last range's end.
			entry = nGlyphs;
		}

		// A mismatch with glyphs is only logged, and the array is still returned.
		if(entry != glyphs)
			DebugLog.sendMessageChecked(keys[3], keys[1]);

		return values;
	}

	public FloatStack getFontProgram(){
		// Returns null when the entry is absent, and throws ClassCastException if it holds
		// anything other than a FloatStack.
		return (FloatStack)get(keys[10]);
	}
	
	public boolean hasGlyphData(){
		// Only checks that ROS is present; its value is not read.
		return (get(FontTableReader.keys[4]) != null);
	}
}

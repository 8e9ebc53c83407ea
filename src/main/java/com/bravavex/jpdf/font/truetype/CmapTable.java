package com.bravavex.jpdf.font.truetype;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.CidTextMeasurer;
import com.bravavex.jpdf.core.encoding.FontLoader;
import com.bravavex.jpdf.core.encoding.NameArray;
import com.bravavex.jpdf.cmap.CMap;

import java.io.IOException;

public final class CmapTable {
    private int[] ranges;
    private int   format;
    private CharEncoding lookup;

    public CmapTable(TrueTypeParser parser) throws IOException {
        int    i;
        int    size;
        int    offset;
        int[]  ranges;
        
        size = parser.getTableOffset(PathFlags.tagHash15);
        if (size < 4) {
            this.lookup = FontLoader.get(PdfNames.defaultEncoding);
            return;
        }
        offset = parser.getLength();
       
        parser.readUnsignedShort();
        ranges = new int[(parser.readUnsignedShort() * 3)];
        // each entry holds platform id, encoding id and the absolute subtable offset
        for ( i = 0; i < ranges.length; i++) {
            ranges[i++] = parser.readUnsignedShort();
            ranges[i++] = parser.readUnsignedShort();
            ranges[i] = offset + parser.readInt();
        }
        this.ranges = ranges;
        this.lookup = readSubtable(parser, 3, 0);
        if (lookup == null) {
            this.lookup = readSubtable(parser, 3, 1);
            if (lookup == null) {
                this.lookup = readSubtable(parser, 1, 0);
            }
        }
    }

    public boolean hasGlyph(int code) {
        return this.lookup.contains((char)code);
    }
    public CharEncoding getLookup() {
        return this.lookup;
    }
    private static final String[] strings;

    // decodes the obfuscated message strings
    static
    {
        String[] arrstring = new String[3];
        char[] chars = "".toCharArray();
        int offset = 0;
        for (int numBytes = chars.length; offset < numBytes; offset++) {
            int i = (((offset)%5)==0)?':':((((offset)%5)==1)?'?':((((offset)%5)==2)?'c':((((offset)%5)==3)?'\u0005':'\u0015')));
            chars[offset] = (char)(chars[offset] ^ i);
        }
        arrstring[0] = new String(chars).intern();
        chars = "".toCharArray();
        offset = 0;
        for (int numBytes = chars.length; offset < numBytes; offset++) {
            int i = (((offset)%5)==0)?':':((((offset)%5)==1)?'?':((((offset)%5)==2)?'c':((((offset)%5)==3)?'\u0005':'\u0015')));
            chars[offset] = (char)(chars[offset] ^ i);
        }
        arrstring[1] = new String(chars).intern();
        chars = "".toCharArray();
        offset = 0;
        for (int numBytes = chars.length; offset < numBytes; offset++) {
            int i = (((offset)%5)==0)?':':((((offset)%5)==1)?'?':((((offset)%5)==2)?'c':((((offset)%5)==3)?'\u0005':'\u0015')));
            chars[offset] = (char)(chars[offset] ^ i);
        }
        arrstring[2] = new String(chars).intern();
        strings = arrstring;
    }

    public CharEncoding readSubtable(TrueTypeParser parser, int platformId, int encodingId) throws IOException {
        int    length;
        int    segCount;
        int[]  endCodes;
        int[]  startCodes;
        int[]  idDeltas;
        int    offset;
        int[]  glyphIds;
        
        offset = findRange(platformId, encodingId);
        if (offset == -1) {
            return null;
        }
        parser.seek(offset);
        this.format = parser.readUnsignedShort();
        length = parser.readUnsignedShort();
        
        parser.readUnsignedShort();

        switch (this.format) 
        {
            default:
                DebugLog.sendCommand(strings[2], new StringBuffer(strings[1]).append(this.format).append(strings[0]).toString());
                return null;
            case 0:
            {
                glyphIds = new int[(length - 6)];
                for ( int index = 0; index < glyphIds.length; index++)
                {
                    glyphIds[index] = parser.readByte();
                }
                
                return new NameArray(glyphIds);
            }
            case 4:
            {
                segCount = parser.readUnsignedShort() >> 1;
                parser.skip(6);
                endCodes = new int[segCount];
                for (int segment = 0; segment < segCount; segment++)
                {
                    endCodes[segment] = parser.readUnsignedShort();
                }
                parser.skip(2);
                startCodes = new int[segCount];
                for (int segment = 0; segment < segCount; segment++)
                {
                    startCodes[segment] = parser.readUnsignedShort();
                }
                idDeltas = new int[segCount];
                for (int segment = 0; segment < segCount; segment++)
                {
                    idDeltas[segment] = parser.readFixedShort();
                }
                CMap      map = null;
                for (int segment = 0; segment < segCount; segment++)
                {
                    int tablePos = parser.getLength();
                    int rangeOffset = parser.readUnsignedShort();
                    int startCode = startCodes[segment];
                    if (startCode == 65535)
                    {
                        continue;
                    }
                    int endCode = endCodes[segment];
                    int delta = idDeltas[segment];
                    char gti[] = new char[endCode - startCode + 1];
                    int glyphIndex = 0;
                    for (int c = startCode; c <= endCode; c++, glyphIndex++)
                    {
                        int glyphIndexValue;
                        if (rangeOffset == 0)
                        {
                            glyphIndexValue = (c + delta) & 0xffff;
                        }
                        else {
                            int currentPos = parser.getLength();
                            parser.seek((c - startCode) * 2 + tablePos + rangeOffset);
                            glyphIndexValue = parser.readUnsignedShort();
                            parser.seek(currentPos);
                            if (glyphIndexValue != 0) {
                                glyphIndexValue = (glyphIndexValue + idDeltas[segment]) & 0xffff;
                            }
                        }
                        gti[glyphIndex] = (char)glyphIndexValue;
                    }
                    map = CMap.extend(map, startCode, 2, gti);
                }
                return CidTextMeasurer.fromCMap(map);
            }
            case 6: {
                int firstCode = parser.readUnsignedShort();
                int entryCount = parser.readUnsignedShort();
                char[] glyphs = new char[entryCount];
                for (int index = 0; index < entryCount; index++) {
                    glyphs[index] = (char) parser.readUnsignedShort();
                }
                CMap      map = null;
                map = CMap.extend(map, firstCode, 2, glyphs);
                return CidTextMeasurer.fromCMap(map);
            }
        }
    }

    public int getValue(int code) {
        return this.lookup.lookup(code);
    }

    public int getReverse(int value) {
        return this.lookup.reverseLookup(value);
    }

    private int findRange(int platformId, int encodingId) {
        int i;
        for (i = 0; i < ranges.length; i += 3)
        {
            if (ranges[i] != platformId) continue;
            if (ranges[i + 1] != encodingId) continue;
            return ranges[i + 2];
        }
        return -1;
    }

    public int getFormat() {
        return this.format;
    }
}

/*
 * Reads up to twenty name strings, one per name id, from a font's naming table. The constructor
 * walks the name records once, ranks each with pickPlatform and keeps a string only when its rank
 * beats the one already stored for that id. Two-byte text whose high bytes are all zero is
 * narrowed to one character per pair. getName then returns the stored string, or null when no
 * record supplied one.
 */
package com.bravavex.jpdf.font.truetype;

import java.awt.FontFormatException;
import java.io.IOException;

public final class NameTable
{
    private static final int NAME_COPYRIGHT = 0;
    private static final int NAME_FAMILY    = 1;
    private static final int NAME_UNIQUE_ID = 3;
    private String[] names;
    private boolean  isCompact;

    public NameTable(TrueTypeParser parser) throws IOException, FontFormatException
    {
        int    length;
        int    tableStart;
        int    nameCount;
        int    storageOffset;
        int    limit;
        byte[] nameIndices;
        String name;
        int    platform;
        int    encoding;
        int    nameID;
        int    nameLength;
        int    nameOffset;
        int    priority;

        this.names = new String[20];
        length = parser.getTableOffset(PathFlags.tagHash14);
        // A table shorter than its six-byte header leaves every name null.
        this.isCompact = (length >= 6);
        if (!this.isCompact)
        {
            return;
        }
        tableStart = parser.getLength();
        parser.readUnsignedShort();
        nameCount = parser.readUnsignedShort();
        storageOffset = tableStart + parser.readUnsignedShort();

        // Each record takes twelve bytes, so the count is capped by what fits: a length of 126
        // allows at most ten records.
        limit = Math.min(nameCount, (length - 6) / 12);
        nameIndices = new byte[20];

        while (--limit >= 0)
        {
            platform = parser.readUnsignedShort();
            parser.readUnsignedShort();
            encoding = parser.readUnsignedShort();
            nameID = parser.readUnsignedShort();
            nameLength = parser.readUnsignedShort();
            nameOffset = parser.readUnsignedShort();

            if (nameID >= 20)
            {
                continue;
            }

            // keep only the record with the highest priority for each name id
            priority = pickPlatform(platform, encoding);

            // nameIndices starts at zero, so any record beats an empty slot, while a record of
            // equal rank never replaces a name already kept.
            if (priority <= nameIndices[nameID])
            {
                continue;
            }

            name = parser.readAsciiString(storageOffset + nameOffset, nameLength);

            if (this.isSingleByte(name))
            {
                name = this.compactString(name);
            }

            name = name.trim();

            // A blank name is dropped without raising the slot's rank, so a lower-ranked record
            // can still fill it.
            if (name.length() > 0)
            {
                this.names[nameID] = name;
                nameIndices[nameID] = (byte)priority;
            }
        }
    }

    private int pickPlatform(int platform, int encoding)
    {
        if (platform == 0)
        {
            return 127;
        }
        
        if (encoding == 0)
        {
            return 126;
        }
        
        return 1;
    }

    /**
     * True when every even-index char is zero; an empty string also counts as true.
     */
    private boolean isSingleByte(String name)
    {
        char ch;

        ch = '\001';

        for (int index = 0; index < name.length(); index += 2)
        {
            if (name.charAt(index) != 0)
            {
                ch = '\0';

                break;
            }
        }

        return (ch != 0);
    }

    private String compactString(String name)
    {
        StringBuffer result = new StringBuffer();
        
        // Keeps the odd-index chars, so zero, A, zero, B becomes AB.
        for (int index = 1; index < name.length(); index   += 2)
        {
            result.append(name.charAt(index));
        }

        return result.toString();
    }

    public String getName(int type)
    {
        // type must lie from 0 to 19, or the array access throws.
        return this.names[type];
    }
}

package com.bravavex.bytes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Exif metadata segment.  Parses the IFD entries of the segment into a map
 * of tags and writes the map back into the segment data.
*/
public class ExifData extends ByteBuffer {
    
    public final static int NONE = -1;
    
    protected boolean bigEndian;
    protected HashMap tags;
    
    public ExifData() {
        this((JpegFile)null);
    }
    
    /**
     * Creates an empty ExifData object.
     *
     * @param inJpegFile  JpegFile containing this ExifData object.
    */
    public ExifData(JpegFile inJpegFile) {
        super(225); // APP1 marker
        bigEndian = false;
        tags = new HashMap();
        loaded = false;
    }
    
    /**
     * Creates an ExifData segment with initial data.
     *
     * @param inData      Initial data for this object.
     * @param inJpegFile  JpegFile containing this ExifData object.
    */
    public ExifData(byte[] inData, JpegFile inJpegFile) throws BufferException {
        super(225, inData, inJpegFile);
    }
    
    /**
     * Creates a HashMap describing the contents of this metadata segment,
     * including every stored tag.
     *
     * @return  A HashMap of key-value pairs describing the contents of this metadata segment.
    */
    public HashMap describe() {
        HashMap map = super.describe();
        
        map.put(strings[17], strings[16]);
        
        Iterator s = tags.keySet().iterator();
        while (s.hasNext())
        {
            Object key = s.next();
            map.put(key.toString(), tags.get(key));
        }

        if (map.containsKey(strings[5])) {
            map.put(strings[5], strings[18]);
        }
        if (map.containsKey(strings[19])) {
            map.put(strings[19], strings[18]);
        }
        
        return map;
    }
    
    /**
     * Returns the HashMap where Exif tags and their data are actually stored.
     *
     * @return  A HashMap filled with Exif tags and their data for this segment.
    */
    public HashMap getTags() {
        return tags;
    }

    /**
     * Returns the object associated with the provided tag name.
     * The object may be an Integer, String, HashMap, or a Vector of one of
     * those.  The HashMap type holds rational data.
     *
     * @param name  Tag name whose value is desired.
     * @return      Object associated with tag name.
    */
    public Object getValue(String name) {
        return tags.get(name);
    }

    /**
     * Returns the string form of the value associated with a particular
     * Exif tag, or null if the tag is not present.
     *
     * @param name  Tag name whose value is desired.
     * @return      String associated with tag name, or null.
    */
    public String getString(String name) {
        Object obj = tags.get(name);
        if (obj != null)
            return obj.toString();
        return null;
    }

    /**
     * Returns an integer value associated with a particular Exif tag.
     * Rational values are truncated.  If the tag is missing or holds another
     * kind of value, returns defaultVal.
     *
     * @param name        Tag name whose value is desired.
     * @param defaultVal  Value to return if tag is not found.
     * @return            Integer associated with tag name.
    */
    public int getInt(String name, int defaultVal) {
        Object obj = tags.get(name);
        if (obj != null && obj instanceof Integer)
            return ((Integer)obj).intValue();
        if (obj == null)
            return defaultVal;
        if (obj instanceof java.util.HashMap)
            return (((Double)(((HashMap)obj).get(strings[0]))).intValue());
        return defaultVal;
    }

    /**
     * Returns a double value associated with a particular Exif tag.
     * Integer and rational values are converted.  If the tag is missing or
     * holds another kind of value, returns defaultVal.
     *
     * @param name        Tag name whose value is desired.
     * @param defaultVal  Value to return if tag is not found.
     * @return            Double associated with tag name.
    */
    public double getDouble(String name, double defaultVal) {
        Object obj = tags.get(name);
        if (obj != null && obj instanceof Integer)
            return (double)((Integer)obj).intValue();
        if (obj == null)
            return defaultVal;
        if (obj instanceof java.util.HashMap)
            return (((Double)(((HashMap)obj).get(strings[0]))).doubleValue());
        return defaultVal;
    }

    /**
     * Removes the tag with the given name.
     *
     * @param name  Tag name to be removed.
    */
    public void remove(String name) {
        tags.remove(name);
        loaded = false;
    }

    /**
     * Sets the tag with the given name.
     * This method clobbers.  Previous data, if any, stored under the same
     * name will be replaced.
     *
     * @param name  Tag name whose data is being set or modified.
     * @param obj   Object containing data for the tag.
    */
    public void put(String name, Object obj) {
        tags.put(name, obj);
        loaded = false;
    }

    /**
     * Adds a value (instance) to a tag that might already have
     * a value.  This method does not clobber.
     *
     * @param name  Tag name to which data is being added.
     * @param obj   Object containing data for the tag.
    */
    public void addValue(String name, Object obj) {
        Object current = tags.get(name);
        if (current == null) {
            tags.put(name, obj);
            loaded = false;
        }
        else if (current instanceof Vector) {
            ((Vector)current).add(obj);
            loaded = false;
        }
        else {
            Vector vec = new Vector();
            vec.add(current);
            vec.add(obj);
            tags.put(name, vec);
            loaded = false;
        }
    }

    /**
     * Sets the value of the given tag to a string.
     *
     * @param name  Tag name whose value is being set or modified.
     * @param val   Tag value being assigned.
    */
    public void putString(String name, String val) {
        put(name, val);
    }

    /**
     * Adds a string value (instance) to a tag that might already have
     * a value.  This method does not clobber.
     *
     * @param name  Tag name whose value is being set or modified.
     * @param val   Tag value being assigned.
    */
    public void addString(String name, String val) {
        addValue(name, val);
    }

    /**
     * Sets the value of the given tag to an integer.
     *
     * @param name  Tag name whose value is being set or modified.
     * @param val   Tag value being assigned.
    */
    public void putInt(String name, int val) {
        put(name, new Integer(val));
    }

    /**
     * Adds an integer value (instance) to a tag that might already have
     * a value.  This method does not clobber.
     *
     * @param name  Tag name whose value is being set or modified.
     * @param val   Tag value being assigned.
    */
     public void addInt(String name, int val) {
        addValue(name, new Integer(val));
    }

    /**
     * Sets the value of the given tag to a double, which is
     * converted to a rational with at most five decimal places.
     *
     * @param name  Tag name whose value is being set or modified.
     * @param val   Tag value being assigned.
    */
     public void putDouble(String name, double val) {
        put(name, toRational(val, 5));
    }

    /**
     * Adds a double value (instance) to a tag that might already have
     * a value.  This method does not clobber.  The value is converted
     * to a rational with at most five decimal places.
     *
     * @param name  Tag name whose value is being added.
     * @param val   Tag value being assigned.
    */
     public void addDouble(String name, double val) {
        addValue(name, toRational(val, 5));
    }

    /**
     * Sets the value of the given tag to a fraction.  This method clobbers.
     * The fraction is built from the value using at most maxDenom decimal
     * places.
     *
     * @param name      Tag name whose value is being set or modified.
     * @param val       Tag value being assigned.
     * @param maxDenom  Maximum number of decimal places of the fraction.
    */
     public void addFraction(String name, double val, int maxDenom) {
        put(name, toRational(val, maxDenom));
    }

    /**
     * Adds a fraction (instance) to a tag that might already have
     * a value.  This method does not clobber.  The fraction is built from
     * the value using at most maxDenom decimal places.
     *
     * @param name      Tag name whose value is being set or modified.
     * @param val       Tag value being assigned.
     * @param maxDenom  Maximum number of decimal places of the fraction.
    */
     public void putFraction(String name, double val, int maxDenom) {
        addValue(name, toRational(val, maxDenom));
    }

    public void onDataSet() throws BufferException {

        // Check the Exif header.
        if (readString(0, 6).equals(strings[20]))
            tags = new HashMap();
        else
            throw new BufferException(strings[21]);

        // Endian check.
        int offset = 6;
        int e = readShort(offset + 0);
        bigEndian = false;
        if ((e == 0x4949 && (bigEndian = false) == false) ||
                (e == 0x4D4D && (bigEndian = true) == true))
        {
            // TIFF ID
            int id = readShortEndian(offset + 2, bigEndian);
            if (id == 0x002A)
            {
                // Read 0th IFD.
                int ifd0Offset = readIntEndian(offset + 4, bigEndian);
                if (ifd0Offset >= 8) {
                    ifd0Offset = readIfd(offset, ifd0Offset, strings[7]);
                    if (ifd0Offset != 0)
                        readIfd(offset, ifd0Offset, strings[6]);
                    else
                        return;
                } else
                    throw new BufferException(strings[22]);
            } else
                throw new BufferException(strings[23]);
        } else
            throw new BufferException(strings[24]);

    }

    /**
     * Rebuilds the segment data from the stored tags.
     *
     * @throws BufferException  Failed to write metadata.
    */
    public void ensureLoaded() throws BufferException {

        reset();
        int extra = 0;
        writeString(extra, strings[20]);
        extra += 6;

        int offset = extra;
        if (bigEndian)
            writeString(extra, strings[33]);
        else
            writeString(extra, strings[32]);
        extra += 2;

        writeShortEndian(extra, 0x002A, bigEndian);
        extra += 2;

        writeIntEndian(extra, 8, bigEndian);
        extra += 4;

        extra = writeIfd(extra, offset, strings[7]);
        writeIfd(extra, offset, strings[6]);
        trim();
        loaded = true;
    }

    /**
     * Reads an IFD, might recurse into its sub-IFDs.
     * @param offset0   Offset to the beginning of the TIFF header.
     * @param offset    Offset of the IFD being read, relative to offset0.
     * @param type      Name of the tag table of this IFD.
     * @throws BufferException
     * @return  Offset of the next IFD, relative to offset0.
    */
    protected int readIfd(int offset0, int offset, String type) throws BufferException {
        TagTable table = new TagTable(type);

        int count = readShortEndian(offset0 + offset, bigEndian);
        offset += 2;

        int stripOffsets = 0;
        int stripByteCounts = 0;
        int jpegOffset = 0;
        int jpegLength = 0;

        for (int i=0; i < count; i++)
        {
            int tagId = readShortEndian(offset0 + offset, bigEndian);
            offset += 2;
            int type0 = readShortEndian(offset0 + offset, bigEndian);
            offset += 2;
            int count0 = readIntEndian(offset0 + offset, bigEndian);
            offset += 4;

            // Single integer value, used as sub-IFD offset or thumbnail location.
            int intValue = 0;

            if (type0 < 1 || type0 > 12)
                throw new BufferException(strings[29]);

            int size = TagInfo.typeSize(type0) * count0;

            int loc;
            if (size <= 4 && size > 0)
            {
                loc = offset;
                offset += 4;
            }
            else if (size <= 0)
                throw new BufferException(strings[27]);
            else
            {
                loc = readIntEndian(offset0 + offset, bigEndian);
                offset += 4;
            }

            Object value;

            switch (type0)
            {
                case 1:
                case 6:
                    if (count0 == 1)
                    {
                        intValue = readUnsignedByte(offset0 + loc);
                        value = new Integer(intValue);
                    }
                    else
                    {
                        value = new Vector();
                        for (int j=0; j < count0; j++)
                            ((Vector)value).add(new Integer(readUnsignedByte(offset0 + loc++)));
                    }
                    break;

                case 2:
                case 7:
                    value = readString(offset0 + loc, count0);
                    break;

                case 3:
                case 8:
                    if (count0 == 1)
                    {
                        intValue = readShortEndian(offset0 + loc, bigEndian);
                        value = new Integer(intValue);
                    }
                    else
                    {
                        value = new Vector();
                        for (int j=0; j < count0; j++)
                        {
                            ((Vector)value).add(new Integer(readShortEndian(offset0 + loc, bigEndian)));
                            loc += 2;
                        }
                    }
                    break;

                case 4:
                case 9:
                    if (count0 == 1)
                    {
                        intValue = readIntEndian(offset0 + loc, bigEndian);
                        value = new Integer(intValue);
                    }
                    else
                    {
                        value = new Vector();
                        for (int j=0; j < count0; j++)
                        {
                            ((Vector)value).add(new Integer(readIntEndian(offset0 + loc, bigEndian)));
                            loc += 4;
                        }
                    }
                    break;

                case 5:
                case 10:
                    if (count0 == 1)
                    {
                        int num = readIntEndian(offset0 + loc, bigEndian);
                        int den = readIntEndian(offset0 + loc + 4, bigEndian);
                        value = new HashMap();
                        ((HashMap)value).put(strings[0], new Double((double)num/den));
                        ((HashMap)value).put(strings[2], new Integer(num));
                        ((HashMap)value).put(strings[10], new Integer(den));
                    }
                    else
                    {
                        value = new Vector();
                        for (int j=0; j < count0; j++)
                        {
                            int num = readIntEndian(offset0 + loc, bigEndian);
                            int den = readIntEndian(offset0 + loc + 4, bigEndian);
                            loc += 8;
                            HashMap map = new HashMap();
                            map.put(strings[0], new Double((double)num/den));
                            map.put(strings[2], new Integer(num));
                            map.put(strings[10], new Integer(den));
                            ((Vector)value).add(map);
                        }
                    }
                    break;

                case 11:
                    throw new BufferException(strings[31]);

                case 12:
                    throw new BufferException(strings[30]);

                default:
                    throw new BufferException(strings[25]);

            }

            if (type.equals(strings[7]) && tagId == 34665)
                readIfd(offset0, intValue, strings[15]);
            else if (type.equals(strings[7]) && tagId == 34853)
                readIfd(offset0, intValue, strings[11]);
            else if (type.equals(strings[6]) && tagId == 273)
                stripOffsets = intValue;
            else if (type.equals(strings[6]) && tagId == 279)
                stripByteCounts = intValue;
            else if (type.equals(strings[6]) && tagId == 513)
                jpegOffset = intValue;
            else if (type.equals(strings[6]) && tagId == 514)
                jpegLength = intValue;
            else if (type.equals(strings[15]) && tagId == 40965)
                readIfd(offset0, intValue, strings[14]);
            else
            {
                TagInfo info = table.find(tagId);
                if (info == null)
                    throw new BufferException(strings[26] + tagId
                            + strings[28] + type + "");

                if (!tags.containsKey(info.name))
                {
                    tags.put(info.name, value);
                }
                else
                {
                    Object current = tags.get(info.name);
                    if (current instanceof Vector)
                        ((Vector)current).add(value);
                    else
                    {
                        Vector vec = new Vector();
                        vec.add(current);
                        vec.add(value);
                        tags.remove(info.name);
                        tags.put(info.name, vec);
                    }
                }
            }
        }

        if (jpegOffset > 0)
        {
            if (jpegLength > 0)
            {
                tags.put(strings[5], readString(offset0 + jpegOffset, jpegLength));
            }
        }
        if (stripOffsets > 0)
        {
            if (stripByteCounts > 0)
            {
                tags.put(strings[9], readString(offset0 + stripOffsets, stripByteCounts));
            }
        }

        return readIntEndian(offset0 + offset, bigEndian);
    }

    /**
     * Writes an IFD, together with its sub-IFDs and thumbnail data.
     *
     * @param offset   Position where the IFD is written.
     * @param offset0  Offset to the beginning of the TIFF header.
     * @param type     Name of the tag table of this IFD.
     * @return         Next free position after the IFD and its data.
    */
    public int writeIfd(int offset, int offset0, String type) throws BufferException {
        TagTable table = new TagTable(type);

        int count = 0;
        for (int i=0; i < table.size(); i++) {
            TagInfo info = table.get(i);

            if (type.equals(strings[7]) && info.tagId == 34665) {
                if (tags.get(strings[3]) != null)
                    count++;
            }
            else if (type.equals(strings[7]) && info.tagId == 34853) {
                if (tags.get(strings[8]) != null)
                    count++;
            }
            else if (type.equals(strings[6]) && info.tagId == 273) {
                if (tags.get(strings[9]) != null)
                    count++;
            }
            else if (type.equals(strings[6]) && info.tagId == 279) {
                if (tags.get(strings[9]) != null)
                    count++;
            }
            else if (type.equals(strings[6]) && info.tagId == 513) {
                if (tags.get(strings[5]) != null)
                    count++;
            }
            else if (type.equals(strings[6]) && info.tagId == 514) {
                if (tags.get(strings[5]) != null)
                    count++;
            }
            else if (type.equals(strings[15]) && info.tagId == 40965) {
                if (tags.get(strings[1]) != null)
                    count++;
            }
            else {
                Object value = tags.get(info.name);
                if (value != null)
                    count++;
            }
        }
        writeShortEndian(offset, count, bigEndian);
        offset += 2;
        int next = offset + count * 12 + 4;

        for (int i=0; i < table.size(); i++) {
            TagInfo info = table.get(i);

            Object value = null;

            if (type.equals(strings[7]) && info.tagId == 34665) {
                if (tags.get(strings[3]) != null) {
                    value = new Integer(next - offset0);
                    next = writeIfd(next, offset0, strings[15]);
                }
            }
            else if (type.equals(strings[7]) && info.tagId == 34853) {
                if (tags.get(strings[8]) != null) {
                    value = new Integer(next - offset0);
                    next = writeIfd(next, offset0, strings[11]);
                }
            }
            else if (type.equals(strings[6]) && info.tagId == 273) {
                if (tags.get(strings[9]) != null) {
                    value = new Integer(next - offset0);
                    String thumb = (String)tags.get(strings[9]);
                    writeString(next, thumb);
                    next += thumb.length();
                }
            }
            else if (type.equals(strings[6]) && info.tagId == 279) {
                if (tags.get(strings[9]) != null) {
                    String thumb = (String)tags.get(strings[9]);
                    value = new Integer(thumb.length());
                }
            }
            else if (type.equals(strings[6]) && info.tagId == 513) {
                if (tags.get(strings[5]) != null) {
                    value = new Integer(next - offset0);
                    String thumb = (String)tags.get(strings[5]);
                    writeString(next, thumb);
                    next += thumb.length();
                }
            }
            else if (type.equals(strings[6]) && info.tagId == 514) {
                if (tags.get(strings[5]) != null) {
                    String thumb = (String)tags.get(strings[5]);
                    value = new Integer(thumb.length());
                }
            }
            else if (type.equals(strings[15]) && info.tagId == 40965) {
                if (tags.get(strings[1]) != null) {
                    value = new Integer(next - offset0);
                    next = writeIfd(next, offset0, strings[14]);
                }
            }
            else {
                value = tags.get(info.name);
            }
            if (value == null)
                continue;

            int times, datasize;

            if (value instanceof Vector)
                times = ((Vector)value).size();
            else if (value instanceof String)
                times = ((String)value).length();
            else
                times = 1;

            datasize = times * TagInfo.typeSize(info.type);

            writeShortEndian(offset, info.tagId, bigEndian);
            offset += 2;
            writeShortEndian(offset, info.type, bigEndian);
            offset += 2;
            writeIntEndian(offset, times, bigEndian);
            offset += 4;

            int datapos;

            if (datasize > 4)
            {
                writeIntEndian(offset, next - offset0, bigEndian);
                offset += 4;
                datapos = next;
                next += datasize;
            }
            else
            {
                datapos = offset;
                offset += 4;
            }

            switch (info.type)
            {
                case 1:
                case 6:
                    if (times == 1)
                    {
                        writeByte(datapos++, ((Integer)value).intValue());
                    }
                    else
                    {
                        for (int j=0; j < times; j++)
                        {
                            writeByte(datapos++, ((Integer)((Vector)value).elementAt(j)).intValue());
                        }
                    }
                    break;

                case 2:
                case 7:
                    writeString(datapos, (String)value);
                    break;

                case 3:
                case 8:
                    if (times == 1)
                    {
                        writeShortEndian(datapos, ((Integer)value).intValue(), bigEndian);
                    }
                    else
                    {
                        for (int j=0; j < times; j++)
                        {
                            writeShortEndian(datapos, ((Integer)((Vector)value).elementAt(j)).intValue(), bigEndian);
                            datapos += 2;
                        }
                    }
                    break;

                case 4:
                case 9:
                    if (times == 1)
                    {
                        writeIntEndian(datapos, ((Integer)value).intValue(), bigEndian);
                    }
                    else
                    {
                        for (int j=0; j < times; j++)
                        {
                            writeIntEndian(datapos, ((Integer)((Vector)value).elementAt(j)).intValue(), bigEndian);
                            datapos += 4;
                        }
                    }
                    break;

                case 5:
                case 10:
                    if (times == 1)
                    {
                        int num = ((Integer)((HashMap)value).get(strings[2])).intValue();
                        writeIntEndian(datapos, num, bigEndian);
                        datapos += 4;
                        int den = ((Integer)((HashMap)value).get(strings[10])).intValue();
                        writeIntEndian(datapos, den, bigEndian);
                    }
                    else
                    {
                        for (int j=0; j < times; j++)
                        {
                            HashMap map = (HashMap)((Vector)value).elementAt(j);
                            writeIntEndian(datapos, ((Integer)(map.get(strings[2]))).intValue(), bigEndian);
                            datapos += 4;
                            writeIntEndian(datapos, ((Integer)(map.get(strings[10]))).intValue(), bigEndian);
                            datapos += 4;
                        }
                    }
                    break;

                case 11:
                    throw new BufferException(strings[4]);

                case 12:
                    throw new BufferException(strings[13]);

                default:
                    throw new BufferException(strings[12]);

            }
        }

        // Link to the following IFD, which is written at the returned position.
        if (type.equals(strings[7]))
            writeIntEndian(offset, next - offset0, bigEndian);
        else
            writeIntEndian(offset, 0, bigEndian);
        offset += 4;

        return next;
    }

    /**
     * Converts a value to a fraction whose denominator is a power of ten,
     * using at most maxDenom decimal places.
    */
    protected HashMap toRational(double value, int maxDenom) {
        long num;
        long den;
        if (value == 0)
        {
            num = 0;
            den = 1;
        }
        else
        {
            boolean negative = false;
            if (value < 0)
            {
                negative = true;
                value = -value;
            }
            int pot = 0;
            boolean exact = false;
            num = 0;
            den = 0;
            while (!exact && pot <= maxDenom)
            {
                den = den == 0 ? 1 : den * 10;
                num = Math.round(value*den-0.5);
                if ((double)num/den == value)
                    exact = true;
                else
                    pot++;
            }
            if (negative)
                num = -num;
        }
        HashMap rat = new HashMap();
        rat.put(strings[2], new Integer((int)(num)));
        rat.put(strings[10], new Integer((int)(den)));
        rat.put(strings[0], new Double((double)num/den));
        return rat;
    }
    private static final String[] strings;
    static {
        String[] tmp = new String[34];
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[0] = "value";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[1] = "InteroperabilityIndex";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[2] = "numerator";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[3] = "ExifVersion";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[4] = "FLOAT values cannot be written";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[5] = "JPEGThumbnail";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[6] = "IFD1";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[7] = "IFD0";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[8] = "GPSVersionID";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[9] = "TIFFThumbnail";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[10] = "denominator";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[11] = "GPS";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[12] = "unknown tag type";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[13] = "DOUBLE values cannot be written";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[14] = "Interoperability";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[15] = "Exif";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[16] = "Exif";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[17] = "Content";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[18] = "(binary data)";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[19] = "TIFFThumbnail";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[20] = "Exif\u0000\u0000";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[21] = "not an Exif segment";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[22] = "bad IFD0 offset";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[23] = "not a TIFF header";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[24] = "bad byte order";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[25] = "unknown tag type";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[26] = "unknown tag ";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[27] = "bad tag size";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[28] = " in ";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[29] = "tag type out of range";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[30] = "DOUBLE values cannot be read";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[31] = "FLOAT values cannot be read";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[32] = "II";
        }
        {
            char[] d = "".toCharArray();
            for (int i = 0, m = d.length; i < m; i++) {
                char c = d[i];
                c ^= (",\rs\tw".charAt(i % 5));
                d[i] = c;
            }
            String t = new String(d).intern();
            tmp[33] = "MM";
        }
        strings = tmp;
    }
}

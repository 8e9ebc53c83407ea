package com.bravavex.bytes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class RecordStore extends ByteBuffer {

	public static final int NO_VALUE = -1;

	protected Vector records;

	protected HashMap values;

	public RecordStore() {
		this(null);
	}

	public RecordStore(final JpegFile file) {
		super(0xed, file);

		records = new Vector();
		values = new HashMap();

		loaded = false;
	}

	public RecordStore(final byte[] bytes, final JpegFile file)
			throws BufferException {
		super(0xed, bytes, file);
	}

	public HashMap describe() {

		final HashMap ret = super.describe();

		if (values == null) {
			values = new HashMap();
		}

		ret.put(RecordStore.STRINGS[10], RecordStore.STRINGS[11]);
		for (final Iterator iter = values.keySet().iterator(); iter.hasNext();) {
			final Object key = iter.next();
			ret.put(key.toString(), values.get(key));
		}

		if (ret.containsKey(RecordStore.STRINGS[13])) {
			ret.put(RecordStore.STRINGS[13], RecordStore.STRINGS[12]);
		}

		if (ret.containsKey(RecordStore.STRINGS[9])) {
			ret.put(RecordStore.STRINGS[9], RecordStore.STRINGS[12]);
		}

		return ret;
	}

	public HashMap getValues() {
		return values;
	}

	public Object getValue(final String n) {
		try {

			return values.get(n);

		} catch (final Exception ex) {
		}

		return null;
	}

	public String getString(final String n) {
		try {

			return values.get(n).toString();

		} catch (final Exception ex) {
		}

		return null;
	}

	public Vector getList(final String n) {
		try {

			final Object o = values.get(n);

			if (o instanceof Vector) {
				return (Vector) o;
			} else {
				final Vector ret = new Vector();
				ret.add(o);
				return ret;
			}

		} catch (final Exception ex) {
		}

		return null;
	}

	public void remove(final String k) {
		if (values == null) {
			values = new HashMap();
		}

		values.remove(k);

		loaded = false;
	}

	public void put(final String k, final String v) {
		if (values == null) {
			values = new HashMap();
		}

		values.put(k, v);

		loaded = false;
	}

	public void addValue(final String k, final String v) {
		if (values == null) {
			values = new HashMap();
		}

		final Object o = values.get(k);

		if (o == null) {
			values.put(k, v);

			loaded = false;
			return;
		}

		if (o instanceof Vector) {
			((Vector) o).add(v);

			loaded = false;
			return;
		}

		final Vector list = new Vector();
		list.add(o);
		list.add(v);

		values.put(k, list);

		loaded = false;
	}

	public Vector getRecords() {
		return records;
	}

	public HashMap findRecord(final String n) {
		try {

			for (int i = 0; i < records.size(); ++i) {
				final HashMap rec = (HashMap) records.elementAt(i);

				if (((String) rec.get(RecordStore.STRINGS[1])).equals(n)) {
					return rec;
				}
			}

		} catch (final Exception ex) {
		}

		return null;
	}

	public HashMap findRecordById(final int i) {
		try {

			for (int index = 0; index < records.size(); ++index) {
				final HashMap rec = (HashMap) records.elementAt(index);

				if (((Integer) rec.get(RecordStore.STRINGS[0])).intValue() == i) {
					return rec;
				}
			}

		} catch (final Exception ex) {
		}

		return null;
	}

	public void addRecord(final HashMap r) {

		if (r.get(RecordStore.STRINGS[0]) == null) {
			return;
		}
		if (r.get(RecordStore.STRINGS[1]) == null) {
			return;
		}
		if (r.get(RecordStore.STRINGS[4]) == null) {
			return;
		}

		records.add(r);
	}

	public void addRecord(final int tagNumber, final String tagName,
			final byte[] tagBytes) {
		final HashMap r = new HashMap();
		r.put(RecordStore.STRINGS[0], new Integer(tagNumber));
		r.put(RecordStore.STRINGS[1], tagName);
		r.put(RecordStore.STRINGS[4], tagBytes);

		addRecord(r);
	}

	public void removeRecord(final HashMap record) {
		records.remove(record);
	}

	public void onDataSet() throws BufferException {
		if (!readString(0, 14).equals(RecordStore.STRINGS[5])) {
			throw new BufferException(RecordStore.STRINGS[7]);
		}

		if (records == null) {
			records = new Vector();
		}
		records.clear();

		int i = 14;

		while (i < data.length) {
			if (!readString(i, 4).equals(RecordStore.STRINGS[2])) {
				throw new BufferException(RecordStore.STRINGS[6]);
			}
			i += 4;

			final int tagNumber = readShort(i);
			i += 2;

			final int tagLength = readUnsignedByte(i);
			i += 1;

			final String tagName = readString(i, tagLength);
			i += tagLength + 1 - tagLength % 2;

			int l = readInt(i);
			i += 4;

			if (l < 0 || l > data.length - i) {
				throw new BufferException(RecordStore.STRINGS[6]);
			}

			final int z = i;

			switch (tagNumber) {
			case 0x404:
				// this block holds the value entries, not a plain record
				readValues(i, l);
				break;

			default:
				final HashMap r = new HashMap();
				r.put(RecordStore.STRINGS[0], new Integer(tagNumber));
				r.put(RecordStore.STRINGS[1], tagName);
				r.put(RecordStore.STRINGS[4], readBytes(i, l));

				records.add(r);
			}

			i = z + l;
			i += l % 2;
		}
	}

	public void ensureLoaded() throws BufferException {
		reset();

		int i = 0;
		writeString(i, RecordStore.STRINGS[5]);
		i += 14;

		if (values != null && values.size() > 0) {
			writeString(i, RecordStore.STRINGS[2]);
			i += 4;

			writeShort(i, 0x404);
			i += 2;

			writeByte(i, 7);
			++i;

			writeString(i, RecordStore.STRINGS[3]);
			i += 7;

			final int z = i;
			i += 4;

			i = writeValues(i);

			writeInt(z, i - z - 4);

			if ((i - z) % 2 == 1) {
				++i;
			}
		}

		if (records != null) {
			for (int index = 0; index < records.size(); ++index) {
				final HashMap rec = (HashMap) records.elementAt(index);

				writeString(i, RecordStore.STRINGS[2]);
				i += 4;

				writeShort(i, ((Integer) rec.get(RecordStore.STRINGS[0]))
						.intValue());
				i += 2;

				final String ch = (String) rec.get(RecordStore.STRINGS[1]);
				writeByte(i, ch.length());
				++i;

				writeString(i, ch);
				i += ch.length();
				if (ch.length() % 2 == 0) {
					++i;
				}

				final byte[] buff = (byte[]) rec.get(RecordStore.STRINGS[4]);

				writeInt(i, buff.length);
				i += 4;

				writeBytes(i, buff);
				i += buff.length;

				if (buff.length % 2 == 1) {
					++i;
				}
			}
		}

		trim();

		loaded = true;
	}

	public int readValues(int offset, final int l) throws BufferException {

		short packet = -1;

		values = new HashMap();
		final AttributeTable table = new AttributeTable();

		final int end = offset + l;

		while (offset < end) {
			if (offset < end - 5) {
				packet = (short) readShort(offset);
			} else {
				return offset;
			}

			// every value entry starts with the 0x1c02 marker
			if (packet != 0x1c02) {
				return offset;
			}

			offset += 2;

			final int type = readUnsignedByte(offset);
			++offset;

			final int len = readShort(offset);
			offset += 2;

			if (len < 0 || len > end - offset) {
				return offset;
			}

			String key = "";
			final AttributeDef def = table.findByType(type);
			if (def == null) {
				key = new StringBuffer(RecordStore.STRINGS[8]).append(
						AttributeNames.format(type)).toString();
			} else {
				key = def.name;
			}

			final String val = readString(offset, len);
			offset += len;

			if (values.containsKey(key)) {
				final Object o = values.get(key);
				if (o instanceof Vector) {
					((Vector) o).add(val);
				} else {
					final Vector list = new Vector();
					list.add(o);
					list.add(val);

					values.remove(key);
					values.put(key, list);
				}
			} else {
				values.put(key, val);
			}
		}

		return offset;
	}

	protected int writeValues(int offset) throws BufferException {
		final AttributeTable table = new AttributeTable();

		for (int i = 0; i < table.size(); ++i) {
			final AttributeDef def = table.getAt(i);
			final Object o = values.get(def.name);
			if (o == null) {
				continue;
			}

			if (o instanceof String) {
				final String s = (String) o;
				writeShort(offset, 0x1c02);
				offset += 2;

				writeByte(offset, def.type);
				++offset;

				writeShort(offset, s.length());
				offset += 2;

				writeString(offset, s);
				offset += s.length();
			} else if (o instanceof Vector) {
				final Vector list = (Vector) o;

				for (int j = 0; j < list.size(); ++j) {
					final String s = (String) list.elementAt(j);
					writeShort(offset, 0x1c02);
					offset += 2;

					writeByte(offset, def.type);
					++offset;

					writeShort(offset, s.length());
					offset += 2;

					writeString(offset, s);
					offset += s.length();
				}
			}
		}

		return offset;
	}

	private static final String STRINGS[];
	static {

		final String strings[] = new String[14];

		char chars[], ch;

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[0] = "id";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[1] = "name";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[2] = "8BIM";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[3] = "IPTCNAA";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[4] = "data";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[5] = "Photoshop 3.0\u0000";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[6] = "bad resource block";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[7] = "not a Photoshop 3.0 segment";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[8] = "Dataset 2:";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[9] = "ObjectPreviewData";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[10] = "Content";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[11] = "IPTC";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[12] = "(binary data)";

		chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; ++i) {
			switch (i % 5) {
			case 0:
				ch = (char) (chars[i] ^ 30);
				break;
			case 1:
				ch = (char) (chars[i] ^ 107);
				break;
			case 2:
				ch = (char) (chars[i] ^ 92);
				break;
			case 3:
				ch = (char) (chars[i] ^ 120);
				break;
			default:
				ch = (char) (chars[i] ^ 115);
			}
			chars[i] = ch;
		}
		strings[13] = "RasterizedCaption";

		STRINGS = strings;
	}
}

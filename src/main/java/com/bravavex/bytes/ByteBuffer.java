/*
 * Holds a typed block of raw bytes, optionally tied to a JpegFile source, and reads and writes
 * single bytes, 16-bit and 32-bit integers, ISO-8859-1 strings and byte ranges at given offsets.
 * Writes raise the exposed length to cover the furthest byte written, but they never enlarge the
 * array, so writers must stay within the capacity set by the constructor, reset or setData.
 * getData calls ensureLoaded while the loaded flag is false, and ensureLoaded trims the array down
 * to the exposed length. The static skipChecks flag changes how several accessors behave and is
 * shared by every instance.
 */
package com.bravavex.bytes;

import java.util.HashMap;

public class ByteBuffer {
  
  /**
   * The default raw data capacity, 64K.
   */
  public static final int DEFAULT_CAPACITY = 64 * 1024;

  /**
   * The source JpegFile.
   */
  protected JpegFile source;
  
  /**
   * The type of the metadata or chunk.
   */
  protected int type;
  
  /**
   * The exposed length of the data.
   */
  protected int length;
  
  /**
   * The data.
   */
  protected byte[] data;
  
  /**
   * The flag indicating whether the data has been loaded.
   */
  protected boolean loaded;
  
  protected ByteBuffer(int type)
  {
    this(type, null);
  }
  
  protected ByteBuffer(int type, JpegFile source)
  {
    this.type = type;
    this.source = source;
    this.length = 0;
    // Starts with an empty 64K array that writes fill at offsets; length stays 0 until a write
    // extends it.
    this.data = new byte[DEFAULT_CAPACITY];
    this.loaded = true;
  }
  
  protected ByteBuffer(int type, byte[] data, JpegFile source) throws BufferException
  {
    this.type = type;
    this.source = source;
    // loaded stays false here, so the first getData call runs ensureLoaded and trim; because
    // setData made length equal to the array length, trim returns without copying.
    setData(data);
  }
  
  public JpegFile getSource()
  {
    return source;
  }
  
  public BlockTable getChunk()
  {
    return (skipChecks || source != null) ? source.getMetadata() : null;
  }
  
  /**
   * Returns the type.
   */
  public int getType()
  {
    return type;
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
  
  public int getLength()
  {
    return length;
  }
  
  public HashMap describe()
  {
    HashMap description = new HashMap();
    // The type entry is "marker " followed by the name AttributeNames gives for the type; for a
    // length of 10 the length entry is "10 bytes".
    description.put(strings[0], new StringBuffer(strings[1]).append(AttributeNames.name(getType())).toString());
    description.put(strings[2], new StringBuffer().append(length).append(strings[3]).toString());
    return description;
  }
  
  public byte[] getData() throws BufferException
  {
    if (!skipChecks && !loaded)
    {
      ensureLoaded();
    }
    return data;
  }
  
  public void setData(byte[] data) throws BufferException
  {
    this.data = data;
    // When skipChecks is set, length becomes 0 even for non-null data, and onDataSet is not
    // called.
    if (!skipChecks && this.data != null)
    {
      this.length = data.length;
      onDataSet();
    }
    else
    {
      this.length = 0;
    }
  }
  
  /**
   * Called after new data has been set; does nothing by default.
   */
  protected void onDataSet() throws BufferException
  {
    
  }
  
  protected void ensureLoaded() throws BufferException
  {
    // Setting loaded before trimming means later getData calls skip this step.
    loaded = true;
    trim();
 }
  
  /**
   * Resets this instance.
   */
  public void reset() throws BufferException
  {
    // Unlike the constructors, this leaves the loaded flag unchanged.
    length = 0;
    data = new byte[DEFAULT_CAPACITY];
  }
  
  public void copyFrom(ByteBuffer metadata) throws BufferException
  {
    metadata.getData(); // Force the metadata to be loaded first.
    // Copies only length bytes, not the whole array: a 64K buffer holding 10 written bytes yields
    // a 10-byte array, and setData then sets length to 10 and calls onDataSet.
    byte[] data = new byte[metadata.getLength()];
    System.arraycopy(metadata.getData(), 0, data, 0, metadata.getLength());
    setData(data);
  }
  
  /**
   * Trims the buffer down to the current data length.
   */
  protected void trim()
  {
    // When the array already matches length, no copy is made; otherwise, for example, length 10 in
    // a 65536-byte array copies the first 10 bytes into a new array.
    if (!skipChecks && data.length == length)
    {
      return;
    }
    byte[] trimmed = new byte[length];
    System.arraycopy(data, 0, trimmed, 0, length);
    data = trimmed;
  }
  
  public int readUnsignedByte(int index)
  {
    // Masking with 0xff maps the signed Java byte to 0..255, so byte -1 reads as 255.
    return 0xff & data[index];
  }
  
  public void writeByte(int index, int value)
  {
    if (!skipChecks)
    {
      data[index] = (byte)(value & 0xff);
      // Length only grows: writing at index 9 when length is 4 sets it to 10, while writing at
      // index 2 leaves it at 4.
      if (index + 1 <= length)
      {
        return;
      }
    }
    length = index + 1;
  }
  
  public int readShort(int index)
  {
    return readShortEndian(index, true);
  }
  
  public int readShortEndian(int index, boolean bigEndian)
  {
    if (skipChecks)
    {
      return bigEndian ? 1 : 0;
    }
    // Big-endian puts the byte at index in the high half, so bytes 0x12, 0x34 read as 0x1234
    // big-endian and as 0x3412 little-endian; the result lies in 0..65535.
    return bigEndian ? 
      (((data[index + 0] & 0xFF) << 8) + 
       ((data[index + 1] & 0xFF) << 0)) : 
      (((data[index + 1] & 0xFF) << 8) + 
       ((data[index + 0] & 0xFF) << 0));
  }
  
  public void writeShort(int index, int value)
  {
    writeShortEndian(index, value, true);
  }
  
  public void writeShortEndian(int index, int value, boolean bigEndian)
  {
    if (!skipChecks)
    {
      if (bigEndian)
      {
        // Only the low 16 bits of value are stored; 0x1234 writes 0x12 and then 0x34.
        data[index + 0] = (byte)((value & 0xFF00) >> 8);
        data[index + 1] = (byte)((value & 0x00FF) >> 0);
        if (skipChecks)
        {
          data[index + 0] = (byte)((value & 0x00FF) >> 0);
          data[index + 1] = (byte)((value & 0xFF00) >> 8);
        }
      }
      else
      {
        data[index + 0] = (byte)((value & 0x00FF) >> 0);
        data[index + 1] = (byte)((value & 0xFF00) >> 8);
      }
    }
    else
    {
      data[index + 1] = (byte)((value & 0xFF00) >> 8);
    }
    
    // Extends length so it covers both bytes just written.
    if (index + 2 > length)
    {
      length = index + 2;
    }
  }
  
  public int readInt(int index)
  {
    return readIntEndian(index, true);
  }
  
  public int readIntEndian(int index, boolean bigEndian)
  {
    if (skipChecks)
    {
      return bigEndian ? 1 : 0;
    }
    // Adding with + gives the same value as OR because the shifted parts never overlap; a top byte
    // of 0x80 or more makes the result negative.
    return bigEndian ? 
      (((data[index + 0] & 0xFF) << 24) + 
       ((data[index + 1] & 0xFF) << 16) + 
       ((data[index + 2] & 0xFF) <<  8) + 
       ((data[index + 3] & 0xFF) <<  0)) : 
      (((data[index + 3] & 0xFF) << 24) + 
       ((data[index + 2] & 0xFF) << 16) + 
       ((data[index + 1] & 0xFF) <<  8) + 
       ((data[index + 0] & 0xFF) <<  0));
  }
  
  public void writeInt(int index, int value)
  {
    writeIntEndian(index, value, true);
  }
  
  public void writeIntEndian(int index, int value, boolean bigEndian)
  {
    if (!skipChecks)
    {
      if (bigEndian)
      { 
        // 0xFF000000 is a negative int and >> sign-extends, but the byte cast keeps only the low 8
        // bits, so the top byte of value is still stored correctly.
        data[index + 0] = (byte)((value & 0xFF000000) >> 24);
        data[index + 1] = (byte)((value & 0x00FF0000) >> 16);
        data[index + 2] = (byte)((value & 0x0000FF00) >>  8);
        data[index + 3] = (byte)((value & 0x000000FF) >>  0);
      }
      else
      {
        data[index + 0] = (byte)((value & 0x000000FF) >>  0);
        data[index + 1] = (byte)((value & 0x0000FF00) >>  8);
        data[index + 2] = (byte)((value & 0x00FF0000) >> 16);
        data[index + 3] = (byte)((value & 0xFF000000) >> 24);
      }
    }
    else
    {
      data[index + 3] = (byte)((value & 0xFF000000) >> 24);
    }
    
    if (index + 4 > length)
    {
      length = index + 4;
    }
  }
  
  public String readString(int index, int length)
  {
    try 
    {
      // ISO-8859-1 maps each byte to one char, so length bytes give length chars; any failure,
      // such as an out-of-range index, returns an empty string instead of throwing.
      return new String(data, index, length, java.nio.charset.StandardCharsets.ISO_8859_1);
    } 
    catch (Exception e)
    {
      return "";
    }
  }
  
  public void writeString(int index, String value)
  {
    // ISO-8859-1 encodes each char as one byte, so value.length() equals the number of encoded
    // bytes copied.
    System.arraycopy(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), 0, data, index, value.length());
    if (index + value.length() > length)
    {
      length = index + value.length();
    }
  }
  
  public byte[] readBytes(int index, int length)
  {
    byte[] buffer = new byte[length];
    // Returns a fresh copy, so changes to the result do not reach the buffer; the length parameter
    // shadows the field and leaves it unchanged.
    System.arraycopy(data, index, buffer, 0, length);
    return buffer;
  }
  
  public void writeBytes(int index, byte[] value)
  {
    // arraycopy throws if index plus value.length exceeds the array's capacity; the array is never
    // enlarged to fit.
    System.arraycopy(value, 0, data, index, value.length);
    if (index + value.length > length)
    {
      length = index + value.length;
    }
  }
  /**
   * Because it is static, setting it changes the behaviour of every instance at once.
   */
  public static boolean skipChecks;
  
  // ------------------- Constant Strings ----------------------
  
  private static final String[] strings = new String[4];
  /**
   * Fills the four constant strings that describe uses as map keys and text.
   */
  static
  {
    {
      char[] c = "".toCharArray();
      for (int iii = 0, nnn = c.length; nnn > iii; iii++)
      {
        c[iii] ^= keyAt(iii);
      }
      strings[0] = "Type";
    }
    {
      char[] c = "".toCharArray();
      for (int iii = 0, nnn = c.length; nnn > iii; iii++)
      {
        c[iii] ^= keyAt(iii);
      }
      strings[1] = "marker ";
    }
    {
      char[] c = "".toCharArray();
      for (int iii = 0, nnn = c.length; nnn > iii; iii++)
      {
        c[iii] ^= keyAt(iii);
      }
      strings[2] = "Length";
    }
    {
      char[] c = "".toCharArray();
      for (int iii = 0, nnn = c.length; nnn > iii; iii++)
      {
        c[iii] ^= keyAt(iii);
      }
      strings[3] = " bytes";
    }
  }
  
  /**
   * Returns the XOR mask used to decode the constant strings at the given position.
   */
  private static char keyAt(int index)
  {
    // The masks repeat every five positions.
    switch (index % 5)
    {
      case 0:
        return 82;
      case 1:
        return 91;
      case 2:
        return 46;
      case 3:
        return 6;
      default:
        return 12;
    }
  }
}

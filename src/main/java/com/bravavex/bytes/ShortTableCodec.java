/*
 * Parses a payload of records into code-length counts and symbol values passed to
 * BlockTable.putCoeffs, and rebuilds that payload from BlockTable's public count and value arrays.
 * Each record is a header byte (low nibble the id 0–3, high nibble the class), 16 counts, then as
 * many value bytes as the counts sum to. ensureLoaded writes, for each id, the dcValues table with
 * header id and the acValues table with header id+16.
 */
package com.bravavex.bytes;

import java.util.HashMap;

public class ShortTableCodec extends ByteBuffer {
  static private final String strings[];
  static {
    strings = new String[3];
char[] octet1 = "".toCharArray(); int octet2 = octet1.length; char[] octet3 = octet1; for(int i = 0; i < octet2; i++) { octet3[i] ^= switch(i % 5){ case(0) -> 0x3a; case(1) -> 0x5; case(2) -> 0x4c; case(3) -> 0x48; default -> 0x6a; }; }String[] decoded0 = new String[]{new String(octet3).intern()};strings[0] = "Huffman tables";
char[] octet4 = "".toCharArray(); int octet5 = octet4.length; char[] octet6 = octet4; for(int i = 0; i < octet5; i++) { octet6[i] ^= switch(i % 5){ case(0) -> 0x3a; case(1) -> 0x5; case(2) -> 0x4c; case(3) -> 0x48; default -> 0x6a; }; }String[] decoded1 = new String[]{new String(octet6).intern()};strings[1] = "Content";
char[] octet7 = "".toCharArray(); int octet8 = octet7.length; char[] octet9 = octet7; for(int i = 0; i < octet8; i++) { octet9[i] ^= switch(i % 5){ case(0) -> 0x3a; case(1) -> 0x5; case(2) -> 0x4c; case(3) -> 0x48; default -> 0x6a; }; }String[] decoded2 = new String[]{new String(octet9).intern()};strings[2] = "a DHT segment needs its data";
  } 

  /**
   * Always throws with strings[2]; instances must be built from source bytes.
   */
  public ShortTableCodec() throws BufferException {
    super(196);
    throw new BufferException(ShortTableCodec.strings[2]);
  }

  public ShortTableCodec(byte[] src, JpegFile model) throws BufferException {
    super(196, src, model);
  }

  public HashMap describe() {
    HashMap ret = super.describe();
    ret.put(ShortTableCodec.strings[1],strings[0]);
    return ret;
  }

  public void onDataSet() throws BufferException {
    int pos = 0;

    BlockTable bt = getChunk();

    if(bt != null) {
      while(pos < length) {
        int b = readUnsignedByte(pos++);

        // True for headers below 16, which ensureLoaded writes for dcValues tables.
        boolean isFullPrecision;

        // high nibble clear
        if(b < 16)
          isFullPrecision = true;
        else
          isFullPrecision = false;

        final int id = b & 0xf;

        // Ids above 3 are rejected, so ensureLoaded's four ids cover every table read.
        if(id > 3)
          throw new BufferException("table id out of range: " + id);

        final int[] codes = new int[16];

        int size = 0;

        // 16 counts, followed by as many values as they add up to
        for(int i = 0; i < 16; i++) {
          codes[i] = readUnsignedByte(pos++);
          // Counts 0,1,5,1,1,1,1,1,1,0…0 sum to 12, giving a 1+16+12 = 29-byte record; the most is
          // 16×255 = 4080 values.
          size += codes[i];
        }
    
        final int[] coeffs = new int[size];

        for(int i = 0; i < size; i++) {
          coeffs[i] = readUnsignedByte(pos++);
    
        }

        // Receives the class flag, id, counts and values of one record.
        bt.putCoeffs(isFullPrecision, id, codes, coeffs);

      }
    }
  }

  public void ensureLoaded() throws BufferException {
    final boolean skipChecks = ByteBuffer.skipChecks;

    final BlockTable bt = getChunk();

    if(skipChecks)
      return;

    if(bt != null) {
      reset();

      int pos = 0;

      // each id's DC table, then its AC table: the id and class, 16 counts, the values
      for(int i = 0; i < 8; i++) {
        // Even i is DC, odd i AC, and i/2 the id; i = 5 writes id 2's AC table with header 18.
        boolean dc = i % 2 == 0;

        int[] table = (dc ? bt.dcValues : bt.acValues)[i / 2];
 
        if(table == null)
          continue;

        // A non-null value table needs a counts array of at least 16 entries.
        int[] counts = (dc ? bt.dcCounts : bt.acCounts)[i / 2];

        writeByte(pos++, dc ? i / 2 : i / 2 + 16);

        for(int j = 0; j < 16; j++)
          writeByte(pos++, counts[j]);

        for(int j = 0; j < table.length; j++)
          writeByte(pos++, table[j]);
      }
    
      // Trim after the last record.
      trim();
    }

    // Not reached when skipChecks returned early.
    loaded = true;
  }
}

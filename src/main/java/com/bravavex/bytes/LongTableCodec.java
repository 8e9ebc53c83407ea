/*
 * Turns a segment payload into up to four 64-entry tables held in the BlockTable from getChunk,
 * and rebuilds the payload from them. onDataSet reads records of one header byte (low nibble the
 * id 0–3, high nibble the entry width) plus 64 entries stored in zigzag order, placing each
 * through ZIGZAG_ORDER. ensureLoaded writes the same layout back, picking the width per table,
 * then trims and marks the buffer loaded.
 */
package com.bravavex.bytes;

import java.util.HashMap;

public class LongTableCodec extends ByteBuffer {
  static private final String strings[];
  static {
    strings = new String[3];
char[] octet1 = "".toCharArray(); int octet2 = octet1.length; char[] octet3 = octet1; for(int i = 0; i < octet2; i++) { octet3[i] ^= switch(i % 5){ case(0) -> 0x6b; case(1) -> 0x7d; case(2) -> 0x14; case(3) -> 0x5b; default -> 0x4b; }; }String[] decoded0 = new String[]{new String(octet3).intern()};strings[0] = "a DQT segment needs its data";
char[] octet4 = "".toCharArray(); int octet5 = octet4.length; char[] octet6 = octet4; for(int i = 0; i < octet5; i++) { octet6[i] ^= switch(i % 5){ case(0) -> 0x6b; case(1) -> 0x7d; case(2) -> 0x14; case(3) -> 0x5b; default -> 0x4b; }; }String[] decoded1 = new String[]{new String(octet6).intern()};strings[1] = "quantization tables";
char[] octet7 = "".toCharArray(); int octet8 = octet7.length; char[] octet9 = octet7; for(int i = 0; i < octet8; i++) { octet9[i] ^= switch(i % 5){ case(0) -> 0x6b; case(1) -> 0x7d; case(2) -> 0x14; case(3) -> 0x5b; default -> 0x4b; }; }String[] decoded2 = new String[]{new String(octet9).intern()};strings[2] = "Content";
  } 

  /**
   * Always throws with strings[0], so a usable instance needs source bytes.
   */
  public LongTableCodec() throws BufferException {
    super(219);
    throw new BufferException(LongTableCodec.strings[0]);
  }

  public LongTableCodec(byte[] src, JpegFile model) throws BufferException {
    super(219, src, model);
  }

  public HashMap describe() {
    HashMap ret = super.describe();
    ret.put(LongTableCodec.strings[2],strings[1]);
    return ret;
  }

  public void onDataSet() throws BufferException {
    int pos = 0;

    BlockTable bt = getChunk();

    if(bt != null) {
      // Records run back to back until length; a one-byte record takes 1+64 = 65 bytes, a two-byte
      // one 1+128 = 129.
      while(pos < length) {
 
        int b = readUnsignedByte(pos++);

        boolean isFullPrecision;

        // high nibble clear: one byte per entry, else two
        if(b < 16)
          isFullPrecision = true;
        else
          isFullPrecision = false;

        // Header 0x11 (17) gives id 1 with two-byte entries.
        final int id = b & 0xf;

        // Only ids 0–3 are accepted, matching the four rows ensureLoaded writes back.
        if(id > 3)
          throw new BufferException("table id out of range: " + id);

        final int[] coeffs = new int[64];

        // i is the stored position; ZIGZAG_ORDER[i] is where that entry lands in coeffs.
        for(int i = 0; i < 64; i++) {
          if(isFullPrecision)
            coeffs[BlockTable.ZIGZAG_ORDER[i]] = readUnsignedByte(pos++);
          else {
            coeffs[BlockTable.ZIGZAG_ORDER[i]] = readShort(pos);
            pos += 2;
          }
    
        }

        bt.setRow(id, coeffs);

      }
    }
  }

  public void ensureLoaded() throws BufferException {
    final boolean skipChecks = ByteBuffer.skipChecks;

    BlockTable bt = getChunk();

    // Returning here also leaves loaded unchanged.
    if(skipChecks)
      return;

    if(bt != null) {
      // Reset first, so writing restarts at offset 0.
      reset();

      int pos = 0;

      for(int i = 0; i < 4; i++) {
        int[] table = bt.getRow(i);
 
        // Null rows produce no record.
        if(table == null)
          continue;

        boolean isFullPrecision = true;

        // Any entry above 255 forces two-byte width; a row peaking at 300 gets header i+16 and 129
        // bytes.
        for(int j = 0; j < table.length; j++) {
          if(table[j] > 255) {
            isFullPrecision = false;
            break;
          }
        }

        if(isFullPrecision)
          writeByte(pos++, i);
        else
          writeByte(pos++, i + 16);

        for(int j = 0; j < 64; j++) {
          if(isFullPrecision) {
            writeByte(pos++, table[BlockTable.ZIGZAG_ORDER[j]]);
          } else {
            writeShort(pos, table[BlockTable.ZIGZAG_ORDER[j]]);
            pos += 2;
          }
        }
      }
    
      // Trim once the last record is written.
      trim();
    }

    loaded = true;

  }
}

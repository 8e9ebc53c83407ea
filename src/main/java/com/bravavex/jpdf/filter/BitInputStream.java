/*
 * Reads values of any bit width, most significant bit first, straight from the inherited input
 * buffer. readBits shifts whole bytes into a 64-bit accumulator until enough bits are held and
 * returns the top ones. fill does nothing and marks are not supported.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;

public final class BitInputStream extends FilterDecoder
{
   private int bitCount = 0;
   private long bitBuffer = 0L;

   public BitInputStream(InputStream in) {
      this(in, 2048, 0);
   }

   protected BitInputStream(InputStream in, int size, int incr) {
      super(in, size, 0, 0);
   }

   public int available() {
      // Gives the number of buffered bits not yet returned, not a byte count.
      return bitCount;
   }
   
   public void fill() {
   }
   
   public void mark(int readlimit) {
      markPos = -1;
   }
   
   public boolean markSupported() {
      return false;
   }
   
   public long readBits(int count) throws IOException {
      if (error != null) throw error;
      if (eof) return -1L;
      // A count of 0 discards any bits left from the current byte, aligning the next read to a
      // byte boundary.
      if (count == 0) {
         bitCount = 0;
         return 0L;
      }
      byte b;
      while (bitCount < count) {
         if (inPos >= inLen) {
            if (!ensureInput()) {
               // When input ends short, the remaining bits are returned as a shorter value and the
               // recorded error is thrown on the next call.
               if (bitCount < count) {
                  error = new DecodeException(errorMessage);
                  count = bitCount;
                  eof = true;
               }
               if (bitCount == 0) {
                  eof = true;
                  return -1L;
               }
               long mask = (1L << count) - 1;
               bitCount -= count;
               return ((bitBuffer >> bitCount) & mask);
            }
            b = inBuf[inPos++];
         } else {
            b = inBuf[inPos++];
         }
         bitBuffer = (bitBuffer << 8) + (b & 0xff);
         bitCount += 8;
      }
      long mask = (1L << count) - 1;
      bitCount -= count;
      // Example: byte 0xB4 (10110100) and readBits(3): bitCount goes from 8 to 5 and (0xB4 >> 5) &
      // 7 = 5.
      return ((bitBuffer >> bitCount) & mask);
   }

private static final String errorMessage = new String("".toCharArray()).intern();
}

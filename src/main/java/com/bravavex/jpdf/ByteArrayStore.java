/*
 * Holds a byte buffer as an ordered list of byte-array chunks and reads it back through a cursor
 * made of a chunk index and an offset within that chunk. Both constructors create the first chunk,
 * and write appends further chunks while adding their sizes to length. seek moves the cursor to an
 * absolute position across chunks, read walks it forward one byte at a time, and open and close
 * both rewind it to the start. openInputStream reads the chunks through separate streams, so it
 * does not use or move the cursor.
 */
package com.bravavex.jpdf;

import com.bravavex.dialog.ByteArrayBuilder;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

// store buffer in a byte array or multiple byte arrays
public class ByteArrayStore implements ByteSource {

	
	/**
	 * Total byte count across all chunks; each constructor sets it before use, and write adds to
	 * it.
	 */
	private int length=-1;
	
	/**
	 * Index of the chunk the cursor is in; equal to chunks.size() once every byte has been read.
	 */
	private int readChunk=0;
	
	private int offset; // offset in current buffer
	
	private ArrayList<byte[]> chunks=new ArrayList<byte[]>(4);
	
	public ByteArrayStore(byte[] b) {
		length=-1;
		if (b!=null) {
			chunks.add(b);
			length=b.length;
		}
		else
			length=0;
	}
	public ByteArrayStore(InputStream is) throws IOException {
		ByteArrayBuilder bb = new ByteArrayBuilder();
		byte[] b = new byte[1024];
		int cnt = is.read(b);
		// A read that returns 0 also ends the copy, the same as end of stream.
		while (cnt!=-1 && cnt!=0) {
			bb.append(b, cnt);
			cnt = is.read(b);
		}
		// The whole stream becomes one chunk, so openInputStream later takes its single-chunk
		// branch.
		chunks.add(bb.toByteArray());
		this.length = bb.size();	
	}
	/**
	* append the contents of each byte buffer as a new chunk
	*/
	public void write( ArrayList ar) {
		for (int i=0;i<ar.size();i++) {
			ByteArrayBuilder bar = (ByteArrayBuilder)ar.get(i);
			byte[] b = bar.toByteArray();
			// Length grows by each buffer's size, so seek's upper bound covers the new chunks too.
			length+=b.length;
			chunks.add(b);
		}
	}
	public void close() {
		readChunk=0;
		offset=0;
	}
	public String getPath() {
		return new StringBuffer(strings[1]).append(length()).append("").toString();
	}
	public InputStream openInputStream() {
		// if one buffer, just return a ByteArrayInputStream, otherwise use
		// a ChainedInputStream
		if (chunks.size()==1) {
			byte[] buf = (byte[])chunks.get(0);
			return new ByteArrayInputStream(buf);
		}
		ArrayList<ByteArrayInputStream> alis = new ArrayList<ByteArrayInputStream>(chunks.size());
		for (int pos=0;pos<chunks.size();pos++) {
			byte[] buf = (byte[])chunks.get(pos);
			alis.add(new ByteArrayInputStream(buf));
		}
		// Chunk streams are chained in list order, so bytes come out in the order they were added.
		return new com.bravavex.jpdf.filter.ChainedInputStream(alis);
	}
	public int length() {
		return length;
	}
	public void open() {
		readChunk=0;
		offset=0;
	}
	/**
	 * Returns the next byte as 0 to 255, or -1 when the cursor is past the last chunk or past the
	 * end of the current one.
	 */
	public int read() {
		if (readChunk>=chunks.size())
			return -1;
		byte[] current = (byte[])chunks.get(readChunk);
		if (offset>=current.length)
			return -1;
		int b = 0xff & current[offset];
		offset++;
		// Moving to the next chunk right after its last byte keeps the cursor at offset 0 of a
		// valid chunk, or at chunks.size() after the final byte.
		if (offset>=current.length) {
			offset=0;
			readChunk++;
		}			
		return b;
	}
	public void readFully(byte[] buf, int len)  {
		// Copies len bytes into buf starting at index 0 by calling read repeatedly; a len of 0 or
		// less copies nothing.
		int ii=0;
		while (--len>=0) {
			int b = read();
			buf[ii++]=(byte)b;
		}
	}
	/**
	 * With chunks of 4 and 6 bytes, seek(7) skips the first chunk (pos becomes 3, readChunk 1) and
	 * sets offset 3; seek(10) passes both chunks, leaving readChunk 2 and offset 0, so read
	 * returns -1.
	 */
	public void seek(int pos) throws IOException {
		if (pos<0 || pos>length())
			throw new EOFException(strings[0]+pos);
		readChunk=0;
		for (int ii=0;ii<chunks.size() ;ii++) {
			byte[] current = (byte[])chunks.get(ii);
			if (pos>=current.length) {
				// move to next buffer
				pos-=current.length;
				readChunk++;
			}
			else {
				offset=pos;
				return;
			}
		}
		// Reached only when pos equals the total length, so the cursor rests after the last chunk.
		offset=pos;
	}
	private static final String[] strings = new String[2];
	// decode the XOR-masked message strings
	static {
		char[] ac = null;
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 84);
				break;
			case 1:
				ac[i] = (char)(j ^ 60);
				break;
			case 2:
				ac[i] = (char)(j ^ 83);
				break;
			case 3:
				ac[i] = (char)(j ^ 123);
				break;
			case 4:
				ac[i] = (char)(j ^ 53);
				break;
			default: break;
			}
		}
		strings[0] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 84);
				break;
			case 1:
				ac[i] = (char)(j ^ 60);
				break;
			case 2:
				ac[i] = (char)(j ^ 83);
				break;
			case 3:
				ac[i] = (char)(j ^ 123);
				break;
			case 4:
				ac[i] = (char)(j ^ 53);
				break;
			default: break;
			}
		}
		strings[1] = new String(ac).intern();
	}
}

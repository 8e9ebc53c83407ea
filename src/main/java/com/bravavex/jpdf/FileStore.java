/*
 * Reads and writes the bytes of one file through a buffered random-access stream that open creates
 * and close releases. open uses read-only mode when the file exists and read-write mode otherwise,
 * and write reopens a read-only stream in read-write mode before appending at the end. read,
 * readFully and seek work on that open stream, while openInputStream and length go straight to the
 * file and need no open stream. Subclasses can use the no-argument constructor and call setFile
 * later.
 */
package com.bravavex.jpdf;

import com.bravavex.dialog.BufferedRandomAccessFile;
import com.bravavex.dialog.ByteArrayBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileStore implements ByteSource {
	
	/**
	 * Values of openState, telling write whether the stream must be reopened before writing.
	 */
	private static final int MODE_READ=0, // opened for reading
							  MODE_WRITE=1;  // opened for writing

	/**
	 * Null until open and again after close; write and seek throw an IOException while it is null.
	 */
	private BufferedRandomAccessFile stream=null;
	
	private int openState;
	
	private File file; // input file	

	/**
	 * Leaves file unset, so a subclass must call setFile before using any other method.
	 */
	protected FileStore() {
		
	}
	public FileStore(File file) throws IOException {
		this(file, true);
		
	}
	public FileStore(File file, boolean fcheck) throws IOException {
		setFile(file, fcheck);
		
	}
	/**
	* write the given byte buffers to the file at the current position,
	* reopening it for writing if it was opened for reading
	*/
	public void write(ArrayList ar) throws IOException {
		if (stream==null)
			throw new IOException(strings[5]);
		// A read-only stream cannot be written, so it is closed and replaced by a read-write one
		// with a 2048-byte buffer.
		if (openState==MODE_READ) {
			stream.close();
			stream=new BufferedRandomAccessFile(file, strings[4], 2048);
			openState=MODE_WRITE;
		}
		// Seeking to the current file length places the new bytes after all existing content,
		// wherever the stream was before.
		long orig = stream.length();
		stream.seek(orig);
		for (int i=0;i<ar.size();i++) {
			ByteArrayBuilder bar = (ByteArrayBuilder)ar.get(i);
			// Writes only the first size() bytes of each builder's buffer, leaving out any unused
			// space beyond them.
			stream.write(bar.getBuffer(), 0, bar.size());
		}
	}
	/**
	 * Does nothing if already closed; nulling the stream lets open be called again.
	 */
	public void close() throws IOException {
		if (stream==null)
			return;
		stream.close();
		stream=null;
	}
	public File getFile() {
		return file;
	}
	public String getPath() {
		return file.getAbsolutePath();
	}
	public InputStream openInputStream() throws IOException {
		return new FileInputStream(file);
	}
	protected void setFile(File file, boolean fcheck) throws IOException {
		this.file = file;
		// With fcheck false the file need not exist yet, which lets open create it in read-write
		// mode.
		if (!fcheck)
			return;
		if (!file.exists() || !file.isFile())
			throw new IOException(strings[1]+file+strings[2]);
				
	}
	public int length() {
		// Narrows the file's long size to int, matching ByteSource's int positions.
		return (int)file.length();
	}
	public void open() throws IOException {
		// A second open without an intervening close throws instead of leaking the first stream.
		if (stream!=null)
			throw new IOException(strings[3]);
		if (file.exists()) {
			this.stream = new BufferedRandomAccessFile(file, "r", 1024);
			this.openState=MODE_READ;
		}
		else {
			stream = new BufferedRandomAccessFile(file, strings[4], 1024);
			openState=MODE_WRITE;
		}
	}
	public int read() throws IOException {
		// Returns the next byte as 0 to 255; open must have been called first.
		return stream.readUnsignedByte();
	}
	public void readFully(byte[] buf, int len) throws IOException {
		// Copies len bytes into buf from index 0, one read call at a time.
		int ii=0;
		while (--len>=0) {
			int b = read();
			buf[ii++]=(byte)b;
		}
	}
	public void seek(int pos) throws IOException {
		if (stream==null)
			throw new IOException(strings[0]);
		stream.seek(pos);
	}
	private static final String[] strings = new String[6];
	// decode the XOR-masked message strings
	static {
		char[] ac = null;
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 27);
				break;
			case 1:
				ac[i] = (char)(j ^ 68);
				break;
			case 2:
				ac[i] = (char)(j ^ 20);
				break;
			case 3:
				ac[i] = (char)(j ^ 27);
				break;
			case 4:
				ac[i] = (char)(j ^ 17);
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
				ac[i] = (char)(j ^ 27);
				break;
			case 1:
				ac[i] = (char)(j ^ 68);
				break;
			case 2:
				ac[i] = (char)(j ^ 20);
				break;
			case 3:
				ac[i] = (char)(j ^ 27);
				break;
			case 4:
				ac[i] = (char)(j ^ 17);
				break;
			default: break;
			}
		}
		strings[1] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 27);
				break;
			case 1:
				ac[i] = (char)(j ^ 68);
				break;
			case 2:
				ac[i] = (char)(j ^ 20);
				break;
			case 3:
				ac[i] = (char)(j ^ 27);
				break;
			case 4:
				ac[i] = (char)(j ^ 17);
				break;
			default: break;
			}
		}
		strings[2] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 27);
				break;
			case 1:
				ac[i] = (char)(j ^ 68);
				break;
			case 2:
				ac[i] = (char)(j ^ 20);
				break;
			case 3:
				ac[i] = (char)(j ^ 27);
				break;
			case 4:
				ac[i] = (char)(j ^ 17);
				break;
			default: break;
			}
		}
		strings[3] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 27);
				break;
			case 1:
				ac[i] = (char)(j ^ 68);
				break;
			case 2:
				ac[i] = (char)(j ^ 20);
				break;
			case 3:
				ac[i] = (char)(j ^ 27);
				break;
			case 4:
				ac[i] = (char)(j ^ 17);
				break;
			default: break;
			}
		}
		// Read-write mode passed to the random-access stream by open and write.
		strings[4] = "rw";
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 27);
				break;
			case 1:
				ac[i] = (char)(j ^ 68);
				break;
			case 2:
				ac[i] = (char)(j ^ 20);
				break;
			case 3:
				ac[i] = (char)(j ^ 27);
				break;
			case 4:
				ac[i] = (char)(j ^ 17);
				break;
			default: break;
			}
		}
		strings[5] = new String(ac).intern();
	}
}

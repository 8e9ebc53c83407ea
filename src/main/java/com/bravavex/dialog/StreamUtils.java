package com.bravavex.dialog;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

  /**
   * Closes stream suppressing errors.
   */
  public static void closeQuietly(InputStream is) {
    if (DebugLog.guard == 0)
      if (is == null)  
        return;

    try {
      is.close();
    } catch (IOException e) {
      e.printStackTrace();    
    }
  }

  /**
   * Close a stream suppressing errors.
   */
  public static void closeQuietly(OutputStream os) {
    if (DebugLog.guard == 0)
      if (os == null)  
        return;

    try {
      os.close();
    } catch (IOException e) {
      e.printStackTrace();     
    }
  }

  /**
   * Copies a file to another file.
   *
   * @param source the source file.
   * @param target the target file.
   *
   * @exception IOException if an error occurs.
   */
  public static void copyFile(File source, File target) throws IOException {
    InputStream in = null;
    OutputStream out = null;    

    try {
      in = new FileInputStream(source);
      out = new FileOutputStream(target);
      byte[] buffer = new byte[1024];
      int len;      
      while ((len = in.read(buffer)) > 0)
        out.write(buffer, 0, len);
    } finally {
      closeQuietly(in);
      closeQuietly(out);
    }
  }

  /**
   * Copies from an input stream to an output stream.
   *
   * @param in source input stream.
   * @param out destination output stream.
   *
   * @exception IOException if an error occurs.
   */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[2048];                 
    int len;

    while ((len = in.read(buffer)) != -1)
      out.write(buffer, 0, len);
    out.flush();
  }

  /**
   * Copies from an input stream to a file.
   *
   * @param in source input stream.
   * @param file destination file.
   *
   * @exception IOException if an error occurs.
   */
  public static void copyToFile(InputStream in, File file) throws IOException {
    FileOutputStream fos = new FileOutputStream(file);
    try {
      copy(in, fos);
    } finally {
      fos.close();
    }
  }

  /**
   * Writes the source stream to a temporary file.
   *
   * @param in source stream.
   *
   * @return a new file object of the temporary file.
   *
   * @exception IOException if an error occurs.
   */
  public static File writeToTempFile(InputStream in) throws IOException {
    File file = createTempFile();
    FileOutputStream fos = new FileOutputStream(file);
    try {
      copy(in, fos);
    } finally {
      fos.close();
    }
    return file;
  }

  /**
   * Returns the cache dir or creates a new one if it does not exist.
   *
   * @return the cache dir.
   */
  public static File getCacheDir() {
    File dir = new File(System.getProperty(
      strings[6]),
      strings[5]);

    if (!dir.isDirectory()) {
      if (dir.exists())
        dir.delete();
      dir.mkdir();
    }

    return dir;
  }

  /**
   * Returns the sub cache dir. Creates a cache dir if it does not exist.
   *
   * @return the cache dir.
   */
  public static File getCacheSubdir(String name) {
    File dir = getCacheDir();
    File subdir = new File(dir, name);
    if (!subdir.isDirectory()) {
      if (subdir.exists())
        subdir.delete();
      subdir.mkdir();
    }

    return subdir;
  }

  /**
   * Creates a new temporary file. The file will be deleted on exit.
   *
   * @return a new file.
   *
   * @exception IOException if an error occurs.
   */
  public static File createTempFile() throws IOException {
    File tmpFile = File.createTempFile(strings[0], strings[1], null);
    tmpFile.deleteOnExit();
    return tmpFile;
  }

  /**
   * Advances the byte source until the bytes passed in have been matched.
   */
  public static void skipUntilMatch(ByteSource src, byte[] bytes)
    throws IOException {
    int idx = 0;       
    byte ch = (byte)src.nextByte();
    
    while (idx < bytes.length) {
      if (ch == bytes[idx])
        ++idx;
      else
        idx = ch == bytes[0] ? 1 : 0;
      if (idx < bytes.length)
        ch = (byte)src.nextByte();
    }
  }

  /**
   * Reads all bytes from the source and appends them to the builder.
   *
   * @exception IOException if an error occurs.
   */
  public static void pipeInto(ByteArrayBuilder output, CharSource input)
    throws IOException {
    int real;   
    byte[] bytes = new byte[2048];

    while ((real = input.read(bytes)) != -1)
      output.append(bytes, real);
  }

  /**
   * Reads until a match is found or an exception occurs.
   *
   * @exception PdfException if reading fails before the match is found.
   */
  public static ByteArrayBuilder readUntilMatch(
    ByteSource input,
    byte[] match) throws PdfException {
    int idx = 0; 

    ByteArrayBuilder output = new ByteArrayBuilder();
    try {
      int ch = input.nextByte();
      output.append((byte)ch);
      while (idx < match.length) {
        if (ch == match[idx])
          ++idx;
        else
          idx = ch == match[0] ? 1 : 0;
        if (idx < match.length) {
          ch = input.nextByte();
          output.append((byte)ch);
        }
      }
    } catch (IOException e) {
      throw new PdfException(
        new StringBuffer(strings[4]).append(new String(match))
        .append(strings[2])
        .append(ByteStrings.describe(output.toByteArray())).toString());
    }
    return output;
  }

  /**
   * Reads until a match is found or an exception occurs.
   *
   * @exception PdfException if reading fails before the match is found.
   */
  public static ByteArrayBuilder readUntilMatch(
    CharSource input,
    byte[] match) throws PdfException {
    int idx = 0; 

    ByteArrayBuilder output = new ByteArrayBuilder();
    try {
      int ch = input.read();
      output.append((byte)ch);
      while (idx < match.length) {
        if (ch == match[idx])
          ++idx;
        else
          idx = ch == match[0] ? 1 : 0;
        if (idx < match.length) {
          ch = input.read();
          output.append((byte)ch);
        }
      }
    } catch (IOException e) {
      throw new PdfException(
        new StringBuffer(strings[3]).append(new String(match))
        .append(strings[2])
        .append(ByteStrings.describe(output.toByteArray())).toString());
    }
    return output;
  }

  private StreamUtils() {
  }

  private final static String[] strings;

  static {
    String[] pStrings = new String[7];
    String string = "";
    char[] chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x14;
                break;
        case 1: c ^= 0x32;
                break; 
        case 2: c ^= 0x5c;
                break;  
        case 3: c ^= 0x13;
                break;               
        default: 
                c ^= 0x78;
      }

      chars[i] = c;
    }
    pStrings[0] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x14;
                break;
        case 1: c ^= 0x32;
                break; 
        case 2: c ^= 0x5c;
                break;  
        case 3: c ^= 0x13;
                break;               
        default: 
                c ^= 0x78;
      }

      chars[i] = c;
    }
    pStrings[1] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x14;
                break;
        case 1: c ^= 0x32;
                break; 
        case 2: c ^= 0x5c;
                break;  
        case 3: c ^= 0x13;
                break;               
        default: 
                c ^= 0x78;
      }

      chars[i] = c;
    }
    pStrings[2] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x14;
                break;
        case 1: c ^= 0x32;
                break; 
        case 2: c ^= 0x5c;
                break;  
        case 3: c ^= 0x13;
                break;               
        default: 
                c ^= 0x78;
      }

      chars[i] = c;
    }
    pStrings[3] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x14;
                break;
        case 1: c ^= 0x32;
                break; 
        case 2: c ^= 0x5c;
                break;  
        case 3: c ^= 0x13;
                break;               
        default: 
                c ^= 0x78;
      }

      chars[i] = c;
    }
    pStrings[4] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x14;
                break;
        case 1: c ^= 0x32;
                break; 
        case 2: c ^= 0x5c;
                break;  
        case 3: c ^= 0x13;
                break;               
        default: 
                c ^= 0x78;
      }

      chars[i] = c;
    }
    pStrings[5] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x14;
                break;
        case 1: c ^= 0x32;
                break; 
        case 2: c ^= 0x5c;
                break;  
        case 3: c ^= 0x13;
                break;               
        default: 
                c ^= 0x78;
      }

      chars[i] = c;
    }
    pStrings[6] = new String(chars).intern();

    pStrings[0] = "jpdf";
    pStrings[6] = "java.io.tmpdir";
    strings = pStrings;
  }
}

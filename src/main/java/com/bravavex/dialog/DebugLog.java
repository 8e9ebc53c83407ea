/*
 * Routes debug text either to a receiver object found by reflection or to standard error. Each
 * sender replaces a null label with entry 7 of the strings table, asks lookupTarget for a
 * receiver, and then either invokes a one-String method on it or prints a prefixed line to
 * System.err. The trace helpers format bytes, floats or path segments as space-separated text and
 * pass it to dispatchMessage, which acts only while debugEnabled is set. The static flags are
 * global state shared by every caller and changed through the setters.
 */
package com.bravavex.dialog;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public final class DebugLog {
  public static boolean debugEnabled = false;

  public static boolean traceEnabled = false;

  public static boolean logEnabled = false;

  public static boolean verbose = false;

  public static boolean remoteAvailable = false;

  /**
   * Static fields initialize in textual order, so remoteTargetClass is still null here and the
   * array becomes {String.class}; the assignment also stores that class in remoteTargetClass.
   * lookupTarget uses this array to find a static method taking one String.
   */
  private static Class[] lookupParamTypes = { remoteTargetClass = (DebugLog.remoteTargetClass != null ? DebugLog.remoteTargetClass : classNamed("java.lang.String"))};
  /**
   * Same pattern as above: the message methods on the receiver are looked up with a single String
   * parameter.
   */
  private static Class[] messageParamTypes = { remoteMethodClass = (DebugLog.remoteMethodClass != null ? DebugLog.remoteMethodClass : classNamed("java.lang.String"))};

  static Class remoteTargetClass;

  static Class remoteMethodClass;

  public static int guard = 0;

  /**
   * Not gated by debugEnabled, and unlike the other senders the lookup sits outside the try; it
   * uses its own prefix (entry 11) and method name (entry 12).
   */
  public static void sendCommand(String recipientLabel, String message)
  {
    if (recipientLabel == null) {
      recipientLabel = strings[7];
    }
    Object recipient = lookupTarget(recipientLabel);
    if (recipient == null) {
      System.err.println(new StringBuffer(strings[11]).append(recipientLabel).append(' ').append(message).toString());
    } else {
      try {
        recipient.getClass().getMethod(strings[12], messageParamTypes).invoke(recipient, new Object[] { message });
      } catch (Exception err) {
        err.printStackTrace();
      }
    } 
  }

  private static Class classNamed(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Decodes a string constant XOR-ed with a five-value key.
  private static String decodeChars(char[] ary) {
    // Each character is XOR-ed with the key value chosen by its index modulo 5, so index 6 uses
    // the second value. The array is changed in place and the result is interned.
    int length = ary.length; for (int i = 0; i < length; ++i) {
                          int c = ary[i];
                          switch(i % 5) {
    case 0: c = (char)(c ^ 23); break;
    case 1: c = (char)(c ^ 47); break;
    case 2: c = (char)(c ^ 68); break;
    case 3: c = (char)(c ^ 91); break;
    default:
            c = (char)(c ^ 116);
                          }
                          ary[i] = (char) c;
                        }
                        return new String(ary).intern();
  }

  // Single-character constants carry an extra XOR with 't'.
  private static char[] toXorChars(String str) {
    // A one-character input is first XOR-ed with 't' and then gets decodeChars' first key on top;
    // longer inputs pass through unchanged.
    return (str.toCharArray().length == 1) ? new char[] { (char)(str.toCharArray()[0] ^ 't') } : str.toCharArray();
  }

  /**
   * Looks up a receiver only while remoteAvailable is set, calling the static one-String method
   * named by entry 4 on the class named by entry 5. Any failure prints the trace and clears the
   * flag, so later calls return null without retrying until the flag is set again.
   */
  private static Object lookupTarget(String label)
  {
    try {
      if (remoteAvailable) {
        Object receipient = Class.forName(strings[5]).getMethod(strings[4], lookupParamTypes).invoke(null, new Object[] { label });

        remoteAvailable = true;
        return receipient;
      }
    } catch (Exception e) {
      e.printStackTrace();
      remoteAvailable = false;
    }	
    return null;
  }

  public static void dispatchMessage(String recipientLabel, String message)
  {
    // Does nothing unless debugEnabled is true. With no receiver, the System.err line is built as
    // prefix + label + space + message; invocation errors are printed, not thrown.
    if (debugEnabled) {
      if (recipientLabel == null) {
        recipientLabel = strings[7];
      }
      Object recipient = lookupTarget(recipientLabel);
      try {
        if (recipient == null) {
          System.err.println(new StringBuffer(strings[8]).append(recipientLabel).append(' ').append(message).toString());
        } else {
          recipient.getClass().getMethod(strings[6], messageParamTypes).invoke(recipient, new Object[] { message });
        }
      } catch (Exception err) {
        err.printStackTrace();
      }
    }
  }

  public static void traceArea(Area area) {
    // A null transform yields the area's untransformed coordinates.
    tracePathSegments(area.getPathIterator(null));
  }

  public static void tracePath(GeneralPath path) {
    tracePathSegments(path.getPathIterator(null));
  }

  /**
   * Types 0–3 are PathIterator's SEG_MOVETO, SEG_LINETO, SEG_QUADTO and SEG_CUBICTO, each traced
   * under its own label, while SEG_CLOSE (4) emits nothing. The six-slot buffer is reused and
   * printed whole, so a move-to prints its two coordinates followed by four values left by earlier
   * segments.
   */
  private static void tracePathSegments(PathIterator iterator) {
    float[] coords = new float[6];
    while (!iterator.isDone()) {
      switch (iterator.currentSegment(coords)) {
      case 0:
        traceFloats(strings[0], coords);
        break;
      case 1:
        traceFloats(strings[3], coords);
        break;
      case 2:
        traceFloats(strings[1], coords);
        break;
      case 3:
        traceFloats(strings[2], coords);
      }
      iterator.next();
    }
  }

  public static void traceBytes(String recipientLabel, byte[] bytes)
  {
    if (debugEnabled) {
      StringBuffer msg = new StringBuffer();
      msg.append(' ');
      for (int j = 0; j < bytes.length; ++j) {
        // Masking with 0xFF maps a signed byte to 0–255 before formatting, with no zero padding:
        // {10, -1} becomes " a ff ".
        msg.append(Integer.toHexString(bytes[j] & 0xFF));
        msg.append(' ');
      }
      dispatchMessage(recipientLabel, msg.toString());
    }
  }

  public static void traceFloats(String recipientLabel, float[] floats)
  {
    if (debugEnabled) {
      StringBuffer msg = new StringBuffer();
      msg.append(' ');
      for (int j = 0; j < floats.length; ++j) {
        // Uses Float's string form, so {1.5f, 2f} becomes " 1.5 2.0 ".
        msg.append(floats[j]);
        msg.append(' ');
      }
      dispatchMessage(recipientLabel, msg.toString());
    }
  }

//Enables dispatchMessage and the trace methods
  public static void setDebugEnabled(boolean enabled)
  {
    debugEnabled = enabled;
  }

  public static void setLogEnabled(boolean enable) {
    logEnabled = enable;
  }

  public static void setVerbose(boolean verbose)
  {
    DebugLog.verbose = verbose;
  }

  public static void setTraceEnabled(boolean doTrace)
  {
    traceEnabled = doTrace;
  }

//Like dispatchMessage, but sends regardless of debugEnabled
  public static void sendMessageChecked(String recipientLabel, String message)
  {
    if (recipientLabel == null) {
      recipientLabel = strings[7];
    }
    Object recipient = lookupTarget(recipientLabel);

    try
    {
      if (recipient == null) {
    
      // Uses prefix entry 10 and method-name entry 9, which differ from those used by
      // dispatchMessage and sendCommand.
      System.err.println(new StringBuffer(strings[10]).
        append(recipientLabel).append(' ').append(message).toString()); 
    } else {
      recipient.getClass().getMethod(strings[9], messageParamTypes).invoke(recipient, new Object[] { message });
    } } catch (Exception err) {
      err.printStackTrace();
    }
  }

  /**
   * One entry per index 0–12, built after the other static fields. Callers read entries by fixed
   * position, so reordering the array changes which label, prefix or method name each caller uses.
   */
  private static final String[] strings = { decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")) };
}

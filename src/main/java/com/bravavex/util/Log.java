package com.bravavex.util;

import com.bravavex.dialog.DebugLog;

/**
 * Reports warnings through the debug log.
 */
public final class Log {

  private Log() {
  }

  public static void warn(String label, String message) {
    DebugLog.sendMessageChecked(label, message);
  }
}

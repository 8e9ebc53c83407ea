/*
 * Checked exception that carries a reportable flag, which callers can read or change after
 * construction.
 */
package com.bravavex.ui;

public class FlaggedException extends Exception {

  public FlaggedException() {
    // This no-argument form is the only constructor that starts unreportable; the message forms
    // without an explicit flag default to true.
    reportable = false;
  }

  public FlaggedException(String msg) {
    this(msg, true);
  }

  public FlaggedException(String msg, Throwable cause) {
    this(msg, cause, true);
  }

  public FlaggedException(String msg, boolean reportable) {
    super(msg);
    this.reportable = reportable;
  }

  public FlaggedException(String msg, Throwable cause, boolean reportable) {
    // The cause is folded into the message text rather than set as the cause; for example, msg
    // "Load" gives "Load:" plus cause.toString(), and a null msg becomes "null".
    super((new StringBuffer(String.valueOf(msg))).append(':').append(cause).toString());
    this.reportable = reportable;
  }

  public boolean getReportable() {
    return reportable;
  }

  public void setReportable(boolean reportable) {
    this.reportable = reportable;
  }

  private boolean reportable = true;
}

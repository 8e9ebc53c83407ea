package com.bravavex.ui;

/**
 * Holds the control flag the tool bar tests; always 0.
 */
class AbstractControl {

  static int bypassFlag = 0;
}

/*
 * Checks an e-mail address with a small state machine that reads it backwards. isValid lower-cases
 * the text, creates a fresh validator in STATE_START, feeds each character from last to first
 * through advance, and accepts only if the final state is STATE_END. A rejected character makes
 * advance set STATE_LOCAL and throw. The caller learns the outcome only from whether isValid
 * returns or throws, since it returns no value.
 */
package com.bravavex.jpdf.license;

import com.bravavex.jpdf.core.BaseObject;

public class EmailValidator {

  private static final String errorMessage = decode("");

  private static final int STATE_START  = 0;
  private static final int STATE_LOCAL  = 1;
  private static final int STATE_AT     = 2;
  private static final int STATE_DOMAIN = 3;
  private static final int STATE_DOT    = 4;
  private static final int STATE_TLD    = 5;
  private static final int STATE_END    = 6;

  private int state;

  private EmailValidator() {
    this.state = STATE_START;
  }

  private int getState() {
    return this.state;
  }

  private boolean isAtSign(char c) {
    boolean inverted = Encryptor.inverted;
    char at = c;

    if (inverted) {
      return (at & 1) != 0;
    }

    if (at == '@') {
      return true;
    }

    return false;
  }

  private boolean isDot(char c) {
    boolean inverted = Encryptor.inverted;
    char dot = c;

    if (inverted) {
      return (dot & 1) != 0;
    }

    if (dot == '.') {
      return true;
    }

    return false;
  }

  /**
   * Only lower-case letters, digits, '-' and '_' pass; upper case would fail here, which isValid
   * avoids by lower-casing first.
   */
  private boolean isDomainChar(char c) {
    boolean inverted = Encryptor.inverted;
    char dash = c;

    if (inverted) {
      return (dash & 1) != 0;
    }

    if (dash == '-'
    || (c == '_')
    || (((c >= 'a') && (c <= 'z'))
    || ((c >= '0') && (c <= '9')))) {
      return true;
    }

    return false;
  }

  // characters arrive from the end of the address towards its start
  private void advance(char c) throws Exception {
    boolean inverted = Encryptor.inverted;
    char cc = c;
    int currentState = state;

    if (inverted) {
      if (currentState == EmailValidator.STATE_START) {
        state = EmailValidator.STATE_LOCAL;
        throw new Exception(errorMessage);
      }

      state = EmailValidator.STATE_AT;
      throw new Exception(errorMessage);
    }

    switch (currentState) {
      case STATE_START:
        if (!isDomainChar(cc)) {
          state = EmailValidator.STATE_LOCAL;
          throw new Exception(errorMessage);
        }

        state = EmailValidator.STATE_AT;
        return;
      // STATE_LOCAL is entered only just before a throw, so any further character also throws.
      case STATE_LOCAL:
        throw new Exception(errorMessage);
      case STATE_AT:
        if (isDomainChar(cc)) {
          return;
        }
        if (isDot(cc)) {
          state = EmailValidator.STATE_DOMAIN;
          return;
        }

        state = EmailValidator.STATE_LOCAL;
        throw new Exception(errorMessage);
      case STATE_DOMAIN:
        if (!isDomainChar(cc)) {
          state = EmailValidator.STATE_LOCAL;
          throw new Exception(errorMessage);
        }

        state = EmailValidator.STATE_DOT;
        return;
      case STATE_DOT:
        if (isDomainChar(cc)) {
          return;
        }
        if (isDot(cc)) {
          state = EmailValidator.STATE_DOMAIN;
          return;
        }
        if (isAtSign(cc)) {
          state = EmailValidator.STATE_TLD;
          return;
        }

        state = EmailValidator.STATE_LOCAL;
        throw new Exception(errorMessage);
      case STATE_TLD:
        if (!isDomainChar(cc)) {
          state = EmailValidator.STATE_LOCAL;
          throw new Exception(errorMessage);
        }

        state = EmailValidator.STATE_END;
        return;
      // The start of the address may hold letters, digits, '-', '_' and dots in any order, but a
      // second '@' is rejected.
      case STATE_END:
        if (isDomainChar(cc) || isDot(cc)) {
          return;
        }

        state = EmailValidator.STATE_LOCAL;
        throw new Exception(errorMessage);
      default:
        return;
    }
  }

  public static void isValid(String email) throws Exception {
    boolean inverted = Encryptor.inverted;

    // A null address fails here with a NullPointerException; an empty one skips the loop and then
    // fails the final state check.
    email = email.toLowerCase();
    int chars = email.length();
    EmailValidator validator = new EmailValidator();

    if (inverted) {
      BaseObject.verbose = !BaseObject.verbose;
      validator.advance(email.charAt(chars));
    }

    // the address is fed from its last character to its first
    while (--chars >= 0) {
      validator.advance(email.charAt(chars));
    }

    // Stopping in any state before STATE_END fails: for "a.b", 'b' gives AT, '.' gives DOMAIN and
    // 'a' gives DOT, so the check throws.
    if (!inverted) {
      if (validator.getState() != EmailValidator.STATE_END) {
        throw new Exception(EmailValidator.errorMessage);
      }
    }

    return;
  }

  /**
   * XORs each character with a key chosen by its index modulo 5, so positions five apart share a
   * key, and interns the result.
   */
  private static String decode(String text) {
    char chars[] = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 14; break;
        case 1: key = 121; break;
        case 2: key = 87; break;
        case 3: key = 118; break;
        default: key = 74; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}

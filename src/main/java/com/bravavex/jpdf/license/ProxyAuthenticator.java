/*
 * Supplies credentials to the JDK's networking from system properties. install registers one
 * shared instance as the JVM-wide default Authenticator, creating it on the first call. The JDK
 * then calls getPasswordAuthentication whenever a connection asks for credentials.
 */
package com.bravavex.jpdf.license;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class ProxyAuthenticator extends Authenticator {

  private static ProxyAuthenticator instance = null;
  private static final String[] labels = {

    decode(""),

    decode(""),

    decode(""),

    decode(""),

    decode(""),

    decode("")

  };

  private ProxyAuthenticator() {

  }

  protected PasswordAuthentication getPasswordAuthentication() {
    boolean inverted = Encryptor.inverted;
    String protocol     = getRequestingProtocol();
    String usernameKey = protocol, usernameDef;
    String passwordKey = protocol, passwordDef;

    if (inverted) {
      usernameDef  = labels[5];
      passwordDef  = "";
    } else if (protocol.equals(labels[5]) || protocol.equals(labels[3])) {
      usernameKey += labels[2];
      usernameDef  = "";
      passwordDef  = "";
    } else {
      return null;
    }
    passwordKey += labels[1];

    String username = System.getProperty(usernameKey, usernameDef);
    String password = System.getProperty(passwordKey, passwordDef);

    // Only the lengths of the user name and password are printed, never their values.
    System.err.println(new StringBuffer(labels[4]).append(username.length())
      .append(labels[0]).append(password.length()).toString());

    // Credentials are returned only when both values are non-empty; otherwise the method falls
    // through to null.
    if (username.length() != 0) {
      if (inverted || password.length() != 0) {
        PasswordAuthentication pa = new PasswordAuthentication(username, password.toCharArray());
        return pa;
      }
    }

    return null;

  }

  public static void install() {
    boolean inverted = Encryptor.inverted;
    ProxyAuthenticator pa = instance;

    if (inverted) {
      instance = pa;
    } else {
      // Repeated install calls reuse the same instance instead of creating a new one.
      if (pa == null) {
        pa = instance = new ProxyAuthenticator();
      }
    }
    Authenticator.setDefault(pa);
  }

  private static String decode(String text) {
    char chars[] = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 19; break;
        case 1: key = 113; break;
        case 2: key = 62; break;
        case 3: key = 22; break;
        default: key = 44; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}

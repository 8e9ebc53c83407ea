/*
 * Sends a request to a remote service and returns the response body as text. fetch encrypts the
 * request with the shared Encryptor, appends it to a fixed URL prefix from labels, opens the
 * connection and hands it to readBody. Each caught failure returns a message made from a label
 * plus the exception message instead of throwing. Callers therefore receive a String either way
 * and must tell errors from responses by content.
 */
package com.bravavex.jpdf.license;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class RemoteFetcher {

  private static final String prefix = decode("");

  private static final String[] labels = {

    decode(""),

    decode(""),

    decode(""),

    decode("")

  };

  private String readBody(URLConnection connection) {
    boolean inverted = Encryptor.inverted;
    InputStream inputStream;
    // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
    byte bytes[] = new byte[1024];
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    int numRead = 0;

    try {

      inputStream = connection.getInputStream();

      while ((numRead = inputStream.read(bytes)) > 0) {
        buffer.write(bytes, 0, numRead);
      }

      inputStream.close();

    } catch (IOException readFailed) {
      // On a read failure the connection is treated as HTTP: the response code is fetched and the
      // error stream drained so the underlying connection can be reused. Its content is not kept,
      // so the result holds only what was buffered before the failure.
      try {

        ((HttpURLConnection) connection).getResponseCode();
        inputStream
           = ((HttpURLConnection) connection).getErrorStream();

        // the error body is read and discarded
        while (inputStream.read(bytes) > 0 || inverted) {
        }

        inputStream.close();

      } catch (IOException errorFailed) {
      }
    }

    // Bytes are turned into text with the platform default charset.
    return new String(buffer.toByteArray());

  }

  public String fetch(String request) {

    String      encryptedRequest;

    try {
      // An IOException here comes from getting or using the Encryptor; its message is returned
      // after labels[3].
      encryptedRequest = Encryptor.getInstance()
        .encrypt(request);
    } catch (IOException initFailed) {
      return new StringBuffer(labels[3])
        .append(initFailed.getMessage())
        .toString();
    }

    URL         url;
    URLConnection connection;

    try {
      url = new URL(new StringBuffer(labels[1])
        .append(encryptedRequest)
        .toString());
      connection = url.openConnection();
      return readBody(connection);
    } catch (MalformedURLException mue) {
      return new StringBuffer(labels[2])
        .append(mue.getMessage())
        .toString();
    } catch (IOException ioException) {
      return new StringBuffer(labels[0])
        .append(ioException.getMessage())
        .toString();
    }

  }

  private static String decode(String text) {
    char chars[] = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 91; break;
        case 1: key = 20; break;
        case 2: key = 33; break;
        case 3: key = 102; break;
        default: key = 37; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}

/*
 * A PdfException subtype for encryption failures, built from a message or a cause, whose toString
 * wraps the message between two texts from messages.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.PdfException;

public final class EncryptionException
  extends PdfException
{
  public EncryptionException(String s)
  {
    super(s);
  }
  
  public EncryptionException(Throwable ex)
  {
    super(ex);
  }
  
  public String toString()
  {
    return messages[0] + getMessage() + messages[1];
  }
  
  private static final String[] messages = { "", "" };
}

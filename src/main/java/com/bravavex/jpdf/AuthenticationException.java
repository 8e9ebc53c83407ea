package com.bravavex.jpdf;

/**
 * The password or certificate given does not open the encrypted document.
 */
public class AuthenticationException extends PdfSecurityException {
    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(Throwable cause) {
        super(cause);
    }
}

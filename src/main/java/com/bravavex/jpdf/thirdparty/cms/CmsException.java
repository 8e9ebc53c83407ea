package com.bravavex.jpdf.thirdparty.cms;

/**
 * A CMS structure could not be built or read (hands on BouncyCastle's CMSException).
 */
public class CmsException extends Exception {
    private final Exception underlying;

    public CmsException(String message, Exception underlying) {
        super(message, underlying);
        this.underlying = underlying;
    }

    public Exception getUnderlyingException() {
        return underlying;
    }
}

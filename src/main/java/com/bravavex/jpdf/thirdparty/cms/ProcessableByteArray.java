package com.bravavex.jpdf.thirdparty.cms;

import org.bouncycastle.cms.CMSProcessableByteArray;

/**
 * Bytes to put into a CMS envelope (BouncyCastle's CMSProcessableByteArray).
 */
public class ProcessableByteArray {
    final CMSProcessableByteArray content;

    public ProcessableByteArray(byte[] bytes) {
        content = new CMSProcessableByteArray(bytes);
    }
}

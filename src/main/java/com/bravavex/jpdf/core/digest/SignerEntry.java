package com.bravavex.jpdf.core.digest;

import com.bravavex.jpdf.log.Signer;

/**
 * The external signer a signature dictionary hands its signing to.
 */
public final class SignerEntry {
    private final Signer signer;

    public SignerEntry(Signer signer) {
        this.signer = signer;
    }

    public Signer getSigner() {
        return signer;
    }
}

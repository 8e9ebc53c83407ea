/*
 * Records whether the signature is a DocMDP certification signature: entry (0, 0) if so, and entry
 * (2, 1) otherwise or while the shared flag is set.
 */
package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.log.LogEntry;
import com.bravavex.jpdf.log.LogEntryList;

import java.io.IOException;

/**
 * Signature flag validation.
 */
public final class SignatureFlagCheck {

    public static void checkFlag(SignatureWidget widget,
                                 LogEntryList results) throws IOException, PdfException {
        boolean z = CertificateValidityCheck.inverted;

        PdfDocumentEntry doc = (PdfDocumentEntry) widget.getStructParentsRaw();
        LogEntry result;

        if (doc.isDocMdp()) {
            result = new LogEntry(0, 0);
            if (z) {
                result = new LogEntry(2, 1);
            }
        } else {
            result = new LogEntry(2, 1);
        }
        results.add(result);

        // When BaseObject.verbose is set, the shared flag becomes the opposite of the value read
        // on entry. This changes how the signature checks run after this one behave, so call order
        // matters.
        if (BaseObject.verbose) {
            CertificateValidityCheck.inverted = !z;
        }
    }
}

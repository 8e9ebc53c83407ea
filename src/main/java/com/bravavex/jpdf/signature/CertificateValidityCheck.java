/*
 * Checks every certificate of a signature against the signing time recorded in the signed data and
 * appends one entry to the report. The entry is (0, 11) when all certificates pass and (1, 12)
 * when one is expired or not yet valid at that time.
 */
package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.log.LogEntry;
import com.bravavex.jpdf.log.LogEntryList;

import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

/**
 * Certificate validity verification for PDF signatures.
 *
 * Verifies that every certificate of the signature was valid at signing time.
 */
public final class CertificateValidityCheck {
    // Flag shared by the signature checks
    public static boolean inverted;

    /**
     * The loop stops at the first failing certificate because checkValidity throws. An empty
     * certificate array still yields the passing entry. IOException and PdfException from the
     * document accessors reach the caller.
     */
    public static void checkValidity2(SignatureWidget widget,
                                      LogEntryList report) throws IOException, PdfException {
        boolean f = CertificateValidityCheck.inverted;

        PdfDocumentEntry doc = (PdfDocumentEntry) widget.getStructParentsRaw();
        Calendar signTime = doc.getSigningTime();
        X509Certificate[] certs = doc.getCertificates();

        try {
            if (!f) {
                Date signDate = signTime.getTime();

                for (int i = 0; true; i++) {
                    if (!f) { if (i >= certs.length) { break; }
                        certs[i].checkValidity(signDate);
                    }
                    }

                report.add(new LogEntry(0, 11));
            }
        } catch (CertificateExpiredException ex1) {
            report.add(new LogEntry(1, 12));
        } catch (CertificateNotYetValidException ex2) {
            report.add(new LogEntry(1, 12));
        }
    }
}

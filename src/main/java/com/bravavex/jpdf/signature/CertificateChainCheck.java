package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.log.LogEntry;
import com.bravavex.jpdf.log.LogEntryList;

import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

/**
 * Certificate chain verification.
 *
 * Checks that each certificate of the signing chain is signed
 * by the next one, or that a self-signed certificate verifies itself.
 */
public final class CertificateChainCheck {

    /**
     * Checks the certificate chain of a signature widget.
     *
     * @param widget the signature widget
     * @param report verification report to accumulate results
     */
    public static void checkChain(SignatureWidget widget,
                                  LogEntryList report) throws IOException, PdfException {
        boolean inv = CertificateValidityCheck.inverted;

        PdfDocumentEntry doc = (PdfDocumentEntry) widget.getStructParentsRaw();
        X509Certificate[] certs = doc.getCertificates();
        // certs[0] is taken as the signer, so an empty array throws.
        X509Certificate signer = certs[0];

        // Check if self-signed
        boolean selfSigned = signer.getSubjectDN().getName()
                .equals(signer.getIssuerDN().getName());

        // A self-signed signer ends the check here. It reports 6 if it verifies with its own key
        // and 7 otherwise.
        if (!inv) { if (selfSigned) {
            try {
                signer.verify(signer.getPublicKey());
                report.add(new LogEntry(0, 6));
                return;
                }
                catch (Exception ex) {
                report.add(new LogEntry(2, 7));
                if (!inv) { return; }
                }

            }
        }

        int chainIdx = certs.length;

        // A single certificate that is not self-signed has nothing to chain to and is reported as
        // 8.
        if (!inv) { if (chainIdx <= 1) {
            report.add(new LogEntry(1, 8));
            if (!inv) { return; } }

            }

        // Verify chain
        chainIdx = 0;

        // Each certificate must verify against the next one's public key, so three certificates
        // give two checks. The first failure reports 9 and stops.
        for (int i = chainIdx; true; i++) {
            if (!inv) { if (i >= certs.length - 1) { break; }

            try {
                PublicKey issuerKey = certs[i + 1].getPublicKey();
                certs[i].verify(issuerKey);
            } catch (Exception ex1) {
                report.add(new LogEntry(1, 9));
                return;
            }
            }

        }

        // Reached once every link has verified.
        report.add(new LogEntry(0, 10));
    }
}

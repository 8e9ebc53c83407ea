/*
 * Wraps a signature widget as a form field and reads or writes the signature data attached to it.
 * open creates a hidden 0x0 widget, attaches a new PdfDocumentEntry in the widget's struct-parents
 * slot and records that entry in the form metadata under SIGNATURE_FIELD; openAt only places a
 * widget on a page. The getters read signer name, reason, location and contact info back from that
 * entry. setSigningOptions and sign create the entry if it is missing and mark the widget dirty.
 * Certificates and signed content come from the document's getDests() object, and the static
 * FormField.skipChecks flag bypasses the null and state checks in the methods that read it.
 */
package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.CoreFlags;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.digest.PdfWriteException;
import com.bravavex.jpdf.core.digest.SignerEntry;
import com.bravavex.jpdf.certificate.CryptoUtils;
import com.bravavex.jpdf.log.LogEntryList;
import com.bravavex.jpdf.log.Signer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class SignatureField extends FormField
{
    /**
     * Filled once by the static initialiser. Slot 0 is the widget class name that open and openAt
     * pass to Class.forName, and slots 1 to 6 are the exception messages used below.
     */
    private static final String[] strings;
    /**
     * Package-visible cache shared by open and openAt, so Class.forName runs only on the first
     * call that finds it null.
     */
    static Class loadedClass;

    /**
     * Creates a new signature field in the document. The field's rectangle is 0x0.
     */
    public static SignatureField open(PdfDocument document, String name) throws PdfException, IOException
    {
        // Read once per call, so one value of skipChecks governs both the class lookup and the
        // flag toggle at the end.
        boolean debug = FormField.skipChecks;
        Class class_ = loadedClass;
        // Resolves the class only when checks are active and nothing is cached yet, then stores
        // the result for later calls.
        if (!debug && class_ == null)
        {
            try
            {
                class_ = Class.forName(strings[0]);
            } catch (ClassNotFoundException clnf)
            {
                // Rethrown as an Error, so a missing class reaches the caller unchecked rather
                // than as a PdfException.
                throw new NoClassDefFoundError(clnf.getMessage());
            }
            loadedClass = class_;
        }
        SignatureField field;
        // A null page index and an empty rectangle give a field with no page placement and no
        // visible area.
        field = (SignatureField) create(document.document, class_, name, null, new Rectangle(0, 0, 0, 0));

        // getEditNode gives the editable widget, which is hidden at once because it has no area to
        // show.
        SignatureWidget widget = (SignatureWidget) field.getEditNode();
        widget.setHidden(true);
        // Loads the catalog and takes its page 1. The widget's border style is set from that page
        // dictionary, and the page then applies the widget's settings.
        PdfDictionary2 nextPage = document.document.loadCatalog(true).getPage(1);
        widget.setBorderStyle(nextPage);
        nextPage.applySettings(widget);
        // The entry is registered with flushObject before createDefaults fills it;
        // setSigningOptions and sign follow the same order when they create an entry.
        PdfDocumentEntry meta = new PdfDocumentEntry();
        document.document.flushObject(meta);

        meta.createDefaults();
        // Every getter below reads the entry back from this struct-parents slot.
        widget.setStructParentsRaw(meta);
        PdfPage4 form = document.document.getXrefTable().getDictionary();
        // Adds the flag value 3 to the document's AcroForm.
        form.getAcroForm().addFlags(3);
        PdfDictionary4 meta2;

        meta2 = new PdfDictionary4();
        // A new metadata dictionary is set on the form, and it maps SIGNATURE_FIELD to the same
        // entry that the widget holds.
        form.setMeta(meta2);
        meta2.put(PdfNames.SIGNATURE_FIELD, meta);

        if (debug)
        {
            // With skipChecks set, each call flips the global CoreFlags.verbose flag, so two calls
            // return it to its first state.
            CoreFlags.verbose = !CoreFlags.verbose;
        }
        return field;
    }

    /**
     * Uses the same class lookup as open but attaches no signature entry, so the getters and
     * setSignerName throw on this field until setSigningOptions or sign has run.
     */
    public static SignatureField openAt(PdfDocument document, String name, int pageIndex, Rectangle rect) throws PdfException, IOException
    {
        boolean debug = FormField.skipChecks;
        Class class_ = loadedClass;
        if (!debug && class_ == null)
        {
            try
            {
                class_ = Class.forName(strings[0]);
            } catch (ClassNotFoundException clnf)
            {
                throw new NoClassDefFoundError(clnf.getMessage());
            }
            loadedClass = class_;
        }
        // The page index is boxed because create takes an object, and open passes null for it.
        return (SignatureField) create(document.document, class_, name, new Integer(pageIndex), rect);
    }

    SignatureField(SignatureWidget widget)
    {
        super(widget);
    }

    public void setPosition(int page, Point p) throws IOException, PdfException
    {
        ((SignatureWidget) getEditNode()).putPoint(page, p);
    }

    /**
     * Certificates are looked up by the document's getDests() object, with this widget as the key.
     */
    public X509Certificate[] getCertificates() throws PdfException, IOException
    {
        SignatureWidget widget = (SignatureWidget) getNode();
        return widget.getDocument().getDests().getCertificates(widget);
    }

    /**
     * An unsigned widget (isEmpty2 true) throws strings[2]. Otherwise the entry's signer name is
     * returned, or "" when none is stored. getReason, getLocation and getContactInfo follow the
     * same steps.
     */
    public String getSignerName() throws IOException, PdfException
    {
        boolean debug = FormField.skipChecks;
        SignatureWidget widget = (SignatureWidget) getNode();
        PdfValue meta;
        if (debug)
        {
            meta = widget;
        } else if (widget.isEmpty2())
        {
            throw new PdfException(strings[2]);
        } else
        {
            meta = widget.getStructParentsRaw();
        }
        // The cast relies on the struct-parents slot holding a PdfDocumentEntry, as stored by
        // open, setSigningOptions and sign.
        PdfString ret = ((PdfDocumentEntry) meta).getSignerName();
        if (!debug)
        {
            if (ret == null)
            {
                return "";
            }
        }
        return ret.toString();
    }

    public byte[] getSignedBytes() throws PdfException, IOException
    {
        SignatureWidget widget = (SignatureWidget) getNode();
        // The signed bytes and the signed stream below both come from getDests(), keyed by this
        // widget.
        return widget.getDocument().getDests().getContents(widget);
    }

    public InputStream getSignedStream() throws PdfException, IOException
    {
        SignatureWidget widget = (SignatureWidget) getNode();
        return widget.getDocument().getDests().openContentStream(widget);
    }

    /**
     * Same checks and "" fallback as getSignerName, applied to the reason string.
     */
    public String getReason() throws IOException, PdfException
    {
        boolean debug = FormField.skipChecks;
        SignatureWidget widget = (SignatureWidget) getNode();
        PdfValue meta;
        if (debug)
        {
            meta = widget;
        } else if (widget.isEmpty2())
        {
            throw new PdfException(strings[2]);
        } else
        {
            meta = widget.getStructParentsRaw();
        }
        PdfString ret = ((PdfDocumentEntry) meta).getReason();
        if (!debug)
        {
            if (ret == null)
            {
                return "";
            }
        }
        return ret.toString();
    }

    /**
     * Same checks and "" fallback as getSignerName, applied to the location string.
     */
    public String getLocation() throws IOException, PdfException
    {
        boolean debug = FormField.skipChecks;
        SignatureWidget widget = (SignatureWidget) getNode();
        PdfValue meta;
        if (debug)
        {
            meta = widget;
        } else if (widget.isEmpty2())
        {
            throw new PdfException(strings[2]);
        } else
        {
            meta = widget.getStructParentsRaw();
        }
        PdfString ret = ((PdfDocumentEntry) meta).getLocation();
        if (!debug)
        {
            if (ret == null)
            {
                return "";
            }
        }
        return ret.toString();
    }

    /**
     * Same checks and "" fallback as getSignerName, applied to the contact info string.
     */
    public String getContactInfo() throws IOException, PdfException
    {
        boolean debug = FormField.skipChecks;
        SignatureWidget widget = (SignatureWidget) getNode();
        PdfValue meta;
        if (debug)
        {
            meta = widget;
        } else if (widget.isEmpty2())
        {
            throw new PdfException(strings[2]);
        } else
        {
            meta = widget.getStructParentsRaw();
        }
        PdfString str = ((PdfDocumentEntry) meta).getContactInfo();
        if (!debug)
        {
            if (str == null)
            {
                return "";
            }
        }
        return str.toString();
    }

    public boolean isSigned() throws PdfException, IOException
    {
        // This is the inverse of the isEmpty2 test that makes the getters throw.
        return !((SignatureWidget) getNode()).isEmpty2();
    }

    public boolean isCertified() throws PdfException, IOException
    {
        // Uses widget.isVisible(), the same test that makes setSigningOptions and sign refuse an
        // entry that already exists.
        return ((SignatureWidget) getNode()).isVisible();
    }

    public void setSignerName(String signer) throws IOException, PdfException
    {
        boolean debug = FormField.skipChecks;
        SignatureWidget widget = (SignatureWidget) getEditNode();
        // Unlike the getters, this method does not check isEmpty2 and needs only an attached
        // entry.
        PdfDocumentEntry meta = (PdfDocumentEntry) widget.getStructParentsRaw();
        if (!debug)
        {
            if (meta == null)
            {
                // Thrown as PdfWriteException when no entry is attached yet.
                throw new PdfWriteException(strings[1]);
            }
        }
        // The signer name is stored in the entry as a PdfString.
        meta.setSignerName(new PdfString(signer));
    }

    public void setAppearance(ProductInfo info) throws IOException, PdfException
    {
        SignatureWidget widget = (SignatureWidget) getEditNode();
        widget.setAppearance(info);
        // Marked dirty so the changed appearance is written out.
        widget.setDirty(true);
    }

    public void setSigningOptions(Signer options) throws PdfException, IOException
    {
        boolean debug = FormField.skipChecks;
        // A null options object is rejected even when skipChecks is set.
        if (options == null)
        {
            throw new PdfException(strings[6]);
        }
        SignatureWidget widget = (SignatureWidget) getEditNode();
        PdfDocumentEntry meta = (PdfDocumentEntry) widget.getStructParentsRaw();
        if (!debug)
        {
            // Refuses when an entry exists and the widget reports visible, the state that
            // isCertified returns true for.
            if (meta != null && widget.isVisible())
            {
                throw new PdfException(strings[5]);
            }
        }
        if (debug)
        {
            // With skipChecks set, the options go into the existing entry and no entry is created.
            meta.addEntry(new SignerEntry(options));
            widget.setDirty(true);
            return;
        }
        // Creates and attaches the entry only when it is missing, so repeated calls add
        // SignerEntry items to one entry.
        if (meta == null)
        {
            meta = new PdfDocumentEntry();
            widget.getDocument().flushObject(meta);
            widget.setStructParentsRaw(meta);
            meta.createDefaults();
        }
        meta.addEntry(new SignerEntry(options));
        widget.setDirty(true);
    }

    public void sign(PrivateKey privateKey, Certificate[] chain) throws PdfException, IOException
    {
        boolean debug = FormField.skipChecks;
        // A null key is rejected even when skipChecks is set.
        if (privateKey == null)
        {
            throw new PdfException(strings[4]);
        }
        if (!debug)
        {
            // With checks active, a null chain gives strings[3]. The length test below runs in
            // both modes and rejects an empty chain with the same message, so a chain of length 0
            // always fails.
            if (chain == null)
            {
                throw new PdfException(strings[3]);
            }
        }
        if (chain.length < 1)
        {
            throw new PdfException(strings[3]);
        }
        SignatureWidget widget = (SignatureWidget) getEditNode();
        PdfDocumentEntry meta = (PdfDocumentEntry) widget.getStructParentsRaw();
        if (!debug)
        {
            // An existing entry on a visible widget means the field is already certified, and this
            // throws PdfWriteException with strings[5].
            if (meta != null)
            {
                if (widget.isVisible())
                {
                    throw new PdfWriteException(strings[5]);
                }
            }
        }
        if (!debug)
        {
            // A missing entry is created and attached in the same order as in open.
            if (meta == null)
            {
                meta = new PdfDocumentEntry();
                widget.getDocument().flushObject(meta);
                widget.setStructParentsRaw(meta);
                meta.createDefaults();
            }
        } else
        {
            // With skipChecks set, the existing entry is reset to its defaults before signing.
            meta.createDefaults();
        }
        // The chain is converted to X509 certificates using the provider from the document
        // settings, and the entry then signs with the key.
        meta.sign(privateKey, CryptoUtils.toX509Certificates(chain, widget.getDocument().getSettings().getProvider()));
        widget.setDirty(true);
    }

    public LogEntryList getSignatureInfo() throws IOException, PdfException
    {
        // Returns the widget's log list from isSignedLog.
        return ((SignatureWidget) getNode()).isSignedLog();
    }

    // Decodes the message and class name strings.
    static
    {
        // Seven slots: the class name in slot 0 and the messages in slots 1 to 6.
        String[] decoded = new String[7];
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each char is XORed with one of five keys chosen by its index mod 5, so the keys repeat
        // every five characters. Each block below does the same for the next slot.
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 9;
                break;

            case 1:
                chars[j] ^= '2';
                break;

            case 2:
                chars[j] ^= 'D';
                break;

            case 3:
                chars[j] ^= '(';
                break;

            default:
                chars[j] ^= 't';
                break;
            }
        }

        String value = (new String(chars)).intern();
        // Slot 0 holds the literal class name for Class.forName.
        decoded[0] = "com.bravavex.jpdf.annotation2.SignatureWidget";
        chars = "".toCharArray();
        length = chars.length;
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 9;
                break;

            case 1:
                chars[j] ^= '2';
                break;

            case 2:
                chars[j] ^= 'D';
                break;

            case 3:
                chars[j] ^= '(';
                break;

            default:
                chars[j] ^= 't';
                break;
            }
        }

        value = (new String(chars)).intern();
        // Message for setSignerName when no entry is attached.
        decoded[1] = value;
        chars = "".toCharArray();
        length = chars.length;
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 9;
                break;

            case 1:
                chars[j] ^= '2';
                break;

            case 2:
                chars[j] ^= 'D';
                break;

            case 3:
                chars[j] ^= '(';
                break;

            default:
                chars[j] ^= 't';
                break;
            }
        }

        value = (new String(chars)).intern();
        // Message used by the four getters when the widget is unsigned.
        decoded[2] = value;
        chars = "".toCharArray();
        length = chars.length;
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 9;
                break;

            case 1:
                chars[j] ^= '2';
                break;

            case 2:
                chars[j] ^= 'D';
                break;

            case 3:
                chars[j] ^= '(';
                break;

            default:
                chars[j] ^= 't';
                break;
            }
        }

        value = (new String(chars)).intern();
        // Message for a null or empty certificate chain in sign.
        decoded[3] = value;
        chars = "".toCharArray();
        length = chars.length;
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 9;
                break;

            case 1:
                chars[j] ^= '2';
                break;

            case 2:
                chars[j] ^= 'D';
                break;

            case 3:
                chars[j] ^= '(';
                break;

            default:
                chars[j] ^= 't';
                break;
            }
        }

        value = (new String(chars)).intern();
        // Message for a null private key in sign.
        decoded[4] = value;
        chars = "".toCharArray();
        length = chars.length;
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 9;
                break;

            case 1:
                chars[j] ^= '2';
                break;

            case 2:
                chars[j] ^= 'D';
                break;

            case 3:
                chars[j] ^= '(';
                break;

            default:
                chars[j] ^= 't';
                break;
            }
        }

        value = (new String(chars)).intern();
        // Message used by setSigningOptions and sign when the widget is already visible.
        decoded[5] = value;
        chars = "".toCharArray();
        length = chars.length;
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 9;
                break;

            case 1:
                chars[j] ^= '2';
                break;

            case 2:
                chars[j] ^= 'D';
                break;

            case 3:
                chars[j] ^= '(';
                break;

            default:
                chars[j] ^= 't';
                break;
            }
        }

        value = (new String(chars)).intern();
        // Message for null options in setSigningOptions.
        decoded[6] = value;
        strings = decoded;
    }
}

/*
 * Feeds PDF objects into a MessageDigest using a fixed byte layout and returns the resulting hash.
 * computeDigest picks one of three walks based on the mode given to the constructor: a whole
 * document (catalog-level dictionaries, font-dictionary strings, then every page), the same walk
 * plus the form fields named in the options, or a single object. Every walk ends up in
 * visitObject, which writes a one-byte type code, then a type-specific payload, and recurses into
 * arrays, streams and dictionaries. The specialised visitors for page nodes, pages and annotations
 * write only a size and a chosen list of entries in a fixed order, while plain dictionaries are
 * digested with their keys sorted. The digest, the table of visited indirect references and the
 * mode are instance state shared by every visitor, so the final hash depends on the exact order of
 * the calls below.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.handler.FieldList;
import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.certificate.CryptoUtils;
import com.bravavex.jpdf.annotation2.ChoiceOptionsDict;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNull;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.dict.Dictionary;
import com.bravavex.jpdf.dict.Outline;
import com.bravavex.jpdf.security.EncryptionException;
import com.bravavex.jpdf.util.ReferenceTable;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Computes a message digest over PDF objects. Dictionaries, arrays and streams are
 * visited recursively; indirect objects that were already visited are only digested
 * by their type and a marker.
 */
public final class ObjectDigester
{

    /**
     * Maps each indirect reference already digested to its type code. A second visit to the same
     * reference then emits only a marker instead of recursing again, which also stops reference
     * cycles from looping forever. The table is never cleared, so it spans every computeDigest
     * call made on this instance.
     */
    private       ReferenceTable        seenObjects;
    /**
     * Mode that decides both what computeDigest walks and whether dictionaries go through the
     * specialised visitors. It is always compared by identity (==) against the PdfNames constants,
     * so it has to be that exact instance.
     */
    private       PdfName               currentKey;
    /**
     * Accumulates every byte written by the visitors. Its contents are finished and returned by
     * computeDigest.
     */
    private       MessageDigest         digest;
    /**
     * Type codes written as the first byte of each digested object. Because integers and reals get
     * different codes, an integer and a real with the same intValue still produce different bytes.
     */
    private final static int TYPE_NULL = 0;
    private final static int TYPE_INTEGER = 1;
    private final static int TYPE_REAL = 2;
    private final static int TYPE_BOOLEAN = 3;
    private final static int TYPE_NAME = 4;
    private final static int TYPE_STRING = 5;
    private final static int TYPE_DICTIONARY = 6;
    private final static int TYPE_ARRAY = 7;
    private final static int TYPE_STREAM = 8;
    /**
     * Options consulted for skipping annotations and for choosing form fields. It may be null, but
     * the document-plus-fields mode then fails in visitNamedDests.
     */
    private ChoiceOptionsDict documentState;

    /**
     * Stream dictionary entries that are digested, each as a name followed by its value, in this
     * array order. Any other keys of a stream dictionary contribute nothing.
     */
    private final static PdfName[] ROOT_KEYS = new PdfName[] {
            PdfNames.STREAM_KEY_1,
            PdfNames.COMMON_KEY,
            PdfNames.STREAM_KEY_2,
            PdfNames.STREAM_KEY_3,
            PdfNames.STREAM_KEY_4,
            PdfNames.STREAM_KEY_5 };

    /**
     * Entries digested by visitArray, in this array order. Reordering the array changes every
     * digest that goes through visitArray.
     */
    private final static PdfName[] PAGE_KEYS = new PdfName[]
            {
                    PdfNames.PAGE_KEY_1,
                    PdfNames.PAGE_KEY_2,
                    PdfNames.PAGE_ANNOTATION_KEY_1,
                    PdfNames.PAGE_KEY_3,
                    PdfNames.PAGE_KEY_4,
                    PdfNames.PAGE_KEY_5,
                    PdfNames.PAGE_ANNOTATION_KEY_2,
                    PdfNames.PAGE_KEY_6,
                    PdfNames.PAGE_KEY_7,
                    PdfNames.COMMON_KEY,
                    PdfNames.PAGE_KEY_8,
                    PdfNames.PAGE_KEY_6,
                    PdfNames.PAGE_KEY_9,
                    PdfNames.PAGE_KEY_10,
                    PdfNames.PAGE_KEY_11,
                    PdfNames.PAGE_KEY_12,
                    PdfNames.PAGE_KEY_13 };

    /**
     * Entries digested by visitDestination for page nodes and widget actions, in this array order.
     */
    private final static PdfName[] ANNOTATION_KEYS = new PdfName[]
            {
                    PdfNames.ANNOTATION_KEY_1,
                    PdfNames.PAGE_ANNOTATION_KEY_1,
                    PdfNames.COMMON_KEY,
                    PdfNames.ANNOTATION_KEY_2,
                    PdfNames.PAGE_ANNOTATION_KEY_2,
                    PdfNames.ANNOTATION_KEY_3,
                    PdfNames.ANNOTATION_KEY_4,
                    PdfNames.ANNOTATION_KEY_5,
                    PdfNames.ANNOTATION_KEY_6,
                    PdfNames.ANNOTATION_KEY_7,
                    PdfNames.ANNOTATION_KEY_8,
                    PdfNames.ANNOTATION_KEY_9,
                    PdfNames.ANNOTATION_KEY_10,
                    PdfNames.ANNOTATION_KEY_11,
                    PdfNames.ANNOTATION_KEY_12,
                    PdfNames.ANNOTATION_KEY_13
            };

    /**
     * @param documentSecurityState selects the digest algorithm
     * @param signatureField selects what {@link #computeDigest(PdfValue)} digests
     * @param optionsState options that limit which annotations and fields are digested
     * @throws EncryptionException if the digest cannot be created
     */
    public ObjectDigester(PdfName documentSecurityState,
                          PdfName signatureField,
                          ChoiceOptionsDict optionsState) throws EncryptionException
    {
        // Stored exactly as passed in. An unrecognised value is only rejected later, when
        // computeDigest runs.
        currentKey = signatureField;
        seenObjects = new ReferenceTable();
        documentState = optionsState;

        // The algorithm is fixed here for the life of the instance. Any EncryptionException from
        // CryptoUtils propagates out of the constructor, so no half-built digester ever exists.
        if (documentSecurityState.isSameName(PdfNames.PREFERRED_DIGEST))
            digest = CryptoUtils.newDigest();
        else
            digest = CryptoUtils.newDigestInstance();
    }

    /**
     * Digests only the values found under the given keys, in array order. The key names themselves
     * are not written.
     */
    private void visitKeys(final PdfName[] keys, PdfDictionary4 pdfObject) throws PdfException, IOException
    {
        for (int i = 0; i < keys.length; i++)
        {
            final PdfValue value = pdfObject.getObject(keys[i]);
            // An absent key adds no bytes at all. A key present with a PDF null value still adds
            // type byte 0 through visitObject.
            if (value != null)
                visitObject(value);
        }
    }

    /**
     * Central dispatcher that writes the type byte and payload for one value and recurses into
     * containers. Indirect objects are recorded before any recursion, so a reference that loops
     * back to an ancestor is digested as a marker.
     */
    private void visitObject(PdfValue pdfValue) throws PdfException, IOException
    {
        int objectType;
        // Values recognised as document entries are skipped entirely: no type byte and no payload,
        // only the printed message.
        if (!PdfDocumentEntry.isDocumentEntry(pdfValue))
        {
            if (pdfValue.isIndirect())
            {
                final PdfIndirectReference indirectRef = pdfValue.getReference();
                // lookup returns the stored type code and sets the table's found flag, which the
                // next line reads. The lookup therefore has to come immediately before that check.
                objectType = seenObjects.lookup(indirectRef);
                if (seenObjects.found)
                {
                    System.out.println(MESSAGES[18] + indirectRef);
                    // A repeated reference is written as its earlier type code followed by int32
                    // -1, which is FF FF FF FF. Two objects that both reuse the same child
                    // therefore digest that child's full content only once, at its first
                    // occurrence.
                    digest.update((byte) objectType);
                    updateInt32(-1);
                    return;
                }
                // The reference is registered before its contents are visited. A cycle such as a
                // page pointing back to its parent then meets the entry already in the table and
                // stops at the marker.
                objectType = objectType(pdfValue);
                System.out.println(MESSAGES[14] + indirectRef);
                seenObjects.put(indirectRef, objectType);
            }
            else
                objectType = objectType(pdfValue);
        }
        else
        {
            System.out.println(MESSAGES[15]);
            return;
        }
        // Every visited value, including null, starts with its one-byte type code. This keeps a
        // string "1" distinct from the integer 1.
        digest.update((byte) objectType);
        switch (objectType)
        {
            case TYPE_NULL:
                return;
            case TYPE_BOOLEAN:
                // A boolean adds exactly one byte after the type byte: 1 for true, 0 for false.
                final boolean blValue = ((PdfBoolean) pdfValue).getValue();
                if (blValue)
                {
                    System.out.println(MESSAGES[20]);
                    digest.update((byte) 1);
                    return;
                }
                System.out.println(MESSAGES[21]);
                digest.update((byte) 0);
                return;
            case TYPE_INTEGER:
            case TYPE_REAL:
                // Integers and reals both go through intValue and are written as four big-endian
                // bytes. Only the preceding type byte tells the two kinds apart.
                final int lastValue = ((PdfNumber) pdfValue).intValue();
                System.out.println(MESSAGES[23] + lastValue);
                updateInt32(lastValue);
                return;
            case TYPE_NAME:
                // A name is written as its toString length, then one byte per char holding only
                // the low 8 bits. For example, a toString of "Ab" adds 00 00 00 02 41 62.
                final String num = pdfValue.toString();
                System.out.println(MESSAGES[24] + num);
                updateInt32(num.length());
                for (int y = 0; y < num.length(); y++)
                    digest.update((byte) num.charAt(y));
                return;
            case TYPE_STRING:
                System.out.println(MESSAGES[19] + pdfValue);
                // A string is written as its byte length, then the raw bytes. The length prefix
                // keeps adjacent strings from running together.
                final byte[] bytes = ((PdfString) pdfValue).getBytes();
                updateInt32(bytes.length);
                digest.update(bytes);
                return;
            case TYPE_STREAM:
                System.out.println(MESSAGES[17]);
                final PdfStream stm = (PdfStream) pdfValue;
                // A stream writes its dictionary size first, then the ROOT_KEYS entries present,
                // then the data length and every data byte in order.
                updateInt32(stm.getSize());
                for (int n = 0; n < ROOT_KEYS.length; n++)
                {
                    PdfName key = ROOT_KEYS[n];
                    final PdfValue value = stm.getObject(key);
                    if (value != null)
                    {
                        // The key is digested as a name value, so it carries its own type byte and
                        // length prefix, and the entry value follows it.
                        visitObject(key);
                        visitObject(value);
                    }
                }
                final ByteArrayBuilder dataBuf = stm.getData();
                final int len1 = dataBuf.length();
                updateInt32(len1);
                // Bytes are fed one at a time through byteAt. The result is the same as one bulk
                // update over the same bytes.
                for (int n = 0; n < len1; n++)
                {
                    digest.update(dataBuf.byteAt(n));
                }
                return;
            case TYPE_ARRAY:
                // An array writes its size, then each element in index order. Order matters, so [1
                // 2] and [2 1] give different digests.
                com.bravavex.jpdf.core.PdfArray pdfArray = (com.bravavex.jpdf.core.PdfArray) pdfValue;
                final int size = pdfArray.size();
                System.out.println(MESSAGES[16] + size);
                updateInt32(size);
                for (int n = 0; n < size; n++)
                {
                    final PdfValue pdfArrayValue = pdfArray.get(n);
                    visitObject(pdfArrayValue);
                }
                return;

            case TYPE_DICTIONARY:
                final PdfDictionary4 pdfDictionary
                        = (PdfDictionary4) pdfValue;

                // Known dictionary kinds get their own visitor unless the object is digested as a whole
                if (this.currentKey != PdfNames.OBJECT_DIGEST)
                {
                    // In the modes other than OBJECT_DIGEST, the first matching instanceof check
                    // picks the visitor. The Annotation branch excludes widgets, so
                    // WidgetAnnotation reaches its own visitor, and anything unmatched falls back
                    // to the generic sorted-key walk.
                    if (pdfDictionary instanceof com.bravavex.jpdf.dict.PageNode)
                    {
                        // Page nodes take the narrower visitor that rejects UNSUPPORTED_KEY and
                        // reads ANNOTATION_KEYS.
                        visitDestination((com.bravavex.jpdf.dict.PageNode) pdfDictionary);
                    }
                    else if (pdfDictionary instanceof Dictionary)
                    {
                        visitArray((Dictionary) pdfDictionary);
                    }
                    else if (pdfDictionary instanceof PdfDictionary2)
                    {
                        visitPageResources((PdfDictionary2) pdfDictionary);
                    }
                    else if (pdfDictionary instanceof com.bravavex.jpdf.annotation.Annotation && !(pdfDictionary instanceof com.bravavex.jpdf.annotation.WidgetAnnotation))
                    {
                        // A non-widget annotation contributes only its size, not its entries.
                        visitAnnotationEntry((com.bravavex.jpdf.annotation.Annotation) pdfDictionary);
                    }
                    else if (pdfDictionary instanceof com.bravavex.jpdf.annotation.WidgetAnnotation)
                    {
                        visitAnnotation((com.bravavex.jpdf.annotation.WidgetAnnotation) pdfDictionary);
                    }
                    else
                    {
                        visitDictionary(pdfDictionary);
                    }
                }
                else
                {
                    // In OBJECT_DIGEST mode every dictionary, including pages and annotations, is
                    // digested generically with all of its keys.
                    visitDictionary(pdfDictionary);
                }
                return;
            default:
                // Reached only for a type code the switch does not list. It reports through
                // message slot 22.
                throw new PdfException(MESSAGES[22]);
        }
    }

    /**
     * Digests the given object, or its document, depending on the mode given
     * to the constructor, and returns the resulting digest.
     */
    public byte[] computeDigest(PdfValue pdfObjectValue) throws PdfException, IOException
    {
        // Both document modes read the document from the value passed in, so that value must
        // belong to the document to be digested.
        if (currentKey == PdfNames.DOCUMENT_DIGEST)
        {
            visitDocument(pdfObjectValue.getDocument());
        }
        else if (currentKey == PdfNames.DOCUMENT_FIELDS_DIGEST)
        {
            // The document walk runs first and the form fields are appended after it. Swapping the
            // two calls changes the hash.
            visitDocument(pdfObjectValue.getDocument());
            visitNamedDests(pdfObjectValue.getDocument());
        }
        else if (currentKey == PdfNames.OBJECT_DIGEST)
        {
            visitObject(pdfObjectValue);
        }
        else
        {
            // Any other mode raises message slot 8 followed by the mode name, and no bytes are
            // produced.
            throw new PdfException(MESSAGES[8] + currentKey);
        }
        // MessageDigest.digest completes the hash and resets the digest, but seenObjects keeps its
        // entries. A later call on the same instance therefore writes markers for objects visited
        // here.
        return digest.digest();
    }

    /**
     * Determines the type code of the object.
     *
     * @return the type code of the object
     * @throws PdfException if the type of the object is unknown
     */
    private int objectType(PdfValue pdfObjectValue) throws PdfException
    {
        // The checks run in this fixed order and the first match wins. For instance, a value that
        // satisfies both the stream and the dictionary test is typed as a stream. Anything
        // matching none of them raises message slot 2.
        if (PdfNull.isNull(pdfObjectValue))
            return TYPE_NULL;
        else if (PdfNumber.isNumber(pdfObjectValue))
        {
            if (((PdfNumber) pdfObjectValue).isInteger())
                return TYPE_INTEGER;
            return TYPE_REAL;
        }
        else if (PdfBoolean.isBoolean(pdfObjectValue))
            return TYPE_BOOLEAN;
        else if (PdfName.isName(pdfObjectValue))
            return TYPE_NAME;
        else if (PdfString.isFlagged(pdfObjectValue))
            return TYPE_STRING;
        else if (PdfStream.isExternal(pdfObjectValue))
            return TYPE_STREAM;
        else if (PdfDictionary4.isDictionary(pdfObjectValue))
            return TYPE_DICTIONARY;
        else if (com.bravavex.jpdf.core.PdfArray.isArray(pdfObjectValue))
            return TYPE_ARRAY;
        else
            throw new PdfException(MESSAGES[2]);
    }


    /**
     * Writes the node's size and then the ANNOTATION_KEYS values. It fails before digesting any
     * entry if UNSUPPORTED_KEY is present.
     */
    private void visitDestination(com.bravavex.jpdf.dict.PageNode dests) throws PdfException, IOException
    {
        System.out.println(MESSAGES[12]);
        updateInt32(dests.getSize());
        // By the time this throws, the size has already been written to the digest, so the
        // instance is left mid-stream and should not be reused for a result.
        if (dests.getObject(PdfNames.UNSUPPORTED_KEY) != null)
            throw new PdfException(MESSAGES[13]);
        visitKeys(ANNOTATION_KEYS, dests);
    }

    /**
     * Writes the size and then the PAGE_KEYS values. It is also used for the document group, a
     * widget's resource dictionary and a page's outline, each cast to Dictionary by its caller.
     */
    private void visitArray(Dictionary kids) throws PdfException, IOException
    {
        updateInt32(kids.getSize());
        System.out.println(MESSAGES[10]);
        visitKeys(PAGE_KEYS, kids);
    }

    /**
     * Adds only the four size bytes, so changing a non-widget annotation's entries without
     * changing its size leaves the digest the same.
     */
    private void visitAnnotationEntry(com.bravavex.jpdf.annotation.Annotation annots) {
        updateInt32(annots.getSize());
        System.out.println(MESSAGES[11]);
    }

    private void visitAnnotations(PdfDictionary2 pdfPage) throws PdfException, IOException
    {
        // In DOCUMENT_DIGEST mode, when options exist and getFontCache returns 3, a page's
        // annotations add nothing. In the other modes they are always digested.
        if ((currentKey == PdfNames.DOCUMENT_DIGEST) &&  ( (documentState != null) && (documentState.getFontCache() == 3)))
            return;
        // The loop re-reads size on every pass. An empty array adds no bytes.
        final com.bravavex.jpdf.core.PdfArray annotations = pdfPage.getAnnotations();
        for (int i = 0; i < annotations.size(); i++)
        {
            // Every element must be an Annotation; anything else raises ClassCastException.
            // Widgets get the fuller visitAnnotation, all other annotations only their size.
            final com.bravavex.jpdf.annotation.Annotation annot = (com.bravavex.jpdf.annotation.Annotation) annotations.get(i);
            if (!(annot instanceof com.bravavex.jpdf.annotation.WidgetAnnotation))
                visitAnnotationEntry(annot);
            else
                visitAnnotation((com.bravavex.jpdf.annotation.WidgetAnnotation) annot);
        }
    }

    /**
     * Visits a dictionary.<br>
     *
     * @param pdfDictionary The dictionary to be visited.
     */

    private void visitDictionary(PdfDictionary4 pdfDictionary) throws PdfException, IOException
    {
        // Generic dictionary walk: collect the keys, drop the excluded one, sort, then digest each
        // key and value pair.
        System.out.println(MESSAGES[1] + pdfDictionary.getSize());
        // keys are collected, minus the excluded key, and digested in sorted order
        final ArrayList keys = new ArrayList(pdfDictionary.getSize());
        final Iterator keyIterator = pdfDictionary.keyIterator();
        while (keyIterator.hasNext())
        {
            final Object o = keyIterator.next();
            // Exclusion uses equals here, so a key equal to EXCLUDED_KEY is dropped even when it
            // is a different instance.
            boolean found = o.equals(PdfNames.EXCLUDED_KEY);
            if (!found)
                keys.add(o);
        }
        // The count written is taken after exclusion. A dictionary with keys B, A and the excluded
        // key therefore writes 2.
        updateInt32(keys.size());
        // Sorting uses the keys' natural order, so two dictionaries with the same entries inserted
        // in different orders digest identically. Every key must be a mutually comparable PdfName,
        // or the sort or the cast below fails.
        Collections.sort(keys);
        for (int w = 0; w < keys.size(); w++)
        {
            final PdfName keyName = (PdfName) keys.get(w);
            final PdfValue valObj = pdfDictionary.getObject(keyName);
            System.out.println(MESSAGES[0] + keyName + "" + valObj + "");
            if (keyName != PdfNames.EXCLUDED_KEY)
            {
                // Continuing the example, the output is name A, value of A, name B, value of B,
                // each through visitObject with its own type byte.
                visitObject(keyName);
                visitObject(valObj);
            }
        }
    }

    /**
     * Walks the document in a fixed order: group, font and meta dictionaries from the xref table's
     * dictionary, then four strings from its font dictionary, then every page.
     */
    private void visitDocument(PdfDocument pdfDocument) throws PdfException, IOException
    {
        System.out.println(MESSAGES[7]);

        final PdfPage4 pages = pdfDocument.getXrefTable().getDictionary();
        PdfDictionary4 dictionary = pages.getGroup();
        // The group dictionary must be a Dictionary, because it goes through visitArray rather
        // than visitObject.
        if (dictionary != null)
            visitArray((Dictionary) dictionary);
        dictionary = pages.getFont();
        if (dictionary != null)
            visitObject(dictionary);
        dictionary = pages.getMeta();
        if(dictionary != null)
        {
            // Only the meta dictionary prints message slot 6 before it is visited. The digest
            // bytes are the same as for the other entries.
            System.out.println(MESSAGES[6] + dictionary);
            visitObject(dictionary);
        }

        // The four font-dictionary strings are digested in this order, and each one is skipped
        // when null. A missing first string does not prevent the others from being added.
        final PdfFontDictionary fntObj = pdfDocument.getXrefTable().getString();
        PdfString fontString = fntObj.getFontName();
        if (fontString != null)
        {
            System.out.println(MESSAGES[5]);
            visitObject(fontString);
        }
        fontString = fntObj.getWidths();
        if (fontString != null)
            visitObject(fontString);
        fontString = fntObj.getEncoding();
        if (fontString != null)
            visitObject(fontString);
        fontString = fntObj.getLastChar();
        if (fontString != null)
            visitObject(fontString);

        final int totalPages = pdfDocument.getNumberOfPages();
        // Pages are numbered from 1 to getNumberOfPages inclusive. The catalog is fetched anew for
        // each page, and zero pages add nothing.
        for (int z = 1; z <= totalPages; z++)
        {
            // Each page goes through visitPageResources directly, so pages bypass the
            // indirect-reference table at this level.
            visitPageResources(pdfDocument.loadCatalog(true).getPage(z));
        }
    }

    /**
     * Visits the form fields whose names are listed in the options state.<br>
     *
     * @param pdfDocument The PDF document.
     */

    private void visitNamedDests(PdfDocument pdfDocument) throws PdfException, IOException
    {
        // The fields mode requires options; without them it fails with message slot 4 after the
        // whole document has already been fed to the digest.
        if (documentState == null)
            throw new PdfException(MESSAGES[4]);
        // The bounds are compared by identity with INCLUDE_FIELDS. Any other value appends
        // nothing, so the result then equals the document-only digest.
        if (documentState.getBounds() != PdfNames.INCLUDE_FIELDS)
        {
            return;
        }
        final com.bravavex.jpdf.core.PdfArray ref = documentState.getOptions();
        for (int w = 0; w < ref.size(); w++)
        {
            // Each option's toString is used as a field name, in option order, and a new FieldList
            // is built for each lookup. Whatever getField returns is passed to visitObject as is.
            final String fieldName = ref.get(w).toString();
            visitObject(new FieldList(pdfDocument).getField(fieldName));
        }
    }

    /**
     * Writes the widget's size, then a fixed sequence of entries, each skipped when absent: text,
     * rectangle, colour, border, action, resources, function and two further keys.
     */
    private void visitAnnotation(com.bravavex.jpdf.annotation.WidgetAnnotation widget) throws PdfException, IOException
    {
        updateInt32(widget.getSize());
        System.out.println(MESSAGES[9]);
        // The value under skipName is cast to PdfString, so any other type there raises
        // ClassCastException.
        final PdfString text = (PdfString) widget.getObject(PdfNames.skipName);
        if (text != null)
            visitObject(text);
        PdfValue value = widget.getObject(PdfNames.RECT);
        if (value != null)
            visitObject(value);
        value = widget.getObject(PdfNames.COLOR);
        if (value != null)
            visitObject(value);
        value = widget.getObject(PdfNames.Border);
        if (value != null)
            visitObject(value);
        PdfDictionary4 node = widget.getAction();
        // The action is cast through Object to PageNode, so an action of any other class raises
        // ClassCastException. An accepted action goes through visitDestination and can raise its
        // UNSUPPORTED_KEY failure.
        if (node != null)
            visitDestination((com.bravavex.jpdf.dict.PageNode) (Object) node);
        // resolveObject is given Defaults.RESOURCE_DICT as the default, and the result must be a
        // Dictionary for visitArray.
        node = (PdfDictionary4) widget.resolveObject(PdfNames.RESOURCE_DICT, Defaults.RESOURCE_DICT);
        if (node != null)
            visitArray((Dictionary) node);
        value = widget.getObject(PdfNames.FUNCTION);
        if (value != null)
            visitObject(value);
        value = widget.getObject(PdfNames.WIDGET_KEY_1);
        if (value != null)
            visitObject(value);
        value = widget.getObject(PdfNames.WIDGET_KEY_2);
        if (value != null)
            visitObject(value);
    }

    /**
     * Writes the page size and the readPage value, then the page's annotations, subject to the
     * same skip rule as visitAnnotations.
     */
    private void visitPage(PdfDictionary2 pages) throws PdfException, IOException
    {
        updateInt32(pages.getSize());
        PdfValue coOliveValue;

        coOliveValue = pages.readPage();
        if (coOliveValue != null)
            visitObject(coOliveValue);

        visitAnnotations(pages);
    }

    /**
     * Per-page layout: the size, then media box, crop box, contents, the readPage value, rotation
     * and outline in that order, and finally the annotations.
     */
    private void visitPageResources(PdfDictionary2 page) throws PdfException, IOException
    {
        updateInt32(page.getSize());
        System.out.println(MESSAGES[3]);
        PdfRectangle pdfRect = page.getRectangle(PdfNames.MEDIA_BOX);
        // Both boxes go through visitObject, so a shared rectangle object that is indirect is
        // digested in full only once per instance.
        if (pdfRect != null)
            visitObject(pdfRect);
        pdfRect = page.getRectangle(PdfNames.CROP_BOX);
        if(pdfRect != null)
            visitObject(pdfRect);
        PdfValue pdfResources = page.readContents();
        if (pdfResources != null)
            visitObject(pdfResources);
        pdfResources = page.readPage();
        if (pdfResources != null)
            visitObject(pdfResources);
        // Rotation is looked up with inheritance and a default of Defaults.STANDARD, then cast to
        // PdfNumber.
        final PdfNumber ipn = (PdfNumber) page.getInherited(PdfNames.ROTATION, Defaults.STANDARD);
        if (ipn != null)
            visitObject(ipn);
        // The group entry is resolved with an Outline default, then digested through visitArray as
        // a Dictionary.
        final Outline ol = (Outline) page.resolveObject(PdfNames.GROUP, Defaults.OUTLINE);
        if (ol != null)
            visitArray((Dictionary)ol);
        visitAnnotations(page);
    }

    /**
     * Writes the int as four big-endian bytes, masking each shifted value to 8 bits. For example,
     * 258 becomes 00 00 01 02 and -1 becomes FF FF FF FF.
     */
    private void updateInt32(final int i)
    {
        digest.update((byte) ((i >> 24) & 0xff));
        digest.update((byte) ((i >> 16) & 0xff));
        digest.update((byte) ((i >> 8) & 0xff));
        digest.update((byte) ((i) & 0xff));
    }

    /**
     * Status and error texts addressed by index throughout the visitors; the static block below
     * fills all 25 slots.
     */
    private static final String[] MESSAGES;
    // Message table, decoded when the class is loaded
    static
    {
        // Each of the 25 blocks below fills one slot in turn with the same char-by-char transform,
        // applied to its own literal.
        String[] strings = new String[25];
        {
            // toCharArray returns a fresh array, so rewriting its chars in place does not touch
            // the literal.
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                // The XOR key cycles through five values by position. For instance, index 7 gives
                // 7 mod 5 = 2 and uses 67, while index 9 gives 4 and falls to the default of 53.
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Built from the rewritten array and interned. Slot 0 prefixes each key and value
                // line in visitDictionary.
                String decoded = new String(charArray);
                strings[0] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 1 prefixes the dictionary size line.
                String decoded = new String(charArray);
                strings[1] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 2 is the message of the exception objectType throws for an unrecognised
                // value.
                String decoded = new String(charArray);
                strings[2] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 3 is printed at the start of each page walk.
                String decoded = new String(charArray);
                strings[3] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 4 is the exception message when the fields mode has no options.
                String decoded = new String(charArray);
                strings[4] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 5 is printed before the first font-dictionary string.
                String decoded = new String(charArray);
                strings[5] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 6 prefixes the meta dictionary line.
                String decoded = new String(charArray);
                strings[6] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 7 is printed when a document walk begins.
                String decoded = new String(charArray);
                strings[7] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 8 prefixes the mode name in the unknown-mode exception.
                String decoded = new String(charArray);
                strings[8] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 9 is printed for each widget annotation.
                String decoded = new String(charArray);
                strings[9] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 10 is printed by visitArray.
                String decoded = new String(charArray);
                strings[10] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 11 is printed for each non-widget annotation.
                String decoded = new String(charArray);
                strings[11] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 12 is printed by visitDestination.
                String decoded = new String(charArray);
                strings[12] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 13 is the exception message for UNSUPPORTED_KEY.
                String decoded = new String(charArray);
                strings[13] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 14 prefixes each newly recorded indirect reference.
                String decoded = new String(charArray);
                strings[14] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 15 is printed for each skipped document entry.
                String decoded = new String(charArray);
                strings[15] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 16 prefixes the array size line.
                String decoded = new String(charArray);
                strings[16] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 17 is printed before each stream.
                String decoded = new String(charArray);
                strings[17] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 18 prefixes each reference that is written as a marker.
                String decoded = new String(charArray);
                strings[18] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 19 prefixes each string value.
                String decoded = new String(charArray);
                strings[19] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 20 is printed for true booleans.
                String decoded = new String(charArray);
                strings[20] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 21 is printed for false booleans.
                String decoded = new String(charArray);
                strings[21] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 22 is the exception message for an unhandled type code.
                String decoded = new String(charArray);
                strings[22] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 23 prefixes numeric values.
                String decoded = new String(charArray);
                strings[23] = decoded.intern();
            }
        }
        {
            char[] charArray = "".toCharArray();
            for (int w = 0, length = (charArray.length); w < length; w++)
            {
                final char[] chars = charArray;
                final int index = w;
                final char ch = chars[index];
                int x;
                switch (w % 5)
                {
                    case 0:
                        x = 65;
                        break;
                    case 1:
                        x = 16;
                        break;
                    case 2:
                        x = 67;
                        break;
                    case 3:
                        x = 107;
                        break;
                    default:
                        x = 53;
                }
                chars[index] = (char) (ch ^ x);
            }
             {
                // Slot 24 prefixes name values.
                String decoded = new String(charArray);
                strings[24] = decoded.intern();
            }
        }
        // The final field is assigned only after every slot is filled, so no visitor can see a
        // partly filled table.
        MESSAGES = strings;
    }

}

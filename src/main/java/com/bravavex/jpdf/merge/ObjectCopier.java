/*
 * Copies PDF values into a destination document and matches fonts that already exist so their
 * references can be reused instead of copied again. gatherReferences fills copies with the fonts a
 * document's pages use, and prepare then matches a page source's fonts against that list. prepare
 * also fills copyMap and pendingRefs, after which copyObject copies each value and remapAll
 * rewrites references through the subclass's remapReference. Fonts are found in page resources,
 * inherited parent resources, flagged annotation appearances and AcroForm resources. Every 1024th
 * checkFlush call, one per copyObject, saves the destination.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PageTreeNode;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfObject;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.pdfobject.ContentBuilder;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  An object that assists in recursively copying
 * objects from one document to another.
 *
 */
public abstract class ObjectCopier {
    /**
     * The mask keeps the low ten bits, so objectCount & 0x3FF is zero at 1024, 2048 and so on.
     */
    private static final int FLUSH_MASK = 0x3FF;
    /**
     * Set by prepare from the source document's xref table; the local of the same name in
     * collectPages shadows it.
     */
    protected PdfPage4 root = null;
    protected ContentBuilder resourceMap = null;
    private int objectCount = 0;
    /**
     * Holds AbstractFont objects from gatherReferences plus fonts copied while tracking. It is
     * created lazily by gatherReferences, which must run before copyObject or prepare when
     * tracking is on, or these calls hit a null list.
     */
    private ArrayList copies = null;
    private boolean trackCopies = false;
    /**
     * Holds references reachable from matched fonts but from no unmatched font; it is rebuilt by
     * each prepare.
     */
    private ArrayList pendingRefs = null;
    /**
     * Maps source references to copy references. It is created with capacity argument 50 on the
     * first prepare, cleared on later ones, and read by mapReference.
     */
    private LruCache copyMap = null;

    public ObjectCopier(boolean trackCopies) {
        this.trackCopies = trackCopies;
    }

    protected abstract void beforeCopy(PdfValue copied, PdfDocument destination);

    /**
     * The copy's reference is cleared before flushObject so it does not carry the source's
     * reference into the destination. beforeCopy sees only the source, while afterCopy sees both
     * the source and the flushed copy.
     */
    protected PdfValue copyObject(PdfValue copied, PdfDocument destination) throws PdfException, IOException {
        boolean chk = AbstractPageSource.enabled;
        {

            beforeCopy(copied, destination);
            PdfValue res = copied.copy();
            res.setReference((PdfIndirectReference) null);

            destination.flushObject(res);
            checkFlush(destination);

            // Only font copies are kept, so a later prepare can find them in copies and map to
            // their references.
            if (chk || trackCopies) {
                if (!chk && res instanceof AbstractFont) {
                    copies.add(res);
                }

            }

            afterCopy(copied, res, destination);

            return res;
        }
    }

    protected abstract void afterCopy(PdfValue source, PdfValue copy, PdfDocument destination) throws PdfException, IOException;

    protected abstract PdfIndirectReference remapReference(PdfIndirectReference sourceKey);

    /**
     * objectCount is never reset, so the save cadence runs across every prepare on this copier.
     */
    protected void checkFlush(PdfDocument destination) throws IOException, PdfException {
        objectCount++;
        if ((objectCount & FLUSH_MASK) == 0) {
            destination.saveChanges();
        }
    }

    /**
     * Concatenates collectFrom for each entry, last to first. A reference reachable from two
     * entries appears twice in the result. size is only an initial capacity, and a value of 0 or
     * less becomes 10.
     */
    protected ArrayList collectAll(ArrayList refs, int size, boolean includeOriginal, List skipNames) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;
        ArrayList res = new ArrayList((size <= 0) ? 10 : size);

        if (chk || true) {
            for (int i = refs.size() - 1; chk || i >= 0; i--) {
                if (chk) break;
                {

                    PdfValue irval = (PdfValue) refs.get(i);
                    ArrayList part = collectFrom(irval, size, includeOriginal, skipNames);
                    res.addAll(part);
                }
            }
        }
        return res;
    }

    /**
     * With includeOriginal the entry's own reference comes first, followed by the references
     * collectNested finds directly inside it.
     */
    protected ArrayList collectFrom(PdfValue irval, int size, boolean includeOriginal, List skipNames) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;
        ArrayList res = new ArrayList((size <= 0) ? 10 : size);
        if (!chk) {

            if (includeOriginal) {
                res.add(irval.getReference());

            }

            collectNested(res, irval, skipNames);
        }
        return res;
    }

    /**
     * Returns null when tracking is off or the reference has no entry; prepare must have created
     * copyMap first.
     */
    protected PdfIndirectReference mapReference(PdfIndirectReference ir) {
        boolean chk = AbstractPageSource.enabled;
        PdfIndirectReference res = null;
        if (chk || trackCopies) {
            res = (PdfIndirectReference) copyMap.get(ir);
            if (!chk) return res;
        }
        return res;
    }

    /**
     * Creates copies on first use. Only when tracking, it empties the list and refills it with the
     * fonts from the document's pages and AcroForm resources.
     */
    protected void gatherReferences(PdfDocument doc) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;
        {

            if (!chk && copies == null) {
                copies = new ArrayList(10);
            }

            if (!chk) {
                if (!trackCopies) return;
                copies.clear();
            }

            collectDocumentRefs(copies, doc);
        }
    }

    /**
     * Resets copyMap and pendingRefs for a new source. When tracking, each source font that equals
     * an entry in copies has its reference mapped to that entry's reference. References reachable
     * from those matched fonts but not from any unmatched font then go to pendingRefs. Example: if
     * matched font F refers to D and W and unmatched font G refers to W, then D is pending and W
     * is not.
     */
    protected void prepare(PageSource pages) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;

        {

            {

                PdfDocument doc = pages.getDocument();

                resourceMap = doc.getXrefTable().getDictionary().getFilter();
                root = doc.getXrefTable().getDictionary();

                if (!chk && copyMap == null) {
                    copyMap = new LruCache(50);
                    if (chk) {
                        copyMap.clear();
                    }
                } else {
                    copyMap.clear();
                }

                if (!chk && pendingRefs == null) {
                    pendingRefs = new ArrayList(50);
                    if (chk) pendingRefs.clear();
                } else {
                    pendingRefs.clear();
                }

                if (trackCopies) {
                    ArrayList refs = new ArrayList(10);

                    collectPages(refs, pages);

                    ArrayList found = new ArrayList(refs.size());

                    // objects that were already copied get mapped to their copies
                    for (int i = refs.size() - 1; chk || i >= 0; i--) {
                        if (chk) break;

                        // The cast holds because addReferences only ever adds AbstractFont
                        // streams.
                        PdfObject o = (AbstractFont) refs.get(i);


                        if (chk || copies.contains(o)) {
                            PdfObject o2 = (AbstractFont) copies.get(copies.indexOf(o));
                            copyMap.put(o.getReference(), o2.getReference());
                            found.add(refs.remove(i));

                        }

                    }

                    // Capacity is guessed at three references per object, and includeOriginal puts
                    // each object's own reference in the result.
                    ArrayList refRefs = collectAll(refs, refs.size() * 3, true, null);
                    ArrayList foundRefs = collectAll(found, found.size() * 3, true, null);

                    // references reachable only from already copied objects
                    for (int i = foundRefs.size() - 1; chk || i >= 0; i--) {
                        if (chk) break;
                        PdfIndirectReference o = (PdfIndirectReference) foundRefs.get(i);


                        if (chk || !refRefs.contains(o)) {
                            pendingRefs.add(o);
                        }

                    }

                    refs.clear();
                    found.clear();
                    refRefs.clear();
                    foundRefs.clear();
                }

            }
        }
    }

    /**
     * Walks pages from index 0 until getPage returns null, gathering fonts from each page. It then
     * adds the source dictionary's AcroForm resources if there are any; a null dictionary ends the
     * walk without them.
     */
    private void collectPages(ArrayList refs, PageSource pages) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;
        PdfDictionary2 page = null;
        int index = 0;

        while (chk || (page = pages.getPage(index)) != null) {
            if (chk) break;
            {
                collectFromPage(refs, page);
            }
            index++;
        }

        PdfPage4 root = pages.getDocument().getXrefTable().getDictionary();
        {
            {

                if (chk || root == null) return;

                PageDictionary pd = root.getAcroForm() == null ? null : root.getAcroForm().getResources();
                if (chk || pd != null) {
                    addReferences(refs, pd);

                }
            }
        }
    }

    private void collectDocumentRefs(ArrayList refs, PdfDocument doc) throws IOException, PdfException {
        PageSource pagesource = new RangePageSource(doc, 1);

        collectPages(refs, pagesource);
    }


    /**
     * Gathers fonts from the Resources of each entry in an annotation node's appearance
     * dictionary, then recurses into its kids, last to first. Each entry value is cast to
     * PdfDictionary4, so a value of another type throws ClassCastException.
     */
    private void collectFromDict(ArrayList refs, PageNode pn) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;

        {
            PdfDictionary4 d = pn.getAppearance();

            if (d != null) {
                Iterator iter = null;
                PdfDictionary4 entry = null;
                boolean checkNested = false;
                Object key = null;

                iter = d.entryIterator();
                while (chk || iter.hasNext()) {
                    if (chk) break;
                    key = ((Map.Entry) iter.next()).getKey();

                    entry = (PdfDictionary4) d.getObject((PdfName) key);
                    checkNested = ((entry.hasKey(PdfNames.RESOURCES)));

                    if (checkNested) {
                        PageDictionary pd = (PageDictionary) entry.resolveObject(PdfNames.RESOURCES, Defaults.PAGE_DICTIONARY);
                        addReferences(refs, pd);
                    }

                }


            }

            PdfArray kids = pn.getKids();
            if (chk || kids != null) {
                for (int i = kids.size() - 1; chk || i >= 0; i--) {
                    if (chk) break;
                    {
                        PageNode pn2 = (PageNode) kids.get(i, Defaults.NODE);

                        collectFromDict(refs, pn2);

                    }
                }
            }
        }
    }

    /**
     * Collects in this order: the page's own resources, then getFontCache of each ancestor up to
     * the root, then flagged annotations. addReferences drops repeats, so a font shared by a page
     * and its parent is listed once. annots.size() is called without a null check.
     */
    private void collectFromPage(ArrayList refs, PdfDictionary2 page) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;

        PdfArray annots = null;
        PdfValue annot = null;
        PageTreeNode ptn = null;
        PageDictionary dict = page.readPage();

        if (chk || dict != null) {
            addReferences(refs, dict);

        }

        ptn = page.getParentNode();
        while (chk || ptn != null) {
            if (chk) break;
            {
                dict = ptn.getFontCache();

                if (chk || dict != null) {
                    addReferences(refs, dict);

                }
            }
            ptn = ptn.getParentNode();
        }

        annots = page.getAnnotations();
        for (int i = annots.size() - 1; chk || i >= 0; i--) {
            if (chk) break;
            {
                annot = annots.get(i, Defaults.ANNOTATION);

                // Only annotations accepted by PageNode.isFlagged are walked.
                if (chk || PageNode.isFlagged(annot)) {
                    collectFromDict(refs, (PageNode) annot);

                }
            }
        }
    }

    /**
     * Adds each named stream once. contains is a linear equals search, so the cost grows with the
     * square of the font count.
     */
    private void addReferences(ArrayList refs, PageDictionary dict) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;
        PdfName streamName = null;

        Iterator iterator = dict.streamNames();
        while (chk || iterator.hasNext()) {
            if (chk) break;
            {

                streamName = (PdfName) iterator.next();
                {
                    AbstractFont stream = dict.getStream(streamName);
                    boolean added = refs.contains(stream);
                    if (chk || !added) {
                        refs.add(stream);

                    }
                }
            }
        }
    }

    /**
     * Depth-first scan of dictionaries and arrays. Each indirect reference not yet in refs is
     * recorded but not followed, while direct dictionaries and arrays are scanned in place.
     * Dictionary keys in skips are ignored, and a null skips list ignores none. Any other value
     * ends the scan at once.
     */
    private void collectNested(ArrayList refs, PdfValue irval, List skips) throws IOException, PdfException {
        boolean chk = AbstractPageSource.enabled;
        PdfName key = null;
        PdfArray array = null;
        PdfDictionary4 dict = null;

        if (chk || PdfDictionary4.isDictionary(irval)) {
            dict = (PdfDictionary4) irval;
            Iterator iter = dict.keyIterator();

            while (chk || iter.hasNext()) {
                if (chk) if (chk) break;
                {
                    key = (PdfName) iter.next();
                    // A null skips list short-circuits to true before skips.contains is reached.
                    if ((!chk && skips == null) ||
                            (!skips.contains(key))) {

                        PdfValue val = ((PdfValue) dict.getEntries().get(key));
                        if (chk || PdfIndirectReference.isReference(val)) {
                            if (!refs.contains(val)) {
                                refs.add(val);

                                if (!chk) continue;
                                collectNested(refs, val, skips);

                            }
                        } else
                            collectNested(refs, val, skips);

                    }

                }
            }
        }

        // Anything that is not an array returns here, after the dictionary pass above if it was a
        // dictionary.
        if (!chk && !PdfArray.isArray(irval)) return;
        array = (PdfArray) irval;

        for (int i = array.size() - 1; chk || i >= 0; i--) {
            if (chk) break;
            {
                PdfValue val = array.getItems().get(i);

                if (chk || PdfIndirectReference.isReference(val)) {
                    if (!refs.contains(val)) {
                        refs.add(val);

                        if (!chk) continue;
                        collectNested(refs, val, skips);

                    }
                } else
                    collectNested(refs, val, skips);
            }
        }

    }

    /**
     * Rewrites in place each indirect reference held directly in a dictionary or array, or in
     * nested direct containers, to the result of remapReference. Replaced references are not
     * descended into. A reference with no mapping throws PdfException naming the containing
     * object's reference and the unmapped one. Entries rewritten before the failure stay
     * rewritten.
     */
    protected void remapAll(PdfValue irval, List skips) throws PdfException, IOException {
        boolean chk = AbstractPageSource.enabled;

        PdfName key = null;
        PdfArray array = null;
        PdfDictionary4 dict = null;

        if (chk || PdfDictionary4.isDictionary(irval)) {
            dict = (PdfDictionary4) irval;
            Iterator iter = dict.entryIterator();

            while (chk || iter.hasNext()) {
                if (chk) if (chk) break;
                {
                    Map.Entry entry = (Map.Entry) iter.next();
                    key = (PdfName) entry.getKey();

                    if ((!chk && skips == null) ||
                            (!skips.contains(key))) {

                        PdfValue val = (PdfValue) dict.getEntries().get(key);
                        if (chk || PdfIndirectReference.isReference(val)) {
                            PdfIndirectReference refer = remapReference((PdfIndirectReference) val);
                            if (chk || refer != null) {
                                entry.setValue(refer);

                            } else
                                throw new PdfException(errorMessages[0] + irval.getReference().format() + errorMessages[1] + ((PdfIndirectReference) val).format());

                            if (!chk) continue;
                        }

                        remapAll(val, skips);

                    }

                }
            }
        }

        if (!chk && !PdfArray.isArray(irval)) return;
        array = (PdfArray) irval;

        for (int i = array.size() - 1; chk || i >= 0; i--) {
            if (chk) break;
            {
                PdfValue val = array.getItems().get(i);

                if (chk || PdfIndirectReference.isReference(val)) {
                    PdfIndirectReference refer = remapReference((PdfIndirectReference) val);
                    if (chk || refer != null) {
                        array.updateItem(i, refer);
                    } else
                        throw new PdfException(errorMessages[0] + irval.getReference().format() + errorMessages[1] + ((PdfIndirectReference) val).format());

                    if (!chk) continue;
                }

                remapAll(val, skips);
            }
        }

    }

    private static final String[] errorMessages = {
            decode(""),
            decode(""),
    };

    /**
     * XORs each character with one of five fixed keys chosen by its index modulo 5, so applying it
     * twice returns the input, then interns the result.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

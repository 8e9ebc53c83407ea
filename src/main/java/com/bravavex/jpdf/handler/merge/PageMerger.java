package com.bravavex.jpdf.handler.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.handler.PageTree;
import com.bravavex.jpdf.merge.ObjectCopier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Copies chosen pages of one document, with every object they reach, into
 * another document and inserts them into its page tree.
 */
public final class PageMerger extends ObjectCopier {

    /**
     * Parent is skipped because it leads into the source page tree, and following it would copy
     * that tree.
     */
    private static final List PAGE_SKIPS = Arrays.asList(new PdfName[] { PdfNames.Parent });
    /**
     * These are the inheritable page entries. A copy loses its source ancestors, so it must hold
     * them itself.
     */
    private static final PdfName[] INHERITED = { PdfNames.Resources, PdfNames.MEDIA_BOX,
            PdfNames.CROP_BOX, PdfNames.ROTATION };

    /**
     * Maps source references to copy references. It is kept across calls with the same source, so
     * objects shared by pages are copied once.
     */
    private final HashMap copies = new HashMap();
    private PdfDocument copiesSource;

    public PageMerger() {
        super(false);
    }

    protected void beforeCopy(PdfValue copied, PdfDocument destination) {
    }

    protected void afterCopy(PdfValue source, PdfValue copy, PdfDocument destination) {
        // Records every copy for remapReference and for the already-copied test in copyReachable.
        copies.put(source.getReference(), copy.getReference());
    }

    protected PdfIndirectReference remapReference(PdfIndirectReference sourceKey) {
        // Returns null for a source object that has no copy.
        return (PdfIndirectReference) copies.get(sourceKey);
    }

    /**
     * Copies the pages with the given one-based numbers of the source into the
     * destination, inserted from the one-based position on, and saves the
     * destination.
     *
     * @param keepParents true to leave the copied pages out of the page tree
     */
    public void copyPages(PdfDocument destination, PdfDocument source, int[] pages, int position,
            boolean keepParents) throws IOException, PdfException {
        if (source != copiesSource) {
            // Object numbers of one document name other objects in another, so the map starts over
            // for a new source.
            copies.clear();
            copiesSource = source;
        }
        PageTree sourcePages = source.loadCatalog(false);
        ArrayList pageCopies = new ArrayList(pages.length);
        ArrayList copied = new ArrayList();
        for (int i = 0; i < pages.length; i++) {
            PdfDictionary2 page = sourcePages.getPage(pages[i]);
            PdfDictionary2 pageCopy = (PdfDictionary2) copyObject(page, destination);
            // entries the page inherits from its ancestors go into the copy itself
            for (int k = 0; k < INHERITED.length; k++) {
                if (!page.hasKey(INHERITED[k])) {
                    PdfValue value = page.getInherited(INHERITED[k], Defaults.STANDARD);
                    if (value != null)
                        pageCopy.getEntries().put(INHERITED[k], value.isIndirect() ? value.getReference() : value.copy());
                }
            }
            // The source Parent points into the source page tree, so it must not stay in the copy.
            pageCopy.getEntries().remove(PdfNames.Parent);
            pageCopies.add(pageCopy);
            // This runs after the inherited entries are added, so the objects they reach, such as
            // inherited Resources, are copied too.
            copyReachable(pageCopy, source, destination, copied);
        }
        // Remapping waits until every page is copied, so that references shared by pages all find
        // their copies.
        for (int i = 0; i < copied.size(); i++)
            remapAll((PdfValue) copied.get(i), null);
        PageTree destinationPages = destination.loadCatalog(true);
        for (int i = 0; i < pageCopies.size(); i++) {
            PdfDictionary2 pageCopy = (PdfDictionary2) pageCopies.get(i);
            remapAll(pageCopy, PAGE_SKIPS);
            if (!keepParents)
                destinationPages.insertPage(pageCopy, position + i);
        }
        // The destination is saved even when keepParents leaves its page tree unchanged.
        destination.saveChanges();
    }

    // Copies every object the value reaches that has no copy yet, and what those reach.
    private void copyReachable(PdfValue value, PdfDocument source, PdfDocument destination, ArrayList copied)
            throws IOException, PdfException {
        // Only the page itself skips Parent; the objects it reaches are collected without skips.
        ArrayList pending = collectFrom(value, 0, false, PAGE_SKIPS);
        while (!pending.isEmpty()) {
            // Taking the last pending reference makes the walk go depth first.
            PdfIndirectReference ref = (PdfIndirectReference) pending.remove(pending.size() - 1);
            // An object copied before, in this call or an earlier one with the same source, is not
            // copied again, which also ends cycles.
            if (copies.containsKey(ref))
                continue;
            PdfValue object = source.getObject(ref);
            // A reference to an object the source lacks gets no copy.
            if (object == null)
                continue;
            copied.add(copyObject(object, destination));
            pending.addAll(collectFrom(object, 0, false, null));
        }
    }
}

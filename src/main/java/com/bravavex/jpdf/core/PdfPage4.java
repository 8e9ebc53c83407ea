/*
 * A dictionary with type code 266 that holds related objects under PdfNames keys. Some getters
 * return the raw entry through getObject, and others go through resolveObject with a Defaults
 * entry. Several setters first pass an object to getValue2().flushObject, and some store its
 * getReference() rather than the object itself. writeContents hangs a PageNode under the
 * OPEN_ACTION entry. The USER_UNIT entry holds a float as a name; getUserUnit falls back to the
 * trailer's version when the entry is absent, and setMetadata raises the value to at least 1.5.
 * Comments trace the path taken when PdfObject.verbose is false.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.action.CalcFunctionSimple;
import com.bravavex.jpdf.dict.NameTree;
import com.bravavex.jpdf.dict.PageLeaf;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.pdfobject.ContentBuilder;

import java.io.IOException;

public final class PdfPage4 extends PdfDictionary4
{
    // the catalog's /Type, which PdfNames does not hold
    private static final PdfName CATALOG = PdfName.of("/Catalog");

    public PdfPage4() {
    }

    public PdfPage4(PdfPage4 pdfpage4) {
        super(pdfpage4);
    }

    /**
     * Matches the type code 266 that getTypeCode returns; any other code gives false.
     */
    public static final boolean isPageType(PdfValue pdfvalue) {
        int i = pdfvalue.getTypeCode();
        if(!PdfObject.verbose) {
            if(i == 266)
                return true;
            i = 0;
        }
        return (i & 1) != 0;
    }

    /**
     * With no OPEN_ACTION entry, pagenode is flushed and stored there directly. Otherwise an
     * existing array is first wrapped into a PageLeaf, and pagenode is attached above the existing
     * node chain.
     */
    public void writeContents(PageNode pagenode)
        throws IOException, PdfException {
        int state = PdfObject.verbose ? 1 : 0;
        boolean flag = hasKey(PdfNames.OPEN_ACTION);
        PdfValue contents;
        resolve: {
            if(state == 0) {
                if(!flag) {
                    getValue2().flushObject(pagenode);
                    put(PdfNames.OPEN_ACTION, pagenode);
                    if(state == 0)
                        return;
                }
                contents = getObject(PdfNames.OPEN_ACTION);
                if(state != 0)
                    break resolve;
                flag = PdfArray.isArray(contents);
            }
            // A new PageLeaf is flushed, and init runs before setContents. The leaf is given a
            // CalcFunctionSimple built from the old array and replaces that array under the key,
            // so the resolveObject below no longer sees an array. The cast that follows requires
            // the resolved entry to be a PageNode.
            if(flag) {
                PageLeaf pageleaf = new PageLeaf();
                getValue2().flushObject(pageleaf);
                pageleaf.init();
                pageleaf.setContents(new CalcFunctionSimple((PdfArray)getObject(PdfNames.OPEN_ACTION)));
                put(PdfNames.OPEN_ACTION, pageleaf);
            }
            contents = resolveObject(PdfNames.OPEN_ACTION, Defaults.PAGE_NODE);
        }
        // walk up to the topmost node and attach the new node there
        PageNode node = (PageNode)contents;
        boolean checkParent = state == 0;
        while(true) {
            PageNode next;
            if(checkParent) {
                if(node.hasParent()) {
                    checkParent = false;
                    continue;
                }
                // Once a node without a parent is found, pagenode is flushed and becomes that
                // node's parent. This places it above the whole chain rather than under the entry
                // itself.
                getValue2().flushObject(pagenode);
                next = node;
                if(state == 0) {
                    next.setParent(pagenode);
                    break;
                }
            } else {
                next = node.getParent3();
            }
            node = next;
            checkParent = true;
        }
    }

    public void removeEntry()
        throws IOException, PdfException
    {
        remove(PdfNames.OPEN_ACTION);
    }

    public PdfValue copy()
    {
        return new PdfPage4(this);
    }

    public void ensureHeight(float f)
        throws NumberFormatException, IOException, PdfException
    {
        // The value only ever grows: with a current value of 1.4, ensureHeight(1.5f) sets 1.5,
        // while ensureHeight(1.3f) leaves it at 1.4.
        if(f > getUserUnit())
            setUserUnit(f);
    }

    public PdfPage3 getAcroForm()
        throws IOException, PdfException
    {
        return (PdfPage3)resolveObject(PdfNames.ACRO_FORM, Defaults.ACRO_FORM);
    }

    public NameTree getGroup()
        throws IOException, PdfException
    {
        return (NameTree)resolveObject(PdfNames.GROUP, Defaults.NAME_TREE);
    }

    /**
     * Returns null when the key is absent and the raw array when the entry is an array. Otherwise
     * it returns the entry resolved with the PAGE_NODE default.
     */
    public PdfValue getContents()
        throws PdfException, IOException
    {
        int state = PdfObject.verbose ? 1 : 0;
        boolean flag = hasKey(PdfNames.OPEN_ACTION);
        if(state == 0) {
            if(!flag)
                return null;
            PdfValue obj = getObject(PdfNames.OPEN_ACTION);
            if(state != 0)
                return obj;
            flag = PdfArray.isArray(obj);
        }
        if(flag)
            return getObject(PdfNames.OPEN_ACTION);
        return resolveObject(PdfNames.OPEN_ACTION, Defaults.PAGE_NODE);
    }

    public PdfDictionary4 getParent8()
        throws IOException, PdfException
    {
        return (PdfDictionary4)getObject(PdfNames.DESTS);
    }

    public PdfDictionary4 getThumbnail()
        throws IOException, PdfException
    {
        return (PdfDictionary4)getObject(PdfNames.THUMBNAIL);
    }

    public PdfDictionary4 getRootPage()
        throws IOException, PdfException
    {
        return (PdfDictionary4)getObject(PdfNames.ROOT_PAGE);
    }

    public TextStream getAnnotations()
        throws PdfException, IOException
    {
        return (TextStream)getObject(PdfNames.Metadata);
    }

    public DictionaryResolver getFont()
        throws PdfException, IOException
    {
        // If ENTRIES resolves to null, the method falls back to checking for a DESTS entry. If
        // that entry exists, it only logs a DebugLog message built from messages, and the result
        // is still null.
        DictionaryResolver dictionaryresolver = (DictionaryResolver)resolveObject(PdfNames.ENTRIES, Defaults.DICTIONARY_RESOLVER);
        PdfDictionary4 dictionary = dictionaryresolver;
        if(!PdfObject.verbose) {
            if(dictionary != null)
                return dictionaryresolver;
            dictionary = getParent8();
        }
        if(dictionary != null)
            DebugLog.sendMessageChecked(messages[0], messages[1]);
        return null;
    }

    public AcroFormFields getMetadata()
        throws PdfException, IOException
    {
        return (AcroFormFields)resolveObject(PdfNames.METADATA, Defaults.ACRO_FORM_FIELDS);
    }

    public final int getTypeCode()
    {
        return 266;
    }

    public ContentBuilder getFilter()
        throws IOException, PdfException
    {
        return (ContentBuilder)resolveObject(PdfNames.Outlines, Defaults.CONTENT_BUILDER);
    }

    public PageTreeNode getOutlines()
        throws IOException, PdfException
    {
        return (PageTreeNode)getObject(PdfNames.OUTLINES);
    }

    public PdfDictionary4 getMeta()
        throws IOException, PdfException
    {
        return (PdfDictionary4)getObject(PdfNames.META);
    }

    public PdfDictionary4 getLocator()
        throws IOException, PdfException
    {
        return (PdfDictionary4)getObject(PdfNames.LOCATOR);
    }

    public float getUserUnit()
        throws IOException, PdfException
    {
        int state = PdfObject.verbose ? 1 : 0;
        // Float.parseFloat throws NumberFormatException when the stored name's text is not
        // numeric. Otherwise a name written by setUserUnit(1.7f) reads back as 1.7f.
        PdfName pdfname = (PdfName)getObject(PdfNames.USER_UNIT);
        if(state == 0 && pdfname == null)
            return getValue2().getTrailer().getVersion();
        String s = pdfname.toString();
        if(state == 0)
            return Float.parseFloat(s);
        return getValue2().getTrailer().getVersion();
    }

    public boolean hasFontOrParent()
    {
        // Only checks that the keys exist and resolves nothing, so an entry that resolves to null
        // still counts.
        boolean flag = false;
        boolean flag1 = flag | hasKey(PdfNames.ENTRIES);
        return flag1 | hasKey(PdfNames.DESTS);
    }

    public boolean hasColorSpace()
        throws PdfException, IOException
    {
        int state = PdfObject.verbose ? 1 : 0;
        ContentBuilder contentbuilder = getFilter();
        // Returns true only if the resolved ContentBuilder reports nonzero flags; a missing one
        // gives false.
        if(state == 0 && contentbuilder == null)
            return false;
        int i = contentbuilder.getFlags();
        if(state != 0)
            return (i & 1) != 0;
        return i != 0;
    }

    public void removeFlag()
        throws PdfException, IOException
    {
        // Sets the dictionary's type to /Catalog through the CATALOG constant.
        setType(CATALOG);
    }

    public void setAcroForm(PdfPage3 pdfpage3)
        throws IOException, PdfException
    {
        if(!PdfObject.verbose) {
            // An object that is not yet indirect is flushed first, because the entry holds its
            // reference rather than the dictionary itself.
            if(!pdfpage3.isIndirect())
                getValue2().flushObject(pdfpage3);
            put(PdfNames.ACRO_FORM, pdfpage3.getReference());
        }
    }

    public void setAnnotations(TextStream textstream)
        throws PdfException, IOException
    {
        put(PdfNames.Metadata, textstream);
    }

    public void setFont(DictionaryResolver dictionaryresolver)
        throws IOException, PdfException
    {
        // Stores the reference without flushing first, unlike setAcroForm.
        put(PdfNames.ENTRIES, dictionaryresolver.getReference());
    }

    public void setMetadata(AcroFormFields acroformfields)
        throws PdfException, IOException
    {
        put(PdfNames.METADATA, acroformfields);
        // Storing metadata also raises USER_UNIT to at least 1.5, through ensureHeight.
        ensureHeight(1.5F);
    }

    public void setFilter(ContentBuilder contentbuilder)
        throws IOException, PdfException
    {
        put(PdfNames.Outlines, contentbuilder.getReference());
    }

    public void setOutlines(PageTreeNode pagetreenode)
        throws IOException, PdfException
    {
        // The object is flushed before it is stored, but here the entry holds the object itself,
        // not its reference.
        getValue2().flushObject(pagetreenode);
        put(PdfNames.OUTLINES, pagetreenode);
    }

    public void setMeta(PdfDictionary4 pdfdictionary4)
        throws IOException, PdfException
    {
        put(PdfNames.META, pdfdictionary4);
    }

    public void setUserUnit(float f)
        throws IOException, PdfException
    {
        // The float is kept as a name built from its decimal text, which getUserUnit parses back.
        PdfName pdfname = PdfName.fromString(String.valueOf(f), true);
        put(PdfNames.USER_UNIT, pdfname);
    }

    /**
     * These are the two arguments that getFont passes to DebugLog.
     */
    private static final String[] messages;

    static 
    {
        messages = (new String[] {
            "".intern(), "".intern()
        });
    }
}

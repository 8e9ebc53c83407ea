/*
 * Represents a leaf of the page tree. It is a PageNode whose type code is 2305 and whose CONTENTS
 * entry holds an array wrapped as a CalcFunctionSimple. init builds a fresh leaf with resources
 * and an empty contents object. getContents reads that entry back, following a named reference
 * through the document's resolver when the entry is a flagged string. resolveInherited extends
 * PageNode's cross-document attach by also copying the contents. The static strictMode flag from
 * PageNode sends several methods down alternate branches, and the messages table built in the
 * static initializer supplies their exception texts.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.DictionaryResolver;
import com.bravavex.jpdf.action.CalcFunctionSimple;

import java.io.IOException;

public final class PageLeaf extends PageNode {

    /**
     * Outside strict mode only the exact leaf code 2305 passes, so a plain PageNode (2304) is
     * rejected. In strict mode any odd code passes, for example 2305 & 1 = 1 while 2304 & 1 = 0.
     */
    public static boolean isPageType(PdfValue value) {
        int code = value.getTypeCode();
        if (!strictMode) {
            return code == 2305;
        }
        return (code & 1) != 0;
    }

    public PageLeaf() {
    }

    PageLeaf(PdfDictionary4 parent) {
        super(parent);
    }

    /**
     * Overrides PageNode.copy through the package-private constructor so the copy stays a PageLeaf
     * with code 2305 and the leaf methods.
     */
    public PdfValue copy() {
        return new PageLeaf(this);
    }

    /**
     * Attaches this leaf to doc through PageNode.resolveInherited, which also re-links the parent
     * chain. Outside strict mode, when this leaf has a reference and its document id differs from
     * doc's, the attached leaf gets a copy() of the contents rather than the source's object.
     * Strict mode returns this instead of the attached node.
     */
    public PageNode resolveInherited(PdfDocument doc) throws PdfException, IOException {
        PageLeaf Object = (PageLeaf)super.resolveInherited(doc);
        if (!strictMode && getReference()!=null) {
            if (strictMode||
                    getDocument().getDocumentId().compareTo(doc.getDocumentId())!=0) {
                Object.setContents((CalcFunctionSimple)getContents().copy());
            }
        }
        return strictMode ? this : Object;
    }

    /**
     * Outside strict mode a flagged string is first replaced by the array findContentStream finds
     * for it, and then the value must be an array or messages[6] is thrown. For example, a direct
     * array is wrapped as is, while a string naming a dictionary with a CONTENTS array yields that
     * inner array.
     */
    public CalcFunctionSimple getContents() throws PdfException, IOException {
        boolean _trace = strictMode;
        PdfValue value = resolveValue(PdfNames.CONTENTS);
        boolean valid = PdfString.isFlagged(value);
        if (!_trace) {
            // a named entry is looked up before the array check
            if (valid) {
                value = findContentStream((PdfString)value);
                if (value == null)
                    throw new PdfException(messages[5]);
            }
            valid = PdfArray.isArray(value);
        }
        if (valid)
            return new CalcFunctionSimple((PdfArray)value);
        else
            throw new PdfException(messages[6]);
    }

    /**
     * The leaf code is PageNode's 2304 plus the low bit, which is what isPageType tests in strict
     * mode, and it keeps the 2048 bit that checkFlags masks.
     */
    public int getTypeCode() {
        return 2305;
    }

    /**
     * Sets the node type via PageNode.init, stores LEAF_RESOURCES under key S, then puts a new
     * CalcFunctionSimple under CONTENTS and initializes it once stored. PageTreeFactory.create
     * calls this only after flushing the new leaf into its document.
     */
    public void init() throws PdfException, IOException {
        super.init();
        setResources(PdfNames.LEAF_RESOURCES);
        CalcFunctionSimple contents = new CalcFunctionSimple();
        setContents(contents);
        contents.initialize();
    }

    /**
     * Looks name up under NAMED_CONTENTS in the resolver taken from the xref table's dictionary
     * via getFont(). It throws messages[3] when that resolver is missing and messages[0] + name +
     * messages[2] when the name is not found. A dictionary result is replaced by its CONTENTS
     * entry, with messages[4] if that key is absent. The final value must be an array, else
     * messages[1].
     */
    private PdfArray findContentStream(PdfString name) throws PdfException, IOException {
        boolean _trace = strictMode;
        DictionaryResolver res = getDocument().getXrefTable().getDictionary().getFont();
        PdfValue result = res;
        boolean valid;
        if (!_trace) {
            if (res == null)
                throw new PdfException(messages[3]);
            result = res.resolve(PdfNames.NAMED_CONTENTS, name);
            if (result == null)
                throw new PdfException(new StringBuffer(messages[0]).append(name.toString()).append(messages[2]).toString());
            // a dictionary entry holds the array under its contents key
            if (PdfDictionary4.isDictionary(result)) {
                if (!((PdfDictionary4)result).hasKey(PdfNames.CONTENTS))
                    throw new PdfException(messages[4]);
                result = ((PdfDictionary4)result).getObject(PdfNames.CONTENTS);
            }
            valid = PdfArray.isArray(result);
        } else {
            valid = PdfDictionary4.isDictionary(result);
        }
        if (!valid)
            throw new PdfException(messages[1]);
        return (PdfArray)result;
    }

    /**
     * Stores contents under CONTENTS, the key getContents reads. Both init and resolveInherited
     * set contents through here.
     */
    public void setContents(CalcFunctionSimple contents) throws PdfException, IOException {
        put(PdfNames.CONTENTS, contents);
    }
    /**
     * Seven exception texts indexed 0 to 6, used by getContents and findContentStream. messages[0]
     * and messages[2] go before and after the missing name.
     */
    private static final String[] messages;
    // decode the message table
    static {
        char[] chs;
        int len;
        int cnt;
        String[] strs = new String[7];

        // Each text is built by XOR-ing every char with a key picked by its index mod 5 (0→115,
        // 1→76, 2→7, 3→100, 4→53), so index 6 uses 76 again. The result is then interned.
        chs = "".toCharArray();
        len = chs.length;
        for(cnt = 0; cnt < len; cnt++) {
            chs[cnt] ^= (cnt%5) != 0 ? 
                ((cnt%5) == 1 ? 76
                : 
                    ((cnt%5) == 2 ? 7
                    : (cnt%5) == 3 ? 100
                    : 53
                    )
                )
                : 115;
        }
        strs[0] = new String(chs).intern();

        // The same key cycle and intern step repeat for every slot from strs[1] to strs[6], and
        // the array is assigned to messages only after all seven are filled.
        chs = "".toCharArray();
        len = chs.length;
        for(cnt = 0; cnt < len; cnt++) {
            chs[cnt] ^= (cnt%5) != 0 ? 
                ((cnt%5) == 1 ? 76
                : 
                    ((cnt%5) == 2 ? 7
                    : (cnt%5) == 3 ? 100
                    : 53
                    )
                )
                : 115;
        }
        strs[1] = new String(chs).intern();

        chs = "".toCharArray();
        len = chs.length;
        for(cnt = 0; cnt < len; cnt++) {
            chs[cnt] ^= (cnt%5) != 0 ? 
                ((cnt%5) == 1 ? 76
                : 
                    ((cnt%5) == 2 ? 7
                    : (cnt%5) == 3 ? 100
                    : 53
                    )
                )
                : 115;
        }
        strs[2] = new String(chs).intern();

        chs = "".toCharArray();
        len = chs.length;
        for(cnt = 0; cnt < len; cnt++) {
            chs[cnt] ^= (cnt%5) != 0 ? 
                ((cnt%5) == 1 ? 76
                : 
                    ((cnt%5) == 2 ? 7
                    : (cnt%5) == 3 ? 100
                    : 53
                    )
                )
                : 115;
        }
        strs[3] = new String(chs).intern();

        chs = "".toCharArray();
        len = chs.length;
        for(cnt = 0; cnt < len; cnt++) {
            chs[cnt] ^= (cnt%5) != 0 ? 
                ((cnt%5) == 1 ? 76
                : 
                    ((cnt%5) == 2 ? 7
                    : (cnt%5) == 3 ? 100
                    : 53
                    )
                )
                : 115;
        }
        strs[4] = new String(chs).intern();

        chs = "".toCharArray();
        len = chs.length;
        for(cnt = 0; cnt < len; cnt++) {
            chs[cnt] ^= (cnt%5) != 0 ? 
                ((cnt%5) == 1 ? 76
                : 
                    ((cnt%5) == 2 ? 7
                    : (cnt%5) == 3 ? 100
                    : 53
                    )
                )
                : 115;
        }
        strs[5] = new String(chs).intern();

        chs = "".toCharArray();
        len = chs.length;
        for(cnt = 0; cnt < len; cnt++) {
            chs[cnt] ^= (cnt%5) != 0 ? 
                ((cnt%5) == 1 ? 76
                : 
                    ((cnt%5) == 2 ? 7
                    : (cnt%5) == 3 ? 100
                    : 53
                    )
                )
                : 115;
        }
        strs[6] = new String(chs).intern();
        messages = strs;
    }
}

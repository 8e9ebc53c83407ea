/*
 * Wraps a PdfValue as a Swing tree node so a PDF object structure can be browsed. Dictionaries,
 * arrays and PageContent are branches, and their children are built only when loadChildren is
 * called, which ChildLoadingListener does on expansion. Each child carries either a dictionary key
 * or a fixed label as its title, and toString combines the indirect reference, the title and a
 * type-specific description into the label the tree shows.
 */
package com.bravavex.jpdf.glyphview;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNull;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.xref.PageContent;

import java.io.IOException;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

final class OutlineNode extends DefaultMutableTreeNode {
    /**
     * Dictionary key or fixed label shown before the description; it is null for array elements
     * and for nodes made with the public constructor.
     */
    String title;
    /**
     * Set after the first load so later calls add no duplicate children.
     */
    boolean loaded = false;
    /**
     * Read by index in describe and toString, so reordering the entries changes which text is
     * shown.
     */
    private static final String[] LABELS = {
            ": ", "] ", "Trailer", "Unknown",
            "Xref: ", "Rectangle", "Array, size ", "null"
    };

    // Texts are stored XOR-encoded with a five-char repeating key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public OutlineNode(PdfValue value) {
        super(value);
    }

    private OutlineNode(String title, PdfValue value) {
        super(value);
        this.title = title;
    }

    /**
     * The cast relies on both constructors storing a PdfValue as the user object.
     */
    public PdfValue getUserData() {
        return (PdfValue) getUserObject();
    }

    /**
     * The type checks run in order and the first match wins; any type not listed is shown as
     * Unknown.
     */
    private String describe(PdfValue value) {
        if (value instanceof PdfNumber) {
            return "" + ((PdfNumber) value).floatValue();
        }
        else if (value instanceof PdfString) {
            return "" + value.toString() + "";
        }
        else if (value instanceof PdfName) {
            return value.toString();
        }
        else if (value instanceof PdfRectangle) {
            return LABELS[5];
        }
        else if (value instanceof PdfBoolean) {
            return "" + ((PdfBoolean) value).getValue();
        }
        else if (value instanceof PdfIndirectReference) {
            return value.toString();
        }
        else if (value instanceof PdfNull) {
            return LABELS[7];
        }
        else if (value instanceof PdfDictionary4) {
            return value.toPdfString();
        }
        else if (value instanceof PdfArray) {
            // An array of four elements is shown as "Array, size 4".
            return LABELS[6] + ((PdfArray) value).size();
        }
        else if (value instanceof PageContent) {
            return LABELS[4] + value.toPdfString();
        }
        else {
            return LABELS[3];
        }
    }

    /**
     * Only dictionaries, arrays and PageContent count as branches, so only they get an expand
     * handle in the tree.
     */
    public boolean isLeaf() {
        PdfValue value = getUserData();
        return !PdfDictionary4.isDictionary(value)
                && !PdfArray.isArray(value)
                && !(value instanceof PageContent);
    }

    public boolean loadChildren() throws PdfException, IOException {
        // Returning false tells the listener that nothing new was added.
        if (loaded) {
            return false;
        }
        if (!isLeaf()) {
            PdfValue value = getUserData();
            value.getDocument().getCatalog();
            if (value instanceof PageContent) {
                // A PageContent gets one child, labelled Trailer, that holds its owner object.
                add(new OutlineNode(LABELS[2], (PdfValue) ((PageContent) value).getOwner()));
            }
            else if (value instanceof PdfDictionary4) {
                PdfDictionary4 dictionary = (PdfDictionary4) value;
                // One child per key, in the dictionary's key order, with the value taken from
                // getObject.
                for (Iterator i = dictionary.keyIterator(); i.hasNext();) {
                    PdfName key = (PdfName) i.next();
                    add(new OutlineNode(key.toString(), dictionary.getObject(key)));
                }
            }
            else if (value instanceof PdfArray) {
                PdfArray array = (PdfArray) value;
                for (int i = 0; i < array.size(); i++) {
                    PdfValue elem = array.get(i);
                    // Indirect array elements are resolved so that the child shows the target
                    // object rather than the bare reference.
                    if (elem instanceof PdfIndirectReference) {
                        elem = array.getDocument().getObject((PdfIndirectReference) elem);
                    }
                    add(new OutlineNode(elem));
                }
            }
        }
        // Leaves are marked loaded too and return true; the listener then reports an empty index
        // array.
        loaded = true;
        return true;
    }

    /**
     * Builds "[reference] title: description", leaving out the bracketed part for direct values
     * and the title part when the title is null.
     */
    public String toString() {
        PdfValue value = getUserData();
        StringBuffer buf = new StringBuffer();
        if (value.isIndirect()) {
            buf.append('[').append(value.getReference().toString()).append(LABELS[1]);
        }
        if (title != null) {
            buf.append(title).append(LABELS[0]);
        }
        buf.append(describe(value));
        return buf.toString();
    }
}

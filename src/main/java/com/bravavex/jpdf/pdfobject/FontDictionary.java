/*
 * Dictionary subtype with type code 4355 whose k entry describes a CalcFunctionSimple.
 * getColorSpace follows the entry through up to three forms in turn: a name looked up in the root
 * page's named resources, then a dictionary whose ARRAY_ENTRY holds the data, and finally an array
 * wrapped in a new CalcFunctionSimple. resolve copies that object into the target when the
 * dictionary comes from another document. setColorSpace stores it back under k.
 */
package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.DictionaryResolver;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.action.CalcFunctionSimple;

import java.io.IOException;

public final class FontDictionary extends Dictionary {

    /**
     * Message texts for the three lookup failures in getColorSpace.
     */
    private static final String[] strings;

    // Decodes the message strings.
    static {
        String[] decoded = new String[3];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[1] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[2] = new String(chars).intern();
        strings = decoded;
    }

    /**
     * With checks enabled, this is true exactly when the type code is 4355.
     */
    public static boolean matches(PdfValue value) {
        int type = value.getTypeCode();
        if (!checksDisabled) {
            if (type == 4355) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public FontDictionary() {
    }

    public FontDictionary(FontDictionary other) {
        super(other);
    }

    public PdfValue copy() {
        return new FontDictionary(this);
    }

    public Dictionary resolve(PdfDocument doc) throws PdfException, IOException {
        boolean disabled = checksDisabled;
        FontDictionary resolved = (FontDictionary) super.resolve(doc);
        // When checksDisabled is set, the original object is returned, not the resolved one.
        if (disabled) {
            return this;
        }

        // A dictionary taken from another document gets its own copy of the color space.
        if (this.getReference() != null
                && this.getDocument().getDocumentId().compareTo(doc.getDocumentId()) != 0) {
            resolved.setColorSpace((CalcFunctionSimple) this.getColorSpace().copy());
        }

        return resolved;
    }

    /**
     * Each stage feeds the next: a named entry may resolve to a dictionary, and that dictionary's
     * ARRAY_ENTRY may be an array. For example, a k entry naming a resource whose dictionary holds
     * an array ends with a new CalcFunctionSimple built from that array. A value that is already a
     * CalcFunctionSimple is returned as it is, and a value that never reaches an array gives null.
     */
    public CalcFunctionSimple getColorSpace() throws PdfException, IOException {
        boolean disabled = checksDisabled;
        CalcFunctionSimple colorSpace = null;
        PdfValue value = this.getObject(PdfNames.k);
        boolean matched = value instanceof CalcFunctionSimple;
        if (!disabled) {
            if (matched) {
                return (CalcFunctionSimple) value;
            }
            matched = PdfString.isFlagged(value);
        }

        if (!disabled) {
            if (matched) {
                // Named entries are looked up through the root page.
                DictionaryResolver resolver = this.getDocument().getXrefTable().getDictionary().getFont();
                // Named lookups need the font resolver of the root page; without it the name
                // cannot be resolved.
                if (resolver == null) {
                    throw new PdfException(strings[2]);
                }

                value = resolver.resolve(PdfNames.NAMED_RESOURCES, value);
                // A name with no matching resource is an error rather than a null result.
                if (value == null) {
                    throw new PdfException(strings[0]);
                }
            }
            matched = PdfDictionary4.isDictionary(value);
        }

        if (!disabled) {
            if (matched) {
                PdfDictionary4 dictionary = (PdfDictionary4) value;
                // A dictionary without ARRAY_ENTRY cannot yield an array, so it is rejected.
                if (!dictionary.hasKey(PdfNames.ARRAY_ENTRY)) {
                    throw new PdfException(strings[1]);
                }

                value = dictionary.getObject(PdfNames.ARRAY_ENTRY);
            }
            matched = PdfArray.isArray(value);
        }

        if (matched) {
            // The new wrapper takes the array's document, parent and reference, so it sits where
            // the array sat in the object graph.
            colorSpace = new CalcFunctionSimple((PdfArray) value);
            colorSpace.setValue(value.getDocument());
            colorSpace.setParent(value.getParent());
            colorSpace.setReference(value.getReference());
        }

        return colorSpace;
    }

    public int getTypeCode() {
        return 4355;
    }

    public void setColorSpace(CalcFunctionSimple colorSpace) throws PdfException, IOException {
        this.put(PdfNames.k, colorSpace);
    }
}

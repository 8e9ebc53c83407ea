/*
 * Wraps a PDF dictionary with typed accessors for a rotation, three caption strings and two
 * numeric arrays. The caption getters return null when a key is absent, and getRotate returns 0.
 * Setters validate their input, then store it through the inherited put. Flags.legacyMode skips
 * most presence checks, and setRotate then stores nothing. Validation failures throw PdfException
 * with one of four messages prepared in the static initializer.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.core.Flags;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

public class PdfPage extends PdfDictionary4 {
    
    /**
     * Outside legacy mode, only type code 278 (the code getTypeCode reports here) counts as a
     * page; in legacy mode, any type code with its lowest bit set counts.
     */
    public static boolean isPage(PdfValue pdfValue) {
        int typeCode = pdfValue.getTypeCode();
        if (!Flags.legacyMode) {
            if (typeCode == 278) {
                return true;
            }
            // Clearing the code makes the bit test below fail, so outside legacy mode nothing but
            // 278 passes.
            typeCode = 0;
        }
        if ((typeCode & 1) != 0) {
            return true;
        }
        return false;
    }
    
    public PdfPage() {
        super();
    }
    
    public PdfPage(PdfDictionary4 source) {
        super(source);
    }
    
    public PdfValue copy() {
        return new PdfPage(this);
    }
    
    public int getTypeCode() {
        return 278;
    }
    
    /**
     * Returns the stored Rotate entry, or a new 0 when the key is absent; in legacy mode the
     * presence check is skipped and the stored object is cast directly.
     */
    public PdfNumber getRotate() throws PdfException, java.io.IOException {
        PdfDictionary4 dict = this;
        PdfName key = PdfNames.ROTATE;
        if (Flags.legacyMode || dict.hasKey(key)) {
            return (PdfNumber)dict.getObject(key);
        }
        return new PdfNumber(0);
    }
    
    /**
     * Reads NORMAL_CAPTION with the same rule as getString: an absent key or a null value gives
     * null.
     */
    public String getTitle() throws PdfException, java.io.IOException {
        PdfName pdfName = PdfNames.NORMAL_CAPTION;
        PdfString pdfString;
        PdfDictionary4 dict = this;
        PdfName key = pdfName;
        if (Flags.legacyMode || dict.hasKey(key)) {
            pdfString = (PdfString)dict.getObject(key);
        }
        else {
            return null;
        }
        PdfString stringObj = pdfString;
        if (Flags.legacyMode || stringObj != null) {
            return stringObj.toString();
        }
        return null;
    }
    
    /**
     * Shared lookup for the subject and keywords getters: outside legacy mode an absent key or
     * null value yields null; otherwise the stored value, which must be a PdfString or the cast
     * fails, is converted with toString.
     */
    private String getString(PdfName key) throws PdfException, java.io.IOException {
        PdfString pdfString;
        PdfDictionary4 dict = this;
        PdfName key2 = key;
        if (Flags.legacyMode || dict.hasKey(key2)) {
            dict = this;
            key2 = key;
        }
        else {
            return null;
        }
        PdfString stringObj = (PdfString)dict.getObject(key2);
        if (Flags.legacyMode || stringObj != null) {
            pdfString = stringObj;
        }
        else {
            return null;
        }
        return pdfString.toString();
    }
    
    public PdfArray getThumbnail() throws PdfException, java.io.IOException {
        return this.getStream(PdfNames.THUMBNAIL);
    }
    
    /**
     * There is no presence or type check, so a non-array value under the key throws
     * ClassCastException.
     */
    private PdfArray getStream(PdfName key) throws PdfException, java.io.IOException {
        return (PdfArray)this.getObject(key);
    }
    
    public void setTitle(String title) throws PdfException, java.io.IOException {
        this.putString(PdfNames.NORMAL_CAPTION, title);
    }
    
    private void putString(PdfName key, String value) throws PdfException, java.io.IOException {
        this.put(key, new PdfString(value));
    }
    
    public void setThumbnail(PdfArray value) throws PdfException, java.io.IOException {
        this.putValue(PdfNames.THUMBNAIL, value);
    }
    
    /**
     * Validates and stores an array for setThumbnail and setContents; an empty array deletes the
     * entry instead. For example, [0.2, 0.4, 1] is stored, [0.5, 1.2] throws errorMessages[2], and
     * five elements throw errorMessages[3] before any element is checked.
     */
    private void putValue(PdfName key, PdfArray value) throws PdfException, java.io.IOException {
        int size = value.size();
        if (size == 0) {
            this.remove(key);
            return;
        }
        // At most four components, each a number from 0 to 1
        if (size > 4) {
            throw new PdfException(errorMessages[3]);
        }
        for (int idx = 0; idx < size; idx++) {
            // Each element's type is checked before its value is read, so a non-number throws
            // errorMessages[1] rather than a cast failure.
            if (!PdfNumber.isNumber(value.get(idx))) {
                throw new PdfException(errorMessages[1]);
            }
            double component = ((PdfNumber)value.get(idx)).floatValue();
            if (component < 0.0 || component > 1.0) {
                throw new PdfException(errorMessages[2]);
            }
        }
        // Reached only once every element has passed, so a rejected array leaves the previous
        // entry untouched.
        this.put(key, (PdfValue)value);
    }
    
    public String getSubject() throws PdfException, java.io.IOException {
        return this.getString(PdfNames.ROLLOVER_CAPTION);
    }
    
    public void setSubject(String subject) throws PdfException, java.io.IOException {
        this.putString(PdfNames.ROLLOVER_CAPTION, subject);
    }
    
    public String getKeywords() throws PdfException, java.io.IOException {
        return this.getString(PdfNames.ALTERNATE_CAPTION);
    }
    
    public void setKeywords(String keywords) throws PdfException, java.io.IOException {
        this.putString(PdfNames.ALTERNATE_CAPTION, keywords);
    }
    
    public void setContents(PdfArray value) throws PdfException, java.io.IOException {
        this.putValue(PdfNames.BORDER_COLOR, value);
    }
    
    public PdfArray getContents() throws PdfException, java.io.IOException {
        return this.getStream(PdfNames.BORDER_COLOR);
    }
    
    public void setRotate(PdfNumber rotate) throws PdfException, java.io.IOException {
        // Integer division followed by multiplication gets back the value only for multiples of
        // 90: 180 gives 2 and passes, and -270 gives -3 and passes, while 100 gives 1, and 90
        // differs from 100, so errorMessages[0] is thrown. In legacy mode nothing is checked or
        // stored.
        int fixIt = rotate.intValue() / 90;
        if (!Flags.legacyMode) {
            if (fixIt * 90 != rotate.intValue()) {
                throw new PdfException(errorMessages[0]);
            }
            this.put(PdfNames.ROTATE, new PdfNumber(rotate.intValue()));
        }
    }
    
    
    /**
     * Indexed as used here: 0 for a rotation that is not a multiple of 90, 1 for a non-numeric
     * component, 2 for a component outside 0 to 1, 3 for more than four components.
     */
    private static final String[] errorMessages = new String[4];
    static {
        // Each message is built by XOR-ing every character with one of five fixed values, chosen
        // by its position modulo n, and then interned.
        int n = 5;
        int idx;
        int len;
        char[] chars;
        String str = "".intern();
        for (len = (chars = str.toCharArray()).length,idx = 0; idx < len; ++idx) {
            switch (idx % n) {
                case 0:
                    chars[idx] ^= 0x2E;
                    break;
                case 1:
                    chars[idx] ^= 0x3A;
                    break;
                case 2:
                    chars[idx] ^= 0x23;
                    break;
                case 3:
                    chars[idx] ^= 0xA;
                    break;
                default:
                    chars[idx] ^= 0x3D;
                    break;
            }
        }
        errorMessages[0] = new String(chars).intern();
        str = "".intern();
        for (len = (chars = str.toCharArray()).length,idx = 0; idx < len; ++idx) {
            switch (idx % n) {
                case 0:
                    chars[idx] ^= 0x2E;
                    break;
                case 1:
                    chars[idx] ^= 0x3A;
                    break;
                case 2:
                    chars[idx] ^= 0x23;
                    break;
                case 3:
                    chars[idx] ^= 0xA;
                    break;
                default:
                    chars[idx] ^= 0x3D;
                    break;
            }
        }
        errorMessages[1] = new String(chars).intern();
        str = "".intern();
        for (len = (chars = str.toCharArray()).length,idx = 0; idx < len; ++idx) {
            switch (idx % n) {
                case 0:
                    chars[idx] ^= 0x2E;
                    break;
                case 1:
                    chars[idx] ^= 0x3A;
                    break;
                case 2:
                    chars[idx] ^= 0x23;
                    break;
                case 3:
                    chars[idx] ^= 0xA;
                    break;
                default:
                    chars[idx] ^= 0x3D;
                    break;
            }
        }
        errorMessages[2] = new String(chars).intern();
        str = "".intern();
        for (len = (chars = str.toCharArray()).length,idx = 0; idx < len; ++idx) {
            switch (idx % n) {
                case 0:
                    chars[idx] ^= 0x2E;
                    break;
                case 1:
                    chars[idx] ^= 0x3A;
                    break;
                case 2:
                    chars[idx] ^= 0x23;
                    break;
                case 3:
                    chars[idx] ^= 0xA;
                    break;
                default:
                    chars[idx] ^= 0x3D;
                    break;
            }
        }
        errorMessages[3] = new String(chars).intern();
    }
}

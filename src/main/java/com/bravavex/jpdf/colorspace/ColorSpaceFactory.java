/*
 * Maps PDF color space values to ColorSpace2 objects through the single instance returned by
 * getInstance. The PdfValue overload resolves an indirect reference, hands plain names to the
 * PdfName overload, and for arrays picks a class by the name at index 0. A few names return one of
 * three lazily created spaces that the factory keeps and hands out again on every later request.
 * Anything unrecognised is reported to the document and replaced by the GrayColorSpace from
 * getDeviceSpace.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.errors.ErrorCodes;

import java.io.IOException;

public final class ColorSpaceFactory {

    public static ColorSpaceFactory getInstance() {
        return INSTANCE;
    }

    private ColorSpaceFactory() {
    }

    /**
     * Null yields the device space without any report; only one level of indirect reference is
     * resolved before the type checks.
     */
    public ColorSpace2 createColorSpace(PdfDocument doc, PdfValue pdfValue) throws PdfException, IOException {
        if (pdfValue == null) {
            return getDeviceSpace();
        }

        // resolve references
        if (PdfIndirectReference.isReference(pdfValue)) {
            pdfValue = doc.getObject((PdfIndirectReference) pdfValue);
        }

        if (PdfName.isName(pdfValue)) {
            return createColorSpace(doc, (PdfName) pdfValue);
        }

        if (PdfArray.isArray(pdfValue)) {
            final PdfArray array = (PdfArray) pdfValue;
            // The first element must be a name; any other type makes this cast throw
            // ClassCastException.
            final PdfName name = (PdfName) array.get(0);

            // These first four names return shared instances, so every array naming them gets the
            // same object whatever its other elements hold.
            if (name.isSameName(PdfNames.DEVICE_CMYK)) {
                return getLabSpace(doc);
            }
            if (name.isSameName(PdfNames.GRAY)) {
                return getDeviceSpace();
            }
            if (name.isSameName(PdfNames.DEVICE_RGB)) {
                return getCalibratedSpace(doc);
            }
            if (name.isSameName(PdfNames.CALIBRATED_ALT)) {
                return getCalibratedSpace(doc);
            }
            if (name.isSameName(PdfNames.CAL_GRAY)) {
                // From here on, each match builds a new object and caches nothing.
                return new CalGrayColorSpace(doc, array);
            }
            if (name.isSameName(PdfNames.CAL_RGB)) {
                return new CalRGBColorSpace(doc, array);
            }
            if (name.isSameName(PdfNames.SEPARATION)) {
                return new SeparationColorSpace(doc, array);
            }
            if (name.isSameName(PdfNames.INDEXED)) {
                return new IndexedColorSpace(doc, array);
            }
            if (name.isSameName(PdfNames.CIE_LAB)) {
                return new CieLabColorSpace(array);
            }
            if (name.isSameName(PdfNames.PATTERN)) {
                return new PatternColorSpace();
            }
            if (name.isSameName(PdfNames.ALTERNATE)) {
                return new AlternateColorSpace(doc, array);
            }
            if (name.isSameName(PdfNames.ICC_BASED)) {
                return new IccBasedColorSpace(doc, array);
            }
        }
        // report problems during color space parsing and fall back to the default space
        doc.report(new ErrorCodes(strings[2], strings[1] + pdfValue + strings[0]));
        // Reached when the value is neither a name nor an array, or when the array's first name
        // matched none of the checks above.
        return getDeviceSpace();
    }

    /**
     * Null gives the device space without a report; any name besides the four checked is reported
     * and replaced by that same space.
     */
    public ColorSpace2 createColorSpace(PdfDocument doc, PdfName colorSpaceValue) {
        if (colorSpaceValue == null) {
            return getDeviceSpace();
        }

        if (colorSpaceValue.isSameName(PdfNames.DEVICE_RGB)) {
            return getCalibratedSpace(doc);
        } else if (colorSpaceValue.isSameName(PdfNames.DEVICE_CMYK)) {
            return getLabSpace(doc);
        } else if (colorSpaceValue.isSameName(PdfNames.PATTERN)) {
            return new PatternColorSpace();
        } else if (colorSpaceValue.isSameName(PdfNames.GRAY)) {
            return getDeviceSpace();
        }
        // report problems during color space parsing and fall back to the default space
        doc.report(new ErrorCodes(strings[2], strings[1] + colorSpaceValue + strings[0]));
        return getDeviceSpace();
    }

    /**
     * Created on first request by the getters below. Because INSTANCE is the only factory, these
     * objects are shared by every caller.
     */
    private GrayColorSpace deviceSpace = null;
    private ICCBasedColorSpace calibratedSpace = null;
    private LabColorSpace labSpace = null;

    /**
     * Only the document passed on the first call reaches the constructor; later calls return that
     * object whatever document they pass, and getLabSpace behaves the same way.
     */
    private ColorSpace2 getCalibratedSpace(PdfDocument doc) {
        if (calibratedSpace == null) {
            calibratedSpace = new ICCBasedColorSpace(doc);
        }
        return calibratedSpace;
    }

    private ColorSpace2 getDeviceSpace() {
        if (deviceSpace == null) {
            deviceSpace = new GrayColorSpace();
        }
        return deviceSpace;
    }

    private ColorSpace2 getLabSpace(PdfDocument doc) {
        if (labSpace == null) {
            labSpace = new LabColorSpace(doc);
        }
        return labSpace;
    }

    // strings are stored XOR-encoded
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the key
        // sequence repeats every five characters; the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 62;
                break;
            case 1:
                key = 68;
                break;
            case 2:
                key = 111;
                break;
            case 3:
                key = 98;
                break;
            default:
                key = 91;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Index 2 is the first ErrorCodes argument, while indexes 1 and 0 come before and after the
     * offending value in the message.
     */
    private final static String[] strings = new String[] {

    decode(""), decode(""), decode("") };

    /**
     * The constructor is private, so no other class can create a second factory.
     */
    private final static ColorSpaceFactory INSTANCE = new ColorSpaceFactory();

}

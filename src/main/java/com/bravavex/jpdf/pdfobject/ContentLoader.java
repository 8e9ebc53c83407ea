/*
 * Builds the content for a document and returns it wrapped as a PdfNodeFinder, through one shared
 * instance. read first requires the document's default page size to be a closed path. It then
 * creates a ContentBuilder, registers it with the document, opens its output stream and installs
 * it as the filter of the root dictionary from the cross-reference table. wrapContent turns the
 * builder into the returned node finder.
 */
package com.bravavex.jpdf.pdfobject;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.tree.PdfNodeFinder;

import java.io.IOException;

public final class ContentLoader extends PdfNodeFinder {

    /**
     * Created at the end of the static block, after the message strings are filled in.
     */
    private static final ContentLoader instance;
    /**
     * Message texts for the page-size exception and the color-space log entry.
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
                    key = 116;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 25;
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
                    key = 116;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 25;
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
                    key = 116;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[2] = new String(chars).intern();
        strings = decoded;
        instance = new ContentLoader();
    }

    public static ContentLoader getInstance() {
        return instance;
    }

    private ContentLoader() {
    }

    public PdfNodeFinder read(PdfDocument doc) throws PdfException, IOException {
        // A page size that is not a closed path stops the load before anything is created.
        if (!doc.getDefaultPageSize().isClosedPath()) {
            throw new PdfException(strings[1]);
        } else {
            ContentBuilder content = new ContentBuilder();
            // The builder is registered with the document and its output stream opened before it
            // is attached to the root dictionary.
            doc.flushObject(content);
            content.openOutputStream();
            PdfPage4 rootPage = doc.getXrefTable().getDictionary();
            // An existing color space on the root dictionary is only logged, and loading carries
            // on.
            if (!Dictionary.checksDisabled && rootPage.hasColorSpace()) {
                DebugLog.sendMessageChecked(strings[0], strings[2]);
            }

            rootPage.setFilter(content);
            return this.wrapContent(content);
        }
    }

    public PdfNodeFinder wrapContent(ContentBuilder content) {
        // With checks enabled, a null builder gives null; otherwise PdfNodeFinder.create builds
        // the result.
        if (!Dictionary.checksDisabled && content == null) {
            return null;
        }
        return PdfNodeFinder.create(content);
    }
}

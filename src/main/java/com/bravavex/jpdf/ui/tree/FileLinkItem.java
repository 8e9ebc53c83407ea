/*
 * Creates a tree item with three fixed child items and a label built from its input and output
 * file names. The children and the labels come from a table of eight strings built once when the
 * class loads. toString reads the output file through the field so that building a label never
 * deletes a temporary output.
 */
package com.bravavex.jpdf.ui.tree;

import javax.swing.ImageIcon;

import com.bravavex.jpdf.ui.IconRegistry;

public final class FileLinkItem extends FileItem {
    public FileLinkItem() {
        // Adds export, print and save child items in that order. All three share the same first
        // string and the same icon, which is fetched once.
        setName(strings[3]);
        ImageIcon ic = IconRegistry.getInstance().getIcon(strings[7]);
        addItem(new ExportFileItem(strings[3], strings[6], ic));
        addItem(new PrintFileItem(strings[3], strings[5], ic));
        addItem(new SaveFileItem(strings[3], strings[4], ic));
    }

    /**
     * Returns the placeholder strings[2] until both files are set, and otherwise strings[1] +
     * input name + strings[0] + output name.
     */
    public String toString() {
        if (null == getInputFile()) {
            return strings[2];
        } else if (null == outputFile) { // the field: getOutputFile deletes a temporary file
            return strings[2];
        } else {
            StringBuffer sB = new StringBuffer();
            sB.append(new StringBuffer(strings[1]).append(getInputFile().getName()).append(strings[0]).append(outputFile.getName()).toString());
            return sB.toString();
        }
    }

    private static final String[] strings;

    static {
        // Each of the eight entries is produced the same way. Every character is XORed with one of
        // five key values, picked by the character's index modulo 5, and the result is interned.
        String[] decodedStrings = new String[8];
        char[] chars0 = "".toCharArray();
        for (int i = 0, j = chars0.length; i < j; ++i) {
            chars0[i] ^= (char) ((i % 5) == 0 ? 1 : (i % 5) == 1 ? 36 : (i % 5) == 2 ? 72 : (i % 5) == 3 ? 28 : 17);
        }
        decodedStrings[0] = new String(chars0).intern();
        char[] chars1 = "".toCharArray();
        for (int i = 0, j = chars1.length; i < j; ++i) {
            chars1[i] ^= (char) ((i % 5) == 0 ? 1 : (i % 5) == 1 ? 36 : (i % 5) == 2 ? 72 : (i % 5) == 3 ? 28 : 17);
        }
        decodedStrings[1] = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        for (int i = 0, j = chars2.length; i < j; ++i) {
            chars2[i] ^= (char) ((i % 5) == 0 ? 1 : (i % 5) == 1 ? 36 : (i % 5) == 2 ? 72 : (i % 5) == 3 ? 28 : 17);
        }
        decodedStrings[2] = new String(chars2).intern();
        char[] chars3 = "".toCharArray();
        for (int i = 0, j = chars3.length; i < j; ++i) {
            chars3[i] ^= (char) ((i % 5) == 0 ? 1 : (i % 5) == 1 ? 36 : (i % 5) == 2 ? 72 : (i % 5) == 3 ? 28 : 17);
        }
        decodedStrings[3] = new String(chars3).intern();
        char[] chars4 = "".toCharArray();
        for (int i = 0, j = chars4.length; i < j; ++i) {
            chars4[i] ^= (char) ((i % 5) == 0 ? 1 : (i % 5) == 1 ? 36 : (i % 5) == 2 ? 72 : (i % 5) == 3 ? 28 : 17);
        }
        decodedStrings[4] = new String(chars4).intern();
        char[] chars5 = "".toCharArray();
        for (int i = 0, j = chars5.length; i < j; ++i) {
            chars5[i] ^= (char) ((i % 5) == 0 ? 1 : (i % 5) == 1 ? 36 : (i % 5) == 2 ? 72 : (i % 5) == 3 ? 28 : 17);
        }
        decodedStrings[5] = new String(chars5).intern();
        char[] chars6 = "".toCharArray();
        for (int i = 0, j = chars6.length; i < j; ++i) {
            chars6[i] ^= (char) ((i % 5) == 0 ? 1 : (i % 5) == 1 ? 36 : (i % 5) == 2 ? 72 : (i % 5) == 3 ? 28 : 17);
        }
        decodedStrings[6] = new String(chars6).intern();
        char[] chars7 = "".toCharArray();
        for (int i = 0, j = chars7.length; i < j; ++i) {
            chars7[i] ^= (char) ((i % 5) == 0 ? 1 : (i % 5) == 1 ? 36 : (i % 5) == 2 ? 72 : (i % 5) == 3 ? 28 : 17);
        }
        decodedStrings[7] = new String(chars7).intern();
        // The array is published only after all eight entries are filled, so no instance can see a
        // partial table.
        strings = decodedStrings;
    }
}

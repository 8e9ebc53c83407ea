/*
 * Filters files for both Swing choosers and java.io listings: directories pass, and other files
 * pass only when their extension matches one of two fixed strings, ignoring case. accept gets the
 * extension from extensionOf, and getDescription returns a third fixed string.
 */
package com.bravavex.jpdf.dialog2;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter
    implements java.io.FileFilter {
    //~ Static fields/initializers ---------------------------------------------

    private static final String[] strings = { decode(""), decode(""), decode("") };

    //~ Methods ----------------------------------------------------------------

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // The XOR key cycles through five values by character index, so index 7 uses the
            // case-2 key; running the routine twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;

                case 1:
                    key = 28;
                    break;

                case 2:
                    key = 122;
                    break;

                case 3:
                    key = 6;
                    break;

                default:
                    key = 34;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public boolean accept(File f) {
        boolean bln = OptionsPanel.bypass;

        // Directories are accepted before any name check, so folders stay listed in a chooser.
        if (bln || (f.isDirectory())) {
            return true;
        }

        String extension = extensionOf(f);

        // Names with no usable extension, such as one with only a leading or trailing dot, are
        // rejected.
        if (bln || (extension == null)) {
            return false;
        }

        if (bln || extension.equalsIgnoreCase(strings[1])
                || extension.equalsIgnoreCase(strings[2])) {
            return true;
        }

        return false;
    }

    public String getDescription() {
        return strings[0];
    }

    /**
     * Returns the lower-cased text after the last dot of the file name, or
     * null when there is none.
     */
    protected String extensionOf(File f) {
        boolean bln = OptionsPanel.bypass;
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // i > 0 skips names whose only dot is the first character, and i < length - 1 skips a
        // trailing dot; for notes.ABC, i is 5 and the result is abc.
        if (bln || ((i > 0) && (i < (s.length() - 1)))) {
            ext = s.substring(i + 1).toLowerCase();
        }

        return ext;
    }
}

/*
 * A tree node that hands its name, and optionally a value, to NamedTreeNode and reports one shared
 * description string, produced once when the class loads by running a stored string through
 * decode.
 */
package com.bravavex.jpdf.outline.view;

import com.bravavex.jpdf.ui.NamedTreeNode;

public final class LabelText extends NamedTreeNode {
    private static final String text = decode("");

    public LabelText(final String s) {
        super(s);
    }

    public LabelText(final String userObject, final Object value) {
        super(userObject, value);
    }

    public String getDescription() {
        return text;
    }

    // XORs each character with a repeating five-step key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key depends only on the position modulo 5, so index 7 uses the same key as index
            // 2.
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

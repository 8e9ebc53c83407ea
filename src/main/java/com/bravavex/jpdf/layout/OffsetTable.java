/*
 * Keeps an ordered Vector of integer offsets that are only ever raised. insertAndShift either
 * appends a value at the end or raises an entry and every entry after it by the same amount,
 * valueAt reads one back, and toString lists them all.
 */
package com.bravavex.jpdf.layout;

import java.util.Vector;

class OffsetTable {
    //~ Static fields/initializers ---------------------------------------------

    private static final String PREFIX = decode("");

    //~ Instance variables -----------------------------------------------------

    private Vector values = new Vector();

    //~ Methods ----------------------------------------------------------------

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // The key cycles by index modulo 5; the routine is its own inverse.
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;

                case 1:
                    key = 17;
                    break;

                case 2:
                    key = 109;
                    break;

                case 3:
                    key = 95;
                    break;

                default:
                    key = 108;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Adds the value when the index is at the end of the table; otherwise, if
     * the wanted value is larger than the stored one, shifts the stored value
     * and all following ones by the difference.
     */
    public void insertAndShift(int where, int wanted) {
        boolean bln = ColumnFlowLayout.bypass;

        int i = where;
        int it = values.size();

        // Appends when where equals the size; Vector.add rejects any index past the end.
        if (!bln && (i >= it)) {
            values.add(where, new Integer(wanted));

            if (!bln) {
                return;
            }
        }

        int attempted = wanted;
        it = valueAt(i);

        // Entries are never lowered: a wanted value at or below the stored one changes nothing.
        // With {10,20,30}, insertAndShift(1, 25) gives delta 5 and {10,25,35}.
        int delta = attempted - it;

        if (bln || (delta > 0)) {
            i = where;

            // Adds the same delta from where to the last entry, so the gaps between later offsets
            // stay the same.
            while (true) {
                if (bln || (i < values.size())) {
                    it = valueAt(i);
                    it += delta;
                    values.set(i, new Integer(it));
                    i++;

                    if (!bln) {
                        continue;
                    }
                }

                break;
            }
        }
    }

    public int valueAt(int where) {
        // Every stored entry is an Integer, as insertAndShift only adds and sets Integers.
        return ((Integer) values.get(where)).intValue();
    }

    public String toString() {
        boolean bln = ColumnFlowLayout.bypass;

        StringBuffer sb = new StringBuffer(
            getClass().getName()
            + PREFIX);
        int i = 0;

        // Appends entries separated by commas, with no comma after the last, and closes with a
        // brace; {10,25,35} ends as 10,25,35}.
        while (true) {
            if (!bln && (i >= values.size())) {
                sb.append('}');

                break;
            } else {
                sb.append(values.get(i));
            }

            if (!bln && (i < (values.size() - 1))) {
                sb.append(',');
            }

            i++;
        }

        return sb.toString();
    }
}

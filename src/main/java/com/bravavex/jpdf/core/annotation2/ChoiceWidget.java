/*
 * Adds choice-field behaviour on top of Settings: a fixed type code, a read-only bit, painting of
 * the selected text into the field box, registration of kids on creation, and selection that can
 * append options not yet present. The selection methods call isReadOnly before growing the option
 * list through getItems and setItems, then hand off to the parent selection logic. Nearly every
 * method branches on the static Flags.enabled, and the comments below follow the path taken when
 * that flag is false. The labels table is shared by the painting code and the exception messages.
 */
package com.bravavex.jpdf.core.annotation2;

import com.bravavex.jpdf.core.Flags;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.BorderAppearance;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms2.Choice;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.graphics.TextBlock;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation2.Settings;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class ChoiceWidget extends Settings {
    /**
     * Four strings built once at class load; entries 3 and 2 are written raw before and after the
     * painted text, and entries 1 and 0 wrap the field name in selection errors.
     */
    private static final String[] labels;

    static {
        // each entry is XOR-decoded with a repeating five-value key
        String[] strings = new String[4];
        char[] chars1 = "".toCharArray();
        int len1 = chars1.length;
        char[] copy1 = chars1;
        for (int index1 = 0; len1 > index1; index1++) {
            copy1[index1] ^= (char) switch (index1 % 5) {
                case 0 -> 109;
                case 1 -> 108;
                case 2 -> 105;
                case 3 -> 27;
                default -> 10;
            };
        }
        // toCharArray returns a new array, so the in-place XOR through copy1 (the same array, not
        // a copy) never alters the literal; interning lets equal results share one instance.
        strings[0] = new String(copy1).intern();
        char[] chars2 = "".toCharArray();
        int len2 = chars2.length;
        char[] copy2 = chars2;
        for (int index2 = 0; len2 > index2; index2++) {
            copy2[index2] ^= (char) switch (index2 % 5) {
                case 0 -> 109;
                case 1 -> 108;
                case 2 -> 105;
                case 3 -> 27;
                default -> 10;
            };
        }
        strings[1] = new String(copy2).intern();
        char[] chars3 = "".toCharArray();
        int len3 = chars3.length;
        char[] copy3 = chars3;
        for (int index3 = 0; len3 > index3; index3++) {
            copy3[index3] ^= (char) switch (index3 % 5) {
                case 0 -> 109;
                case 1 -> 108;
                case 2 -> 105;
                case 3 -> 27;
                default -> 10;
            };
        }
        strings[2] = new String(copy3).intern();
        char[] chars4 = "".toCharArray();
        int len4 = chars4.length;
        char[] copy4 = chars4;
        for (int index4 = 0; len4 > index4; index4++) {
            copy4[index4] ^= (char) switch (index4 % 5) {
                case 0 -> 109;
                case 1 -> 108;
                case 2 -> 105;
                case 3 -> 27;
                default -> 10;
            };
        }
        strings[3] = new String(copy4).intern();
        labels = (String[]) strings;
    }

    /**
     * With the flag off, the result is true only for code 17157, the value getTypeCode returns
     * here, and any other code yields false; with the flag on, the low bit of the code decides.
     */
    public static final boolean isTextType(PdfValue value) {
        int type = value.getTypeCode();
        if (!Flags.enabled) {
            if (type == 17157) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public ChoiceWidget() {
    }

    public ChoiceWidget(ChoiceWidget refObject) {
        super(refObject);
    }

    /**
     * The answer comes from the owning document's settings, not from any value held by this
     * widget.
     */
    public boolean isEmpty() {
        return getDocument().getSettings().isEnabled();
    }

    /**
     * The copy constructor passes this object to the Settings constructor, which builds the copy.
     */
    public PdfValue copy() {
        PdfValue p = (PdfValue) new ChoiceWidget(this);
        return p;
    }

    public final int getTypeCode() {
        return 17157;
    }

    /**
     * With the flag off, a missing value stays null and an array is reduced to its first element;
     * any other value is returned unchanged.
     */
    public PdfValue getCropBoxRaw() throws IOException, PdfException {
        boolean enabled = Flags.enabled;
        PdfValue value = super.getCropBoxRaw();
        if (!enabled) {
            if (value == null) {
                return null;
            }
        }

        // an array value resolves to its first element
        if (!enabled) {
            if (PdfArray.isArray(value)) {
                return ((PdfArray) value).get(0);
            }
        }

        return value;
    }

    /**
     * setFlags is called with 131072 (bit 0x20000) only after the parent defaults are applied, so
     * this call comes last.
     */
    public void setDefaults(boolean hidden) throws PdfException, IOException {
        super.setDefaults(hidden);
        setFlags(131072L);
    }

    public boolean isReadOnly() {
        // Only bit 0x40000 matters; for example, flags 0x60000 mask to 0x40000, sign becomes 1 and
        // the result is true, while 0x20000 masks to 0 and gives false.
        long masked = getFlags() & 0x40000L;
        int sign = masked < 0L ? -1 : masked == 0L ? 0 : 1;
        if (!Flags.enabled) {
            if (sign != 0) {
                return true;
            }
            sign = 0;
        }
        return (sign & 1) != 0;
    }

    /**
     * Draws the parent appearance, then lays out the first selected item's text inside the widget
     * box, with raw label strings written before and after the text.
     */
    public void paintAppearance(PdfGraphics g1, int alignment, boolean autoSize) throws IOException, PdfException {
        boolean enabled = Flags.enabled;
        super.paint(g1);
        g1.writeRaw(labels[3]);
        PdfRectangle r1 = getDestination();
        // The box starts at the origin with the destination's size, so a 100 by 20 destination
        // gives bounds (0, 0, 100, 20).
        Rectangle2D.Double bounds = new Rectangle2D.Double(0.0D, 0.0D, r1.getWidth(), r1.getHeight());
        BorderAppearance border = getFontCache();
        RectangularShape shape;
        // Without a border object the full bounds are used; otherwise the border's inset area
        // holds the text.
        if (!enabled && border == null) {
            shape = bounds;
        } else {
            shape = border.inset(bounds);
            if (enabled) {
                shape = bounds;
            }
        }

        Choice[] choices = getSelectedItems();
        String string;
        // A null selection paints an empty string instead of reading choices[0].
        if (!enabled && choices == null) {
            string = "";
        } else {
            string = choices[0].getDisplayText();
        }

        TextBlock painter = new TextBlock(string, g1.getFont(), alignment, 3, autoSize, false);
        float f1 = (float) shape.getWidth();
        painter.setSize(f1, (float) shape.getHeight());
        // Translating to the shape's corner lets TextBlock paint from its own origin, and the
        // reverse translate restores the origin for anything drawn afterwards.
        g1.translate(shape.getX(), shape.getY());
        painter.paint(g1);
        g1.translate(-shape.getX(), -shape.getY());
        g1.writeRaw(labels[2]);
    }

    /**
     * If the dictionary carries a Subtype key, the field is treated as its own single widget and
     * added as its only kid. Otherwise each entry of the kids array is passed to addKid in array
     * order, and an empty array adds nothing.
     */
    public void onCreate() throws IOException, PdfException {
        boolean enabled = Flags.enabled;
        super.onCreate();
        if (!enabled) {
            if (hasKey(PdfNames.SUBTYPE)) {
                addKid(this);
                return;
            }
        }

        PdfArray array = getKids();
        int index = 0;
        // length acts as a phase switch: 1 checks the index against the array size, 0 adds the kid
        // at that index and moves on.
        int length = enabled ? 0 : 1;

        while (true) {
            if (length != 0) {
                if (index >= array.size()) {
                    break;
                }

                length = 0;
                continue;
            }

            length = 1;
            addKid((PageNode) array.get(index++));
        }
    }

    public void setValue(PdfString string) throws PdfException, IOException {
        // The widget is marked dirty before the new value is stored under the value key.
        setDirty(true);
        put(PdfNames.VALUE, string);
    }

    public void setReadOnly(boolean bit) throws PdfException, IOException {
        boolean enabled = Flags.enabled;
        // Only bit 0x40000 changes and every other bit is kept; for example, 0x20000 with bit true
        // becomes 0x60000, and with bit false stays 0x20000.
        long flags = getFlags();
        if (!enabled) {
            if (!bit) {
                flags &= ~0x40000L;
                setFlags(flags);
                return;
            }
            flags |= 0x40000L;
        }

        if (enabled) {
            flags &= ~0x40000L;
        }

        setFlags(flags);
    }

    /**
     * An item not found by indexOf raises an exception when isReadOnly is false. Otherwise the
     * item is appended to the end of the option list, and then the parent marks it selected.
     */
    public final void selectItem(Choice widget) throws PdfException, IOException {
        boolean enabled = Flags.enabled;
        if (!enabled) {
            if (indexOf(widget) == -1) {
                if (!isReadOnly()) {
                    throw new PdfException(new StringBuffer(labels[1]).append(getFullName()).append(labels[0]).toString());
                }

                Choice[] options = getItems();
                Choice[] newOptions;
                if (options == null) {
                    newOptions = new Choice[1];
                    newOptions[0] = widget;
                } else {
                    // The option list is rebuilt one slot longer, keeping the existing order with
                    // the new item last.
                    newOptions = new Choice[options.length + 1];
                    System.arraycopy(options, 0, newOptions, 0, options.length);
                    newOptions[options.length] = widget;
                }
                setItems(newOptions);
            }
        }

        super.selectItem(widget);
    }

    /**
     * Each widget missing from the options is checked and appended in turn before the whole array
     * goes to the parent. An empty array goes straight to the parent call.
     */
    public final void setSelectedItems(Choice[] widgets) throws PdfException, IOException {
        boolean enabled = Flags.enabled;
        int length = enabled ? 0 : 1;
        int index = 0;

        while (true) {
            if (length != 0) {
                if (index < widgets.length) {
                    length = 0;
                    continue;
                }

                super.setSelectedItems(widgets);
                if (!enabled) {
                    return;
                }
            } else {
                int found = indexOf(widgets[index]);
                if (enabled || found == -1) {
                    if (!enabled) {
                        // found is reused to hold the isReadOnly result, so 0 here means the field
                        // is not read-only and the exception is raised.
                        found = isReadOnly() ? 1 : 0;
                    }

                    if (found == 0) {
                        throw new PdfException(new StringBuffer(labels[1]).append(getFullName()).append(labels[0]).toString());
                    }

                    Choice[] options = getItems();
                    Choice[] newOptions;
                    if (options == null) {
                        newOptions = new Choice[1];
                        newOptions[0] = widgets[index];
                    } else {
                        newOptions = new Choice[options.length + 1];
                        System.arraycopy(options, 0, newOptions, 0, options.length);
                        newOptions[options.length] = widgets[index];
                    }
                    setItems(newOptions);
                }
            }

            index++;
            length = 1;
        }
    }
}

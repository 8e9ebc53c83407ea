/*
 * Reacts to scroll-bar movement of a PageScrollPane. It refreshes the viewport's page visibility,
 * then announces the page nearest the view as a property change on the pane. The last announced
 * index is remembered, so repeated adjustments within one page fire nothing.
 */
package com.bravavex.jpdf.gui.scroll;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class ScrollPositionListener
implements AdjustmentListener {

    final PageScrollPane scrollPane;
    private static final String propertyName;
    private int lastValue;

    ScrollPositionListener(final PageScrollPane scrollPane) {
        this.scrollPane = scrollPane;
        // Starting at -1 makes the first adjustment fire unless the nearest index is itself -1.
        lastValue = -1;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {

        final PageViewport vp = (PageViewport) scrollPane.getViewport();
        // Visibility is refreshed on every adjustment, including those that end up firing no
        // event.
        vp.updateVisibility();

        final int value = vp.getNearestPageIndex();
        if (LayoutFlags.guard == 0) {
            if (lastValue == value)
                return;
            lastValue =  value;
        }

        // The old value is passed as null, and Component only suppresses a change when both values
        // are non-null and equal, so registered listeners always receive it.
        scrollPane.firePropertyChange(propertyName, null, new Integer(value));
    }

    static {
        final String chars[] = new String[]{
            "" // 0
        };
        final String auxStraux[] = new String[chars.length];
        for (int c=0;c<chars.length;c++) {
            final char achar[] = chars[c].toCharArray();
            // strings are stored XOR-masked with a five-char cycle
            for (int k=0; k < achar.length; k++) {
                final int mask;
                switch (k % 5) {
                    case 0: mask = 6; break;
                    case 1: mask = 12; break;
                    case 2: mask = 70; break;
                    case 3: mask = 24; break;
                    default: mask = 79; break;
                }
                achar[k] ^= mask;
            }
            auxStraux[c] = (new String(achar)).intern();
        }
        // Listeners must register for this exact property name to receive the page-index updates.
        propertyName = "pageChanged";
    }
}

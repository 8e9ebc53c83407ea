/*
 * Forwards key releases to the owning PageView and consumes the event when the view reports it
 * handled it. Any exception is logged as a warning instead of escaping the event dispatch.
 */
package com.bravavex.jpdf.gui.scroll;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import com.bravavex.util.Log;
final class KeyReleaseHandler
extends KeyAdapter {

    final PageView pageView;
    private static final String logTag;

    static {
        final char achar[] = "".toCharArray();
        // the string is stored XOR-masked with a five-char cycle
        for (int k = 0; k < achar.length; k++) {
            final int mask;
            switch (k % 5) {
                case 0: mask = 62; break;
                case 1: mask = 115; break;
                case 2: mask = 53; break;
                case 3: mask = 62; break;
                default: mask = 118; break;
            }
            achar[k] ^= mask;
        }
        logTag = (new String(achar)).intern();
    }

    KeyReleaseHandler(final PageView pageView) {
        this.pageView = pageView;
    }

    public void keyReleased(final KeyEvent evt) {

        // An event another listener already consumed is skipped, so it is not handled twice.
        if (evt.isConsumed())
            return;

        try {
            // With no document loaded, the event is consumed and dropped, so later listeners that
            // check isConsumed ignore it too.
            if (LayoutFlags.guard == 0 && pageView.document == null) {
                evt.consume();
                return;
            }

            if (pageView.handleKeyPress(evt)) {
                evt.consume();
            }
        }
        catch (final Exception e) {
            // The exception is logged under the class's log tag and not rethrown.
            Log.warn(logTag, e.toString());
        }

    }

}

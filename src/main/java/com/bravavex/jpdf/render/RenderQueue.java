package com.bravavex.jpdf.render;

import java.awt.Component;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * The pages waiting to be rendered, first in first out; a page is queued once,
 * and setting the target components (the pages out of view) drops them.
 */
final class RenderQueue {
    private final LinkedList pages = new LinkedList();

    synchronized void enqueue(Object page) {
        if (!pages.contains(page))
            pages.addLast(page);
    }

    synchronized Object next() {
        return pages.isEmpty() ? null : pages.removeFirst();
    }

    synchronized boolean isEmpty() {
        return pages.isEmpty();
    }

    synchronized void clear() {
        pages.clear();
    }

    synchronized void setTargets(Component[] targets) {
        if (targets != null)
            pages.removeAll(Arrays.asList(targets));
    }
}

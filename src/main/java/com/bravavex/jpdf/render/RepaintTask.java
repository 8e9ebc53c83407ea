package com.bravavex.jpdf.render;

/**
 * Repaints the component of a page canvas.
 */
final class RepaintTask implements Runnable {
    final PageCanvas canvas;

    RepaintTask(PageCanvas pageCanvas) {
        canvas = pageCanvas;
    }

    public void run() {
        canvas.component.repaint();
    }
}

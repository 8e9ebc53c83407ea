package com.bravavex.jpdf.gui.scroll;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.event.MouseInputAdapter;

import com.bravavex.jpdf.viewer.PointerTool;

/**
 * Mouse adapter that drags the handles of components implementing
 * HandleProvider and forwards clicks on pages to the viewer.
 * 
 * @see HandleProvider
 * @see Handle
 */
public final class HandleMouseAdapter
extends MouseInputAdapter {

    private PointerTool viewer;
    private int dragStartX, dragStartY;

    HandleMouseAdapter() {
    }

    public void setViewer(final PointerTool v) {
        this.viewer = v;
    }

    /**
     * Forwards the click position to the viewer when the source
     * has an active handle of the pan kind.
     */
    public void mouseClicked(final MouseEvent e) {

        final int guard = LayoutFlags.guard;
        final Object src = e.getSource();

        //discard
        final Handle btn = findHandle(src);
        if (guard == 0 && btn == null)
            return;
        final boolean active = btn.isActive();
        if (guard == 0 && !active)
            return;
        // with a non-zero guard the active state stands in for the kind
        final int kind = guard == 0 ? btn.getKind() : (active ? 1 : 0);
        if (kind != PageView.DEFAULT_LAYOUT)
            return;

        final Object target = viewer;
        if (guard == 0) {
            if (viewer == null || src == null) {
                return;
            }

            // click directly on a page
            if (src instanceof LayoutFlags) {
                final LayoutFlags layout = (LayoutFlags) src;
                final Point2D pagePoint = layout.toPageSpace(e.getPoint());
                viewer.selectAt(layout.getPageIndex(), pagePoint);
                return;
            }

            if (!(src instanceof PageContainer)) {
                return;
            }
        } else if (!(target instanceof LayoutFlags)) {
            return;
        }

        final PageContainer container = (PageContainer) src;
        final Component holder = container.getComponentAt(e.getPoint());
        if (guard == 0 && (holder == null || !(holder instanceof LayoutFlags))) {
            return;
        }

        // convert the click into page coordinates using the page's scale
        final LayoutFlags layout = (LayoutFlags) holder;
        final Point coord = e.getPoint();
        final Rectangle bounds = layout.getBounds();

        final float x = Math.abs(coord.x - bounds.x) / layout.getScale();
        final float y = Math.abs(coord.y - bounds.y) / layout.getScale();
        viewer.selectAt(layout.getPageIndex(), new Point((int) x, (int) y));

    }

    /**
     * Drag the handle of the source by the distance from the press point.
     */
    public void mouseDragged(final MouseEvent e) {

        final int guard = LayoutFlags.guard;
        final Handle btn = findHandle(e.getSource());
        if (guard == 0 && btn == null)
            return;
        final boolean active = btn.isActive();
        if (guard == 0 && !active)
            return;
        final int kind = guard == 0 ? btn.getKind() : (active ? 1 : 0);
        if (kind != PageView.DEFAULT_LAYOUT)
            return;

        //computing and setting the deltas
        final Point toP = e.getPoint();
        if (guard != 0) {
            btn.moveBy(toP.x, dragStartY - toP.y);
        } else if (toP.x != 0 || toP.y != 0) {
            btn.moveBy(dragStartX - toP.x, dragStartY - toP.y);
        }

    }

    /**
     * Just mouse down handler, nothing else.
     */
    public void mousePressed(final MouseEvent e) {

        final int guard = LayoutFlags.guard;
        final Handle btn = findHandle(e.getSource());
        if (guard == 0 && btn == null)
            return;
        final boolean active = btn.isActive();
        if (guard == 0 && !active)
            return;
        final int kind = guard == 0 ? btn.getKind() : (active ? 1 : 0);
        if (kind != PageView.DEFAULT_LAYOUT)
            return;

        //set the drag cursor
        btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        final Point pt = e.getPoint();
        dragStartX = pt.x;
        dragStartY = pt.y;
    }

    /**
     * Just mouse up handler, nothing else.
     */
    public void mouseReleased(final MouseEvent e) {
        final int guard = LayoutFlags.guard;
        final Handle btn = findHandle(e.getSource());
        if (guard == 0 && (btn == null || !btn.isActive()))
            return;
        btn.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private Handle findHandle(final Object obj) {
        if (LayoutFlags.guard == 0 && !(obj instanceof HandleProvider)) {
            return null;
        }

        return ((HandleProvider) obj).getHandle();
    }
}

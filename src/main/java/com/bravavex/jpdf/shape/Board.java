package com.bravavex.jpdf.shape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputAdapter;

/**
 * The canvas of a page: it paints the page's shapes over it, at its scale, and lets the
 * user draw, select, move and resize them with the mouse. The current tool class tells
 * which shape a press on an empty place creates.
 */
public class Board extends JComponent {

    /** Control flags the shape classes test; they always keep their initial value. */
    public static int mode;
    public static int guard;

    /** Page units to screen pixels. */
    protected float scale = 1.0f;

    private final ElementManager painter = new ElementManager(this);

    /** The selected shapes. */
    private List shapeList = new ArrayList();

    private Class toolClass;

    private PointerHandler handler;

    public Board() {
        MouseInputAdapter mouse = new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!popup(e))
                    pointerPressed(e);
            }

            public void mouseDragged(MouseEvent e) {
                if (handler != null)
                    handler.dragTo(toPage(e.getPoint()));
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
                if (handler == null)
                    return;
                Point p = toPage(e.getPoint());
                // a handler that is not done on the release goes on with the next press
                if (!handler.beginDrag(p, MouseEvent.MOUSE_RELEASED, e.getClickCount()))
                    return;
                handler.endDrag(p);
                handler = null;
            }

            // the platform's popup trigger, a press or a release, opens the board's menu
            private boolean popup(MouseEvent e) {
                if (e.isPopupTrigger())
                    createPopupMenu().show(Board.this, e.getX(), e.getY());
                return e.isPopupTrigger();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        setFocusable(true);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                forwardKey(e);
            }

            public void keyTyped(KeyEvent e) {
                forwardKey(e);
            }
        });
        registerKeyboardAction(new OwnerActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), WHEN_FOCUSED);
    }

    /**
     * @return the menu the platform's popup trigger shows: the actions on the shapes and on this page
     */
    JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        menu.add("Bring to Front").addActionListener(new BringFrontAction(this));
        menu.add("Send to Back").addActionListener(new SendBackAction(this));
        menu.add("Delete").addActionListener(new OwnerActionListener(this));
        menu.add("Remove All").addActionListener(new ResetListener(this));
        menu.add("Reload").addActionListener(new ReloadListener(this));
        menu.add("Refresh").addActionListener(new OwnerRefreshListener(this));
        menu.addSeparator();
        int page = getPageIndex();
        menu.add("Go to Page " + page).addActionListener(new PageJumpListener(this, page));
        menu.add("Open Page " + page).addActionListener(new PageOpenListener(this, page));
        menu.add("Select Page " + page).addActionListener(new PageSelectListener(this, page));
        menu.add("Make Page " + page + " Current").addActionListener(new PageClickListener(this, page));
        return menu;
    }

    /**
     * @return the number of the page this board shows; a board alone is one page
     */
    public int getPageIndex() {
        return 1;
    }

    // the keys typed on the page go to the selected shapes that take keys (a text shape)
    private void forwardKey(KeyEvent e) {
        for (int i = 0; i < shapeList.size(); i++) {
            KeyListener keys = ((Element2) shapeList.get(i)).getKeyListener();
            if (keys != null && e.getID() == KeyEvent.KEY_PRESSED)
                keys.keyPressed(e);
            else if (keys != null)
                keys.keyTyped(e);
        }
    }

    public float getScale() {
        return scale;
    }

    /**
     * @return the manager that keeps and paints the shapes of this page
     */
    public ElementManager getPainter() {
        return painter;
    }

    public List getShapeList() {
        return shapeList;
    }

    /**
     * Selects these shapes, and only these.
     */
    public void setShapeList(List shapes) {
        List all = painter.getShapes();
        for (int i = 0; i < all.size(); i++) {
            Element2 shape = (Element2) all.get(i);
            shape.setSelected(shapes.contains(shape));
        }
        shapeList = shapes;
    }

    /**
     * @return the shapes that intersect the rectangle, in page units
     */
    public List getObjectsIn(Rectangle r) {
        List found = new ArrayList();
        List all = painter.getShapes();
        for (int i = 0; i < all.size(); i++) {
            Element2 shape = (Element2) all.get(i);
            if (shape.intersects2(r))
                found.add(shape);
        }
        return found;
    }

    /**
     * Sets the class of the shapes a press on an empty place creates; a class that is not
     * a shape creates none.
     */
    public void setToolClass(Class toolClass) {
        this.toolClass = toolClass;
    }

    /** Paints the page again. */
    public void refresh() {
        repaint();
    }

    /** Removes all shapes. */
    public void reset() {
        List all = new ArrayList(painter.getShapes());
        for (int i = 0; i < all.size(); i++)
            painter.removeShape((Element2) all.get(i));
        shapeList = new ArrayList();
        repaint();
    }

    /** Removes the selected shapes. */
    public void deleteSelection() {
        List selected = new ArrayList(shapeList);
        for (int i = 0; i < selected.size(); i++)
            painter.removeShape((Element2) selected.get(i));
        shapeList = new ArrayList();
    }

    /**
     * Hands a command with its value on to the listeners of this page.
     */
    public void notifyChange(String command, Object value) {
        firePropertyChange(command, null, value);
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            Insets insets = getInsets();
            g2.translate(insets.left, insets.top);
            g2.scale(scale, scale);
            painter.paint(g2);
        } finally {
            g2.dispose();
        }
    }

    private Point toPage(Point p) {
        Insets insets = getInsets();
        return new Point((int) ((p.x - insets.left) / scale), (int) ((p.y - insets.top) / scale));
    }

    // a press on a shape takes it with the tool it offers there; a press on an empty place
    // creates a shape of the tool class, taken by its lower right handle
    private void pointerPressed(MouseEvent e) {
        requestFocusInWindow();
        Point p = toPage(e.getPoint());
        if (handler != null) {
            if (!handler.beginDrag(p, MouseEvent.MOUSE_PRESSED, e.getClickCount()))
                return;
            handler = null;
        }
        Element2 target = null;
        List all = painter.getShapes();
        for (int i = all.size(); --i >= 0 && target == null;) {
            Element2 shape = (Element2) all.get(i);
            if (shape.containsPoint(p))
                target = shape;
        }
        if (target != null) {
            handler = target.handlerAt(null, p);
        } else if (toolClass != null && Element2.class.isAssignableFrom(toolClass)) {
            try {
                target = (Element2) toolClass.newInstance();
            } catch (Exception ex) {
                return;
            }
            target.moveTo(p);
            painter.addShape(target);
            handler = target.handlerAt(null, null);
        }
        List selection = new ArrayList();
        if (target != null)
            selection.add(target);
        setShapeList(selection);
        // the handler starts from the press point; it is told it is done on the release
        if (handler != null)
            handler.endDrag(p);
    }
}

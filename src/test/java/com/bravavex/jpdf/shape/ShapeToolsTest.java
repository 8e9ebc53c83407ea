/*
 * Tests drive a Board with synthetic mouse events passed through dispatchEvent and key events
 * handed straight to its key listeners, then check the shapes its painter holds and the board's
 * selection list. The tool class set with setToolClass decides what a press, drag or click makes,
 * and null turns presses into selecting, moving and resizing. JUnit builds a new test instance for
 * each test method, so each test starts from an empty board. The dialog tests walk the component
 * tree in order to find labels, combo boxes and buttons by position or text.
 */
package com.bravavex.jpdf.shape;

import static org.junit.Assert.*;

import com.bravavex.jpdf.dialog.SettingsDialog;
import com.bravavex.jpdf.ui2.ColorComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.Test;

/** The drawing tools on the page canvas, driven by mouse and key events, and the shape style dialog. */
public class ShapeToolsTest {
    private final Board board = new Board();

    /**
     * Button 1 is held for the press and the drag and up by the release, as a real mouse reports
     * it; the event then reaches the board's own mouse listeners.
     */
    private void mouse(int id, int x, int y, int clicks) {
        int buttons = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        board.dispatchEvent(new MouseEvent(board, id, 0, buttons, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /**
     * A click count of 2 stands for the second press of a double click at the same point.
     */
    private void click(int x, int y, int clicks) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, clicks);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, clicks);
    }

    /**
     * A single dragged event jumps straight to the end point, so a tool only sees the press point
     * and the final point.
     */
    private void drag(int x0, int y0, int x1, int y1) {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 1);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 1);
    }

    /** A key typed while the page has the focus: AWT hands it to the page's key listeners. */
    private void type(char c) {
        for (KeyListener keys : board.getKeyListeners())
            keys.keyTyped(new KeyEvent(board, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    /**
     * The newest shape is at the end of the painter's list; on an empty list this throws.
     */
    private Element2 last() {
        List shapes = board.getPainter().getShapes();
        return (Element2) shapes.get(shapes.size() - 1);
    }

    private static Rectangle area(StyledShape shape) {
        return shape.getShape2().getBounds();
    }

    /**
     * Depth first and in component order, so list indices follow the order components were added;
     * a match that is itself a container is both added and searched.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> into) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                into.add(type.cast(child));
            if (child instanceof Container)
                all((Container) child, type, into);
        }
        return into;
    }

    /** A new shape starts 1 x 1 at the press and is drawn by its lower right handle. */
    @Test
    public void drawSelectMoveResizeAndDelete() {
        board.setToolClass(RectangleShape.class);
        // The shape starts 1 x 1 at (20, 20) and its corner moves by 100 x 60, giving 101 x 61.
        drag(20, 20, 120, 80);
        RectangleShape rect = (RectangleShape) last();
        assertEquals(new Rectangle(20, 20, 101, 61), area(rect));
        board.setToolClass(EllipseShape.class);
        drag(150, 20, 250, 100);
        // Likewise 250 - 150 + 1 = 101 wide and 100 - 20 + 1 = 81 high.
        assertEquals(new Rectangle(150, 20, 101, 81), area((EllipseShape) last()));

        // a polyline takes a point per click until a double click ends it
        board.setToolClass(PolylineShape.class);
        click(30, 150, 1);
        click(100, 200, 1);
        click(150, 150, 1);
        click(150, 150, 2);
        PolylineShape line = (PolylineShape) last();
        // The points span x 30 to 150 and y 150 to 200, so 120 x 50, without the extra pixel a
        // rectangle gets.
        assertEquals(new Rectangle(30, 150, 120, 50), area(line));

        // a text shape grows with the text typed while it is selected
        board.setToolClass(TextShape2.class);
        click(260, 150, 1);
        TextShape2 text = (TextShape2) last();
        // The double click ended the line, so this click starts a new text shape.
        assertNotSame(line, text);
        for (char c : "Hello".toCharArray())
            type(c);
        int width = text.getShape().getBounds().width;
        assertTrue(width > 15);
        type('W');
        assertTrue(text.getShape().getBounds().width > width);

        // a press on a shape selects it; dragging its inside moves it, its lower right handle resizes it
        board.setToolClass(null);
        // The press at (70, 50) lies inside the rectangle, so the drag by (20, 20) moves it from
        // (20, 20) to (40, 40) at the same size.
        drag(70, 50, 90, 70);
        assertEquals(List.of(rect), board.getShapeList());
        assertEquals(new Rectangle(40, 40, 101, 61), area(rect));
        Rectangle r = rect.getBounds2();
        // The press lands 2 pixels inside the lower right corner of getBounds2, on the handle;
        // dragging it by (30, 20) grows 101 x 61 to 131 x 81.
        drag(r.x + r.width - 2, r.y + r.height - 2, r.x + r.width + 28, r.y + r.height + 18);
        assertEquals(new Rectangle(40, 40, 131, 81), area(rect));
        // The rectangle, the ellipse, the first polyline and the text shape.
        assertEquals(4, board.getPainter().getShapes().size());
        board.deleteSelection();
        assertFalse(board.getPainter().getShapes().contains(rect));
        assertEquals(3, board.getPainter().getShapes().size());
        assertTrue(board.getShapeList().isEmpty());

        // a double click up and left of the last point ends the line there
        board.setToolClass(PolylineShape.class);
        click(300, 300, 1);
        click(420, 300, 1);
        click(350, 250, 1);
        click(350, 250, 2);
        // The points span x 300 to 420 and y 250 to 300, so 120 x 50.
        assertEquals(new Rectangle(300, 250, 120, 50), area((PolylineShape) last()));
    }

    /** The board's popup menu runs its actions; the Delete key deletes the selection. */
    @Test
    public void menuItemsAndDeleteKeyRunTheBoardsActions() {
        board.setToolClass(RectangleShape.class);
        drag(20, 20, 120, 80);
        Element2 first = last();
        drag(200, 20, 300, 80);
        board.setToolClass(null);
        // With no tool, this click inside the first rectangle selects it.
        click(70, 50, 1);
        List<Object> sent = new ArrayList<Object>();
        board.addPropertyChangeListener("pageChanged", e -> sent.add(e.getNewValue()));
        for (Component item : board.createPopupMenu().getComponents())
            if (item instanceof JMenuItem && ("Bring to Front".equals(((JMenuItem) item).getText())
                    || "Make Page 1 Current".equals(((JMenuItem) item).getText())))
                ((JMenuItem) item).doClick();
        // Bring to Front moved the selected first rectangle to the end of the painter's list.
        assertSame(first, last());
        assertEquals(List.of(1), sent);
        // the key binding AWT runs when the page has the focus
        board.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)).actionPerformed(null);
        // Only the second rectangle is left.
        assertEquals(1, board.getPainter().getShapes().size());
        assertFalse(board.getPainter().getShapes().contains(first));
    }

    /** The zoom rectangle is sent with its bounds when the drag ends, and the board goes on working. */
    @Test
    public void zoomRectangleIsSentOnRelease() {
        List<Object> sent = new ArrayList<Object>();
        board.addPropertyChangeListener("zoomToRect", e -> sent.add(e.getNewValue()));
        board.setToolClass(SelectionRectangle.class);
        mouse(MouseEvent.MOUSE_PRESSED, 10, 10, 1);
        assertTrue(sent.isEmpty());
        mouse(MouseEvent.MOUSE_DRAGGED, 110, 60, 1);
        mouse(MouseEvent.MOUSE_RELEASED, 110, 60, 1);
        // its bounds, the margin of its handles included
        assertEquals(List.of(new Rectangle(6, 6, 110, 60)), sent);
        // The zoom rectangle is sent but not kept as a shape.
        assertTrue(board.getPainter().getShapes().isEmpty());
        drag(10, 10, 50, 50);
        // The tool stays active, so a second drag sends a second rectangle.
        assertEquals(2, sent.size());
    }

    @Test
    public void styleDialogShowsAndChangesTheStyle() {
        RectangleShape rect = new RectangleShape();
        SettingsDialog dialog = new SettingsDialog(null, rect, true);
        assertEquals("Properties", dialog.getTitle());
        // The order follows the dialog's layout, so "Color:" appears twice, once for the line and
        // once for the text.
        List<JLabel> labels = all(dialog.getContentPane(), JLabel.class, new ArrayList<JLabel>());
        String[] captions = {"Color:", "Width:", "Fill:", "Style:", "Size:", "Color:", "Font:"};
        for (int i = 0; i < captions.length; i++)
            assertEquals(captions[i], labels.get(i).getText());
        // "tab" puts Width beside Color, "br" puts Fill under Color
        assertTrue(labels.get(1).getX() > labels.get(0).getX() + 40);
        assertEquals(labels.get(0).getX(), labels.get(2).getX());
        assertTrue(labels.get(2).getY() > labels.get(0).getY() + 20);

        // By position: 1 is the width, 2 the fill colour, 3 the dash style, 4 the size and 6 the
        // font.
        List<JComboBox> boxes = all(dialog.getContentPane(), JComboBox.class, new ArrayList<JComboBox>());
        assertEquals("Thin", boxes.get(1).getSelectedItem());
        assertEquals("12", boxes.get(4).getSelectedItem());
        assertEquals("Helvetica", boxes.get(6).getSelectedItem());
        boxes.get(1).setSelectedItem("Thick");
        ((ColorComboBox) boxes.get(2)).setColor(Color.red);
        boxes.get(3).setSelectedItem("Dashed");
        boxes.get(4).setSelectedItem("24");
        boxes.get(6).setSelectedItem("Courier");
        // Combo box arrow buttons are JButtons too, so the text picks out the dialog's own button.
        for (JButton button : all(dialog.getContentPane(), JButton.class, new ArrayList<JButton>()))
            if ("OK".equals(button.getText()))
                button.doClick();
        // Thick maps to a stroke width of 5 and Dashed to dash style 1; the chosen font comes back
        // through getText.
        assertEquals(5, rect.getStrokeWidth());
        assertEquals(1, rect.getDashStyle());
        assertEquals(Color.red, rect.getFillColor());
        assertEquals(24, rect.getFontSize());
        assertEquals("Courier", rect.getText());
        assertTrue(dialog.isModified());
        assertFalse(dialog.isVisible());
    }

    @Test
    public void cancelledStyleDialogLeavesTheStyle() {
        RectangleShape rect = new RectangleShape();
        int width = rect.getStrokeWidth();
        SettingsDialog dialog = new SettingsDialog(null, rect, true);
        // The change is made in the dialog, then discarded by Cancel.
        all(dialog.getContentPane(), JComboBox.class, new ArrayList<JComboBox>()).get(1).setSelectedItem("Thick");
        for (JButton button : all(dialog.getContentPane(), JButton.class, new ArrayList<JButton>()))
            if ("Cancel".equals(button.getText()))
                button.doClick();
        assertFalse(dialog.isModified());
        assertEquals(width, rect.getStrokeWidth());
        assertFalse(dialog.isVisible());
    }
}

/*
 * Drives a ControlPanel holding three views in a visible JFrame, through its methods and through
 * mouse events dispatched straight to headers and the panel's container. Every Swing call runs
 * inside edt, which waits on the event thread and rethrows failures, assertion errors included, on
 * the test thread. setUp builds the frame and views afresh before each case, and tearDown clears
 * the panel and disposes the frame. Views are found by walking up from each item's component, and
 * the listener records each event in events.
 */
package com.bravavex.editor;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bravavex.editor.actions.core.ActionList;
import com.bravavex.editor.actions.core.ActionModel;
import com.bravavex.editor.actions.core.impl.ApplyAction;
import com.bravavex.editor.actions.core.impl.DisableAction;

/** The docking jobs of a ControlPanel with three views in a frame, through its calls and with the mouse. */
public class ControlPanelTest {
    private JFrame frame;
    private ControlPanel cp;
    private JMenu menu;
    private final List<String> events = new ArrayList<String>();
    /**
     * A one-element array lets the anonymous Run action set a flag that the checks read
     * afterwards.
     */
    private final boolean[] ran = new boolean[1];

    /**
     * Like Runnable, but run may throw checked exceptions, which edt passes on.
     */
    interface Job { void run() throws Exception; }

    /**
     * invokeAndWait blocks until the job is done, and anything the job throws is kept and rethrown
     * afterwards, as an Exception or else as an Error. A failed assertion inside the job (an
     * AssertionError) therefore fails the test instead of being lost on the event thread.
     */
    static void edt(Job job) throws Exception {
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try { job.run(); } catch (Throwable e) { failure[0] = e; }
        });
        if (failure[0] instanceof Exception) throw (Exception) failure[0];
        if (failure[0] != null) throw (Error) failure[0];
    }

    /** Views a (plain), b (icon, an action of its own and an empty slot), c (plain) in WEST, CENTER, EAST, with palette and menu. */
    private void build() {
        cp = new ControlPanel();
        cp.setMenu(menu = new JMenu("Views"));
        cp.setHostVisible(true);
        Action run = new AbstractAction("Run") {
            public void actionPerformed(ActionEvent e) { ran[0] = true; }
        };
        cp.addItem(new TabDescriptor("a", "Alpha", new JTextArea(8, 20)), BorderLayout.WEST);
        // Beta's ActionList puts ActionModel.EMPTY before run, yet the toolbar and context-menu
        // checks click the first entry and expect run to fire.
        cp.addItem(new TabDescriptor("b", "Beta", new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)),
                new ActionList(new Action[] { ActionModel.EMPTY, run }), new JTextArea(8, 20)), BorderLayout.CENTER);
        cp.addItem(new TabDescriptor("c", "Gamma", new JTextArea(8, 20)), BorderLayout.EAST);
        // Stores each event as title and kind joined, such as "a2" for an event of kind 2 from
        // view a.
        cp.addListener(e -> events.add(e.getTitle() + e.getKind()));
        // Emptying the content pane first lets build run again on the same frame, as the snapshot
        // check does after clear.
        frame.getContentPane().removeAll();
        frame.getContentPane().add(cp.getWrapper());
        frame.validate();
    }

    @Before
    public void setUp() throws Exception {
        edt(() -> {
            frame = new JFrame();
            frame.setSize(700, 400);
            build();
            frame.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        edt(() -> { cp.clear(); frame.dispose(); });
    }

    /**
     * A view is two levels up from its item's component, which sits in the view's body. The view's
     * first child is the header and its second the body.
     */
    private Container view(String name) { return cp.getItemComponent(name).getParent().getParent(); }

    private static Container header(Container view) { return (Container) view.getComponent(0); }

    /**
     * Only drag events carry BUTTON1_DOWN_MASK, as a real drag holds the button. dispatchEvent
     * delivers straight to the component, so no real pointer is needed.
     */
    private static void mouse(Component c, int id, int x, int y, int clicks) {
        c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /** Drags the header of one view onto another. */
    private void dragHeader(String from, String to) {
        Container h = header(view(from));
        // The x is in header coordinates and lands 20 pixels inside the target view. With views at
        // x 0 and 460, for example, the drag goes to 480.
        int x = view(to).getX() + 20 - view(from).getX();
        mouse(h, MouseEvent.MOUSE_PRESSED, 30, 5, 1);
        mouse(h, MouseEvent.MOUSE_DRAGGED, x, 5, 1);
        mouse(h, MouseEvent.MOUSE_RELEASED, x, 5, 1);
    }

    /** Drags the gap to the right of a view by dx. */
    private void dragGap(String left, int dx) {
        Component p = cp.getContainer();
        // Two pixels past the view's right edge, at a height of 100, is where the gap is pressed.
        // A move is sent before the press, as a real pointer would.
        int x = view(left).getX() + view(left).getWidth() + 2, y = 100;
        mouse(p, MouseEvent.MOUSE_MOVED, x, y, 0);
        mouse(p, MouseEvent.MOUSE_PRESSED, x, y, 1);
        mouse(p, MouseEvent.MOUSE_DRAGGED, x + dx, y, 1);
        mouse(p, MouseEvent.MOUSE_RELEASED, x + dx, y, 1);
    }

    @Test
    public void dragHeaderOntoAnotherViewSwapsThem() throws Exception {
        edt(() -> {
            Rectangle ra = view("a").getBounds(), rc = view("c").getBounds();
            dragHeader("a", "c");
            // The two views trade bounds exactly, and both report kind 2.
            assertEquals(rc, view("a").getBounds());
            assertEquals(ra, view("c").getBounds());
            assertTrue(events.contains("a2") && events.contains("c2"));
        });
    }

    @Test
    public void dragGapAndResizeItemResize() throws Exception {
        edt(() -> {
            int wa = view("a").getWidth(), wb = view("b").getWidth();
            dragGap("a", 40);
            // Moving the gap right by 40 widens a and narrows b by the same 40.
            assertEquals(wa + 40, view("a").getWidth());
            assertEquals(wb - 40, view("b").getWidth());
            int wc = view("c").getWidth();
            // resizeItem returns true when it takes effect, and a height change of -1000 is
            // refused with false.
            assertTrue(cp.resizeItem("c", 30, 0));
            assertEquals(wc + 30, view("c").getWidth());
            assertFalse(cp.resizeItem("c", 0, -1000));
        });
    }

    @Test
    public void maximizeAndRestore() throws Exception {
        edt(() -> {
            Rectangle before = view("b").getBounds();
            // A click count of 2 on b's header maximizes it: b takes the container's width less
            // 10, a shrinks to 0, and isItemEnabled reports true.
            mouse(header(view("b")), MouseEvent.MOUSE_CLICKED, 40, 5, 2);
            assertTrue(cp.isItemEnabled("b"));
            assertEquals(cp.getContainer().getWidth() - 10, view("b").getWidth());
            assertEquals(0, view("a").getWidth());
            // a resize is undone while another view stands smaller than the least size
            assertFalse(cp.resizeItem("b", 10, 0));
            assertEquals(cp.getContainer().getWidth() - 10, view("b").getWidth());
            // An ApplyAction with b's DockablePanel as context restores b to exactly its old
            // bounds and sets isItemEnabled back to false.
            ApplyAction restore = new ApplyAction();
            restore.setContext((DockablePanel) view("b"));
            restore.actionPerformed(null);
            assertFalse(cp.isItemEnabled("b"));
            assertEquals(before, view("b").getBounds());
        });
    }

    @Test
    public void floatAndDockBack() throws Exception {
        edt(() -> {
            Component body = view("c").getComponent(1);
            // The header's first child is the float button, and its DisableAction stays disabled
            // while the view floats.
            JButton floatButton = (JButton) header(view("c")).getComponent(0);
            assertTrue(floatButton.getAction() instanceof DisableAction);
            floatButton.doClick();
            Window floating = SwingUtilities.getWindowAncestor(body);
            assertNotSame(frame, floating);
            assertFalse(floatButton.getAction().isEnabled());
            // Closing the floating window docks the body back into the same view and enables the
            // float action again.
            floating.dispatchEvent(new WindowEvent(floating, WindowEvent.WINDOW_CLOSING));
            assertSame(view("c"), body.getParent());
            assertTrue(floatButton.getAction().isEnabled());
            // a new body takes the old one's place
            Container c = view("c");
            JTextArea other = new JTextArea();
            ((DockablePanel) c).setContainer(other);
            assertNull(body.getParent());
            assertSame(other, c.getComponent(1));
            assertEquals(2, c.getComponentCount());

            // openItemFrame puts b in a JFrame titled with its label, with its actions' toolbar as
            // content pane child 1. Closing that frame brings b back into the main frame and
            // reports kind 6.
            cp.openItemFrame("b");
            JFrame beta = (JFrame) SwingUtilities.getWindowAncestor(cp.getItemComponent("b"));
            assertEquals("Beta", beta.getTitle());
            JToolBar bar = (JToolBar) beta.getContentPane().getComponent(1);
            ((JButton) bar.getComponent(0)).doClick();
            assertTrue(ran[0]);
            beta.dispatchEvent(new WindowEvent(beta, WindowEvent.WINDOW_CLOSING));
            assertSame(frame, SwingUtilities.getWindowAncestor(cp.getItemComponent("b")));
            assertTrue(events.contains("b6"));
        });
    }

    @Test
    public void headerAndBodyAskTheirComponentsForTheirSize() throws Exception {
        edt(() -> {
            // the buttons of a view's actions stand side by side in its header
            Action one = new AbstractAction("One") {
                public void actionPerformed(ActionEvent e) { }
            };
            cp.addItem(new TabDescriptor("d", "Delta", null, new ActionList(new Action[] { one, one }), new JTextArea()),
                    BorderLayout.SOUTH);
            frame.validate();
            Container h = header(view("d"));
            // The header holds only the two action buttons, and its preferred width is exactly the
            // sum of theirs.
            assertEquals(2, h.getComponentCount());
            assertEquals(h.getComponent(0).getPreferredSize().width * 2, h.getPreferredSize().width);
            // a body whose component was taken out still packs
            Container body = cp.getItemComponent("a").getParent();
            // With its component removed the body is empty, yet pack must still work and the body
            // must ask for zero width.
            body.remove(0);
            frame.pack();
            assertEquals(0, body.getPreferredSize().width);
        });
    }

    @Test
    public void hideShowAndRemove() throws Exception {
        edt(() -> {
            Container c = view("c");
            // Hiding detaches the view, and showing puts the same view object back; the two
            // changes report kinds 4 and 5.
            cp.hideItem("c");
            assertTrue(cp.isItemHidden("c"));
            assertNull(c.getParent());
            cp.showItem("c");
            assertSame(cp.getContainer(), c.getParent());
            assertTrue(events.contains("c4") && events.contains("c5"));
            // The footer's third child is Gamma's button, and each click toggles c between hidden
            // and shown.
            JButton gamma = (JButton) cp.footer.getComponent(2);
            gamma.doClick();
            assertTrue(cp.isItemHidden("c"));
            gamma.doClick();
            assertSame(cp.getContainer(), c.getParent());
            // Removing c detaches it, forgets its component and drops its menu entry, which leaves
            // two.
            cp.removeItem("c");
            assertNull(c.getParent());
            assertNull(cp.getItemComponent("c"));
            assertEquals(2, menu.getItemCount());
        });
    }

    @Test
    public void snapshotRestoresLayoutInANewPanel() throws Exception {
        edt(() -> {
            // A gap drag and a swap change the layout before the snapshot. The snapshot goes
            // through Java serialization, and restoring it into a freshly built panel, whose
            // layout differs, must give back all three bounds.
            dragGap("a", 40);
            dragHeader("a", "c");
            Rectangle ra = view("a").getBounds(), rb = view("b").getBounds(), rc = view("c").getBounds();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(cp.createSnapshot());
            cp.clear();
            build();
            assertNotEquals(ra, view("a").getBounds());
            cp.restoreSnapshot((Persistable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
            assertEquals(ra, view("a").getBounds());
            assertEquals(rb, view("b").getBounds());
            assertEquals(rc, view("c").getBounds());
        });
    }

    @Test
    public void headerIconOpensActionMenu() throws Exception {
        edt(() -> {
            DockablePanel b = (DockablePanel) view("b");
            // A press at (5, 5) in b's header, over its icon, opens the context menu, and its
            // first item runs the run action.
            mouse(header(b), MouseEvent.MOUSE_PRESSED, 5, 5, 1);
            assertTrue(b.contextMenu.isVisible());
            ((JMenuItem) b.contextMenu.getComponent(0)).doClick();
            assertTrue(ran[0]);
            // The popup is hidden again before tearDown disposes the frame.
            b.contextMenu.setVisible(false);
        });
    }

    @Test
    public void menuCheckBoxesFollowHiddenViews() throws Exception {
        edt(() -> {
            assertEquals(3, menu.getItemCount());
            // The menu has one check box per view, in the order they were added. Gamma stays
            // checked while c is shown, and clicking it hides c and clears the check.
            JCheckBoxMenuItem gamma = (JCheckBoxMenuItem) menu.getItem(2);
            assertEquals("Gamma", gamma.getText());
            assertTrue(gamma.isSelected());
            gamma.doClick();
            assertTrue(cp.isItemHidden("c"));
            assertFalse(gamma.isSelected());
            // a menu built while a view is hidden lists it unchecked
            cp.setMenu(menu = new JMenu());
            // Once the wrapper is taken out and added back, the new menu lists all three views.
            // Gamma is unchecked because c is hidden, and clicking it shows c again.
            frame.getContentPane().remove(cp.getWrapper());
            frame.getContentPane().add(cp.getWrapper());
            assertEquals(3, menu.getItemCount());
            assertFalse(((JCheckBoxMenuItem) menu.getItem(2)).isSelected());
            ((JCheckBoxMenuItem) menu.getItem(2)).doClick();
            assertFalse(cp.isItemHidden("c"));
        });
    }
}

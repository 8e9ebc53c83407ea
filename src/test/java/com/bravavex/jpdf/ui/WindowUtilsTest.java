/*
 * Tests window helpers: string helpers, a file link item and three modal dialogs. A dialog test
 * calls answer() before the blocking call; that arms a Swing timer which finds the showing dialog,
 * records its title, text pane texts and button texts, and clicks the named button so the call can
 * return. The timeouts end a test if no dialog ever shows.
 */
package com.bravavex.jpdf.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.Timer;

import com.bravavex.jpdf.ui.file.ExtensionFileFilter;
import com.bravavex.jpdf.ui.file.FileChooserPanel;
import com.bravavex.jpdf.ui.tree.FileLinkItem;

import org.junit.Test;

public class WindowUtilsTest {

    /**
     * Searches depth-first, parent before its children, so nested components are found and index 0
     * is the first one reached.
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

    @Test
    public void helpers() {
        // A one-character string gives that character; a longer one throws IllegalStateException.
        assertEquals('O', WindowUtils.toSingleChar("O"));
        try {
            WindowUtils.toSingleChar("OK");
            fail();
        } catch (IllegalStateException expected) {
        }
        String sep = File.separator;
        String path = sep + "home" + sep + "someone" + sep + "papers" + sep + "report.pdf";
        // With a limit of 24 and "/" as separator, the result is "/ho" + "..." +
        // "/papers/report.pdf", 3 + 3 + 18 = 24 characters; the full 31-character path fits within
        // 40 and comes back unchanged.
        assertEquals(path.substring(0, 3) + "..." + sep + "papers" + sep + "report.pdf", WindowUtils.shortenPath(path, 24));
        assertEquals(path, WindowUtils.shortenPath(path, 40));
    }

    /** A temporary file link names its files and leaves the output file on disk. */
    @Test
    public void fileLinkItemNamesItsFilesAndKeepsThem() throws Exception {
        // Both files exist on disk before the item is given them.
        File in = File.createTempFile("input", ".pdf"), out = File.createTempFile("output", ".pdf");
        FileLinkItem item = new FileLinkItem();
        item.setInputFile(in);
        item.setOutputFile(out);
        item.setTemporary(true);
        assertTrue(item.toString().contains(out.getName()));
        // The output file is still there after the item is marked temporary and rendered; the test
        // deletes both files itself.
        assertTrue(out.exists());
        in.delete();
        out.delete();
    }

    /** Answers the next dialog shown: notes its title, text panes and buttons' texts, then clicks the button with that text. */
    static List<String> answer(final String button) {
        final List<String> seen = new ArrayList<String>();
        // Fires every 100 ms on the event thread, which a modal dialog keeps serving, so the timer
        // runs while the call under test is blocked.
        new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog) {
                        ((Timer) e.getSource()).stop();
                        JDialog dialog = (JDialog) w;
                        // The order is title, pane texts, then button texts up to the clicked one,
                        // so index 0 is always the title.
                        seen.add(dialog.getTitle());
                        for (JTextPane pane : all(dialog.getContentPane(), JTextPane.class, new ArrayList<JTextPane>()))
                            seen.add(pane.getText());
                        for (JButton b : all(dialog.getContentPane(), JButton.class, new ArrayList<JButton>())) {
                            seen.add(b.getText());
                            // Only a visible button with exactly this text is clicked; buttons
                            // checked before it are still recorded.
                            if (button.equals(b.getText()) && b.isVisible()) {
                                b.doClick();
                                return;
                            }
                        }
                    }
            }
        }).start();
        // Filled later on the event thread; the caller reads it only after the blocking call
        // returns.
        return seen;
    }

    @Test(timeout = 20000)
    public void confirmationBoxSaysYesOrNo() {
        List<String> seen = answer("Yes");
        // Answering "Yes" gives true, and the dialog's title is "Please confirm".
        assertTrue(WindowUtils.askConfirmation(null, "Overwrite?"));
        assertEquals("Please confirm", seen.get(0));
        answer("No");
        assertFalse(WindowUtils.askConfirmation(null, "Overwrite?"));
    }

    @Test(timeout = 20000)
    public void fileChooserPanelBrowsesWithATitledChooser() {
        List<String> seen = answer("Cancel");
        FileChooserPanel panel = new FileChooserPanel(new ExtensionFileFilter());
        // The panel's first button opens the chooser, whose title and "Select" button are recorded
        // before it is cancelled.
        all(panel, JButton.class, new ArrayList<JButton>()).get(0).doClick();
        assertEquals("Choose a File", seen.get(0));
        assertTrue(seen.toString(), seen.contains("Select"));
        assertEquals("Images (png, gif, jpg, jpeg, bmp)", new ExtensionFileFilter().getDescription());
    }

    @Test(timeout = 20000)
    public void errorDialogShowsTheMessageAndTheStackTrace() {
        List<String> seen = answer("OK");
        ErrorDialog.showError(new IllegalStateException("disk full"));
        assertEquals("Error", seen.get(0));
        // The first text pane ends with the message; the second holds the stack trace, which
        // includes a frame from this test class.
        assertTrue(seen.get(1), seen.get(1).endsWith("disk full"));
        assertTrue(seen.get(2).contains("at " + getClass().getName()));
    }
}

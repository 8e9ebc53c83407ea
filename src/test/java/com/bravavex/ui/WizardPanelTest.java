/*
 * Tests WizardPanel against a stub workspace. Model holds three Step tools and a current index.
 * The panel's actions call the model's methods, which move the index and fire "current" and
 * "state" events; the panel responds by swapping the shown step and updating its buttons. Each
 * test body runs on the event thread through onEdt, and buttons are located by the Action they
 * carry.
 */
package com.bravavex.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WizardPanelTest {

  /** A step that refuses to be applied while {@code refuse} is set. */
  static class Step implements Tool {
    final JLabel view;
    boolean refuse;

    Step(String name) { view = new JLabel(name); }
    public String getName() { return view.getText(); }
    public String getDescription() { return ""; }
    public Icon getIcon() { return null; }
    public Component getComponent() { return view; }
    public boolean isEnabled() { return true; }
    public boolean isSelected() { return false; }
    public void attach(Workspace workspace) { }
    public void activate() { }
    /**
     * Throwing here is how a step refuses; the refusal test expects the wizard to stay on this
     * step.
     */
    public void execute() throws FlaggedException { if (refuse) throw new FlaggedException("no", false); }
    public void dispose() { }
    public Dimension getPreferredSize() { return new Dimension(200, 80); }
    public void addPropertyChangeListener(PropertyChangeListener l) { }
    public void removePropertyChangeListener(PropertyChangeListener l) { }
    public void addPropertyChangeListener(String s, PropertyChangeListener l) { }
    public void removePropertyChangeListener(String s, PropertyChangeListener l) { }
  }

  /** Three steps in a row. */
  static class Model implements Workspace {
    /**
     * A fixed-size list: steps are indexed 0 to 2 and never added or removed.
     */
    final List<Step> steps = Arrays.asList(new Step("one"), new Step("two"), new Step("three"));
    final PropertyChangeSupport support = new PropertyChangeSupport(this);
    /**
     * -1 means no current tool; the tests find step 0 current once a WizardPanel has been built on
     * the model.
     */
    int at = -1;

    /**
     * "current" fires only when the tool actually changes, because PropertyChangeSupport skips
     * events whose equal old and new values are non-null; refresh then always fires "state" with
     * null values, which is never skipped.
     */
    void go(int i) { Tool old = getCurrent(); at = i; support.firePropertyChange("current", old, getCurrent()); refresh(); }
    public boolean isModified() { return at > 0; }
    /**
     * isBusy and isOpen are true on steps 0 and 1 and false on step 2, the step where the test
     * sees start disabled and finish enabled.
     */
    public boolean isBusy() { return at < 2; }
    public boolean isOpen() { return at < 2; }
    /**
     * save and load move one step forward or back, reset jumps to step 2 and close returns to step
     * 0; each goes through go(), so listeners hear every move.
     */
    public void save() { go(at + 1); }
    public void load() { go(at - 1); }
    public void reset() { go(2); }
    public boolean isEmpty() { return false; }
    public void close() { go(0); }
    public Tool getCurrent() { return at < 0 ? null : steps.get(at); }
    /**
     * Only the last step is accepted.
     */
    public boolean open(Tool tool) { return tool == steps.get(2); }
    public Iterator iterateTools() { return steps.iterator(); }
    public void addListener(PropertyChangeListener l) { support.addPropertyChangeListener(l); }
    public void removeListener(PropertyChangeListener l) { support.removePropertyChangeListener(l); }
    public void addNamedListener(String n, PropertyChangeListener l) { support.addPropertyChangeListener(n, l); }
    public void removeNamedListener(String n, PropertyChangeListener l) { support.removePropertyChangeListener(n, l); }
    public void refresh() { support.firePropertyChange("state", null, null); }
  }

  /** A model with an auxiliary part and help. */
  static class HelpedModel extends Model implements AuxiliaryProvider, ComponentBinder {
    final JLabel aux = new JLabel("aux");
    Workspace bound;
    public JComponent getAuxiliaryComponent() { return aux; }
    /**
     * Records the workspace it receives, so the help test can check the panel passes the model
     * itself.
     */
    public void bind(JComponent c, Workspace w) { bound = w; }
  }

  interface Body { void run() throws Exception; }

  /**
   * invokeAndWait runs the body on the event thread and waits; checked exceptions are wrapped in
   * RuntimeException to leave the Runnable.
   */
  static void onEdt(Body body) throws Exception {
    try {
      SwingUtilities.invokeAndWait(() -> {
        try { body.run(); } catch (Exception e) { throw new RuntimeException(e); }
      });
    } catch (InvocationTargetException e) {
      // An Error cause, such as a failed assertion, is rethrown unchanged so JUnit reports it as
      // is; any other cause is wrapped in an AssertionError.
      throw (Error) (e.getCause() instanceof Error ? e.getCause() : new AssertionError(e.getCause()));
    }
  }

  static JButton button(Container c, Action a) {
    for (Component child : c.getComponents()) {
      // Matches by Action identity, not by text, so the test is unaffected by button labels.
      if (child instanceof JButton && ((JButton) child).getAction() == a) return (JButton) child;
      if (child instanceof Container && button((Container) child, a) != null) return button((Container) child, a);
    }
    return null;
  }

  /**
   * A step counts as shown while its view has a parent, that is, while the panel holds it.
   */
  static boolean shown(Step step) { return step.view.getParent() != null; }

  @Test
  public void nextPreviousFinishThroughButtons() throws Exception {
    onEdt(() -> {
      Model m = new Model();
      WizardPanel w = new WizardPanel(m);
      List<String> heard = new ArrayList<>();
      w.addWizardListener(new WizardAdapter() { public void onFinished(WizardEvent e) { heard.add("finished"); } });
      w.showInFrame("wizard");
      Window window = SwingUtilities.getWindowAncestor(w);
      assertTrue(window.isShowing() && shown(m.steps.get(0)));
      // On the first step, previous and finish start disabled.
      assertFalse(button(w, w.getPreviousAction()).isEnabled());
      assertFalse(button(w, w.getFinishAction()).isEnabled());
      button(w, w.getStartAction()).doClick();
      assertSame(m.steps.get(1), m.getCurrent());
      assertTrue(shown(m.steps.get(1)) && !shown(m.steps.get(0)));
      button(w, w.getPreviousAction()).doClick();
      assertSame(m.steps.get(0), m.getCurrent());
      button(w, w.getStartAction()).doClick();
      button(w, w.getStartAction()).doClick();
      assertSame(m.steps.get(2), m.getCurrent());
      assertFalse(button(w, w.getStartAction()).isEnabled());
      button(w, w.getFinishAction()).doClick();
      assertEquals(Arrays.asList("finished"), heard);
      // Finishing fires onFinished once, marks the wizard finished and disposes its window.
      assertTrue(w.getFinished() && !window.isDisplayable());
      // Restarting clears the finished flag and goes back to step 0.
      w.restartWizard();
      assertTrue(!w.getFinished() && m.getCurrent() == m.steps.get(0));
    });
  }

  @Test
  public void cancelByButtonAndByClosingTheWindow() throws Exception {
    onEdt(() -> {
      List<String> heard = new ArrayList<>();
      WizardPanel w = new WizardPanel(new Model());
      w.addWizardListener(new WizardAdapter() { public void onCancelling(WizardEvent e) { heard.add("cancel"); } });
      w.showAsDialog("wizard", null, false);
      Window window = SwingUtilities.getWindowAncestor(w);
      // A closing event fires onCancelling and disposes the dialog.
      window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
      assertEquals(1, heard.size());
      assertFalse(window.isDisplayable());
      // The cancel button still works after the window is gone, firing a second event.
      button(w, w.getCancelAction()).doClick();
      assertEquals(2, heard.size());
    });
  }

  @Test
  public void aStepThatRefusesKeepsTheWizardThere() throws Exception {
    onEdt(() -> {
      Model m = new Model();
      WizardPanel w = new WizardPanel(m);
      m.steps.get(0).refuse = true;
      // With the step refusing, the start action leaves step 0 current; once the refusal is
      // cleared, the same click moves on to step 1.
      button(w, w.getStartAction()).doClick();
      assertSame(m.steps.get(0), m.getCurrent());
      m.steps.get(0).refuse = false;
      button(w, w.getStartAction()).doClick();
      assertSame(m.steps.get(1), m.getCurrent());
    });
  }

  @Test
  public void auxiliaryPartAndHelp() throws Exception {
    onEdt(() -> {
      HelpedModel m = new HelpedModel();
      WizardPanel w = new WizardPanel(m);
      // The auxiliary label sits two containers deep in the panel, and that outer container's
      // visibility is what setAuxVisible switches.
      assertTrue(w.isAncestorOf(m.aux) && m.aux.getParent().getParent().isVisible());
      w.setAuxVisible(false);
      assertFalse(m.aux.getParent().getParent().isVisible());
      // For this model the reset action's button is visible, and clicking it passes the model to
      // bind.
      JButton help = button(w, w.getResetAction());
      assertTrue(help.isVisible());
      help.doClick();
      assertSame(m, m.bound);
    });
  }
}

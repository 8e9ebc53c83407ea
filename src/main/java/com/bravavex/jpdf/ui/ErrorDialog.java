/*
 * Modal dialog that shows an exception's message in a summary pane and its printed stack trace in
 * a second pane. One row of buttons serves the compact summary view and another serves the larger
 * details view. The static showError methods print the trace to standard error, build the dialog
 * and show it. Buttons call back into the dialog through small listener objects, and every
 * component is placed with fixed bounds on a null layout.
 */
package com.bravavex.jpdf.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import com.bravavex.jpdf.ui2.IconTextButton;

public class ErrorDialog extends JDialog {

	/**
	 * Entries 0, 1, 2, 4 and 5 are message keys for Messages.lookup; entry 3 is used directly as a
	 * font family name.
	 */
	private static final String[] strings = new String[] { "ErrorDialog.title",
			"ErrorDialog.summary", "ErrorDialog.hideDetails", "Dialog",
			"ErrorDialog.message", "ErrorDialog.showDetails" };
	private JButton showDetailsButton = new JButton();

	private JButton closeSummaryButton = new IconTextButton();

	private JButton showSummaryButton = new JButton();

	private JButton closeDetailsButton = new IconTextButton();

	private JTextPane summaryPane = new JTextPane();

	private JScrollPane summaryScroll = new JScrollPane(summaryPane);

	private JTextPane tracePane = new JTextPane();

	private JScrollPane traceScroll = new JScrollPane(tracePane);

	private Exception exception;

	private String stackTrace;

	/**
	 * The owning frame is taken from the component, and the modal setVisible call returns only
	 * once the dialog closes.
	 */
	public static void showError(Component c, Exception exception) {
		exception.printStackTrace();

		ErrorDialog errorDialog = new ErrorDialog(WindowUtils
				.getParentFrame(c), "", true, exception);
		errorDialog.setVisible(true);

		errorDialog = null;
	}

	public static void showError(Exception exception) {
		exception.printStackTrace();

		ErrorDialog errorDialog = new ErrorDialog(exception);
		errorDialog.setVisible(true);

		errorDialog = null;
	}

	private ErrorDialog(Exception exception) {
		this(null, "", true, exception);
	}

	private ErrorDialog(Frame frame, String title, boolean modal,
			Exception exception) {
		super(frame, title, modal);

		try {
			this.exception = exception;
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * At 600x200 the window cuts off the details row at y=335, so with the trace pane hidden only
	 * the summary row at y=125 stays reachable.
	 */
	final void showSummary(ActionEvent e) {
		setSize(new Dimension(600, 200));

		traceScroll.setVisible(false);
		showDetailsButton.setVisible(true);
		closeSummaryButton.setVisible(true);
	}

	/**
	 * Back at 600x400 the trace pane spans y=120 to 325, and the summary-row buttons are hidden
	 * because they would sit on top of it.
	 */
	final void showDetails(ActionEvent e) {
		setSize(new Dimension(600, 400));

		traceScroll.setVisible(true);
		showDetailsButton.setVisible(false);
		closeSummaryButton.setVisible(false);
	}

	void closeDialog(ActionEvent event) {
		dispose();
	}

	final void dismiss(ActionEvent event) {
		dispose();
	}

	private void buildUi() throws Exception {
		setSize(new Dimension(600, 400));
		getContentPane().setLayout(null);

		setTitle(Messages.lookup(strings[0]));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		showDetailsButton.setText(Messages.lookup(strings[5]));
		showDetailsButton.setBounds(new Rectangle(380, 125, 105, 25));
		showDetailsButton.addActionListener(new ActionRelay(this));

		closeSummaryButton.setBounds(new Rectangle(500, 125, 90, 25));
		closeSummaryButton.addActionListener(new CloseDialogListener(this));

		showSummaryButton.setText(Messages.lookup(strings[2]));
		showSummaryButton.setBounds(new Rectangle(380, 335, 105, 25));
		showSummaryButton.addActionListener(new ShowSummaryListener(this));

		closeDetailsButton.setBounds(new Rectangle(500, 335, 90, 25));
		closeDetailsButton.addActionListener(new DismissListener(this));

		traceScroll.setBounds(new Rectangle(5, 120, 585, 205));

		// The summary reads the title line, then the label line, then the exception message; a
		// null message shows as the text null.
		summaryPane
				.setText(new StringBuffer(String.valueOf(Messages
						.lookup(strings[1]))).append('\n').append(
						Messages.lookup(strings[4])).append('\n').append(
						exception.getMessage()).toString());
		summaryScroll.setBounds(new Rectangle(5, 20, 585, 65));

		summaryPane.setEditable(false);
		tracePane.setEditable(false);

		// The trace is printed into an in-memory StringWriter and read back as one string; if
		// printing throws, the bare message is used instead.
		StringWriter swriter = new StringWriter();
		PrintWriter pwriter = new PrintWriter(swriter, true);
		try {
			exception.printStackTrace(pwriter);

			stackTrace = swriter.getBuffer().toString();
		} catch (Exception e) {
			stackTrace = exception.getMessage();
		}

		summaryPane.setBackground(SystemColor.text);
		summaryPane.setFont(new Font(strings[3], Font.PLAIN, 12));
		tracePane.setText(stackTrace);
		setResizable(false);
		getContentPane().add(summaryScroll, null);
		getContentPane().add(traceScroll, null);
		getContentPane().add(closeDetailsButton, null);
		getContentPane().add(showSummaryButton, null);
		getContentPane().add(closeSummaryButton, null);
		getContentPane().add(showDetailsButton, null);

		WindowUtils.centerOnScreen(this);
	}
}

package com.bravavex.jpdf;

import com.bravavex.jpdf.gui.scroll.PageView;
import com.bravavex.jpdf.render.RenderOptions;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A document viewer panel: a PageView shows the pages, and the buttons above it go to the
 * first, the previous and the next page. The view takes its commands from this panel's property changes
 * and tells the panel the page it shows.
 */
public class PageViewer extends JPanel implements PropertyChangeListener {

	com.bravavex.jpdf.core.PdfDocument document;

	int currentPage;

	public PageViewer() {
		super(new BorderLayout());
		PageView view = new PageView(null, new RenderOptions(false));
		view.addPropertyChangeListener(this);
		addPropertyChangeListener(view);
		JButton first = new JButton("First");
		first.addActionListener(new ActionAdapter(this));
		JButton previous = new JButton("Previous");
		previous.addActionListener(new PreviousPageListener(this));
		JButton next = new JButton("Next");
		next.addActionListener(new NextPageListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(first);
		buttons.add(previous);
		buttons.add(next);
		add(buttons, BorderLayout.NORTH);
		add(view, BorderLayout.CENTER);
	}

	/**
	 * Shows the document from its first page.
	 */
	public void setDocument(PdfDocument document) {
		this.document = document.document;
		currentPage = 1;
		displayPage("openDocument", null, this.document);
	}

	/**
	 * Sends a command to the page view.
	 */
	void displayPage(String command, Object oldValue, Object newValue) {
		firePropertyChange(command, oldValue, newValue);
	}

	public void propertyChange(PropertyChangeEvent e) {
		if ("currentPage".equals(e.getPropertyName()) && e.getNewValue() instanceof Integer)
			currentPage = ((Integer) e.getNewValue()).intValue();
	}
}

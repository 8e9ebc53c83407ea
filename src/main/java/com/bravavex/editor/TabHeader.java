package com.bravavex.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class TabHeader extends JComponent implements ViewHeader, MouseListener {

	/** Tab text. */
	private String text = null;

	/** Tab icon. */
	private Icon icon = null;

	/** Tab height. */
	private int tabHeight = 0;

	/** Tab text descent. */
	private int descent = 0;

	/** First idle border gradient color. */
	private Color idleTopColor;

	/** Second idle border gradient color. */
	private Color idleBottomColor;

	/** First selected border gradient color. */
	private Color selectedTopColor;

	/** Second selected border gradient color. */
	private Color selectedBottomColor;

	/** Tab text color. */
	private Color textColor;

	/** Selected flag. We track this because we do a gradient fill on the tab. */
	private boolean selected = false;

	private boolean armed = false;

    /** The list of strings. */
    private static final String[] texts = new String[]{
        "control", // 0
        "activeCaption", // 1
        "InternalFrame.activeTitleGradient", // 2
        "".intern(), // 3
    };

	/** Default constructor. */
	public TabHeader() {
		super();

		setFont(new Font(texts[3], Font.PLAIN, 12));

		setLayout(new RightAlignLayout());

		initColors();

		selectedTopColor = UIManager.getColor(texts[1]);
		if (selectedTopColor == null)
			selectedTopColor = new Color(0, 0, 128);
		selectedBottomColor = UIManager.getColor(texts[2]);
		if (selectedBottomColor == null)
			selectedBottomColor = UIManager.getColor(texts[0]);

	}

	/**
	 * Sets the tab header's text.
	 * 
	 * @param text
	 *            The text.
	 */
	public TabHeader(String text) {
		this();
		this.text = text;
	}

	/**
	 * Sets the initial icon and text.
	 * 
	 * @param text
	 *            The text.
	 * @param icon
	 *            The icon.
	 */
	public TabHeader(String text, Icon icon) {
		this(text);
		this.icon = icon;
	}

	/**
	 * (Re)initialise the tabheader's colours.
	 */
	private void initColors() {
		idleTopColor = new Color(128, 128, 128);
		if (idleBottomColor == null)
			idleBottomColor = UIManager.getColor(texts[0]);
		textColor = Color.white;
	}

	/** {@inheritDoc} */
	public void addNotify() {
		super.addNotify();
		addMouseListener(this);
	}

	/** {@inheritDoc} */
	public void removeNotify() {
		super.removeNotify();
		removeMouseListener(this);
	}

	/** Double-click toggles the widget's item in the host. */
	public void mouseClicked(MouseEvent me) {
		if (me.getClickCount() != 2)
			return;
		if (!(getParent() instanceof Widget))
			return;
		Widget w = (Widget) getParent();
		w.isSelected();
		if (!(getParent().getParent() instanceof DesignPanel))
			return;
		DesignPanel panel = (DesignPanel) getParent().getParent();
		panel.getHost().toggleItem(w.getItemName());
	}

	/** {@inheritDoc} */
	public void mouseEntered(MouseEvent me) {
		// Do nothing
	}

	/** {@inheritDoc} */
	public void mouseExited(MouseEvent me) {
		// Do nothing
	}

	/** {@inheritDoc} */
	public void mousePressed(MouseEvent me) {
		if (!(getParent() instanceof DockablePanel))
			return;
		DockablePanel dp = (DockablePanel) getParent();
		boolean hasFocus = false;
		if (dp.getComponent() instanceof JScrollPane) {
			JScrollPane sp = (JScrollPane) dp.getComponent();
			if (sp.getViewport().getView() != null) {
				sp.getViewport().getView().requestFocus();
				hasFocus = true;
			}
		} else {
			hasFocus = false;
		}
		if (!hasFocus)
			dp.getComponent().requestFocus();
	}

	/** {@inheritDoc} */
	public void mouseReleased(MouseEvent me) {
		// Do nothing
	}

	/**
	 * Updates the current state of the tab according to if this tab is now selected.
	 * 
	 * @param val
	 *            Selected flag.
	 */
	public void setSelected(boolean val) {
		if (selected == val)
			return;
		selected = val;
		repaint();
		if (!selected)
			return;
		if (getParent() instanceof Widget) {
			Widget w = (Widget) getParent();
			w.setLabelAt(w.getItemName(), 0);
		}
		if (ComponentRegistry.listener == null) {
			ComponentRegistry.listener = this;
			return;
		}
		if (ComponentRegistry.listener != this)
			ComponentRegistry.listener.setSelected(false);
		ComponentRegistry.listener = this;
	}

	/**
	 * Sets the text for the tab header.
	 * 
	 * @param text
	 *            The text for this tab header.
	 */
	public void setText(String text) {
		this.text = text;
		repaint();
	}

	/**
	 * Returns the current text for the tab header.
	 * 
	 * @return The current text for the tab header.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the icon for the tab header.
	 * 
	 * @param icon
	 *            the icon for the tab header.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
		repaint();
	}

	/**
	 * Returns the icon for the tab header.
	 * 
	 * @return The icon for the tab header.
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Ignores the given color and reinitialises the tab colours.
	 * 
	 * @param color
	 *            Ignored.
	 */
	public void setBackground(Color color) {
		initColors();
		repaint();
	}

	/**
	 * Ignores the given color and reinitialises the tab colours.
	 * 
	 * @param color
	 *            Ignored.
	 */
	public void setForeground(Color color) {
		initColors();
		repaint();
	}

	/** {@inheritDoc} */
	public void refresh() {
		JLabel indicator = new JLabel(new GripIcon(this));
		this.add(indicator);
		indicator.setPreferredSize(new Dimension(8, 16));
	}

	/** {@inheritDoc} */
	public void attachButton(JButton button) {
		add(button);
		button.setPreferredSize(new Dimension(16, 16));
	}

	/** {@inheritDoc} */
	public void addButtonWithBorder(JButton button, boolean hideBorder) {
		if (hideBorder) {
			button.setBorderPainted(false);
			button.setBorder(BorderFactory.createEmptyBorder());
		}
		add(button);
	}

	/** {@inheritDoc} */
	public void activate() {
		removeAll();
	}

	/** {@inheritDoc} */
	public void deactivate() {
		invalidate();
		validate();
		repaint();
	}

	/** {@inheritDoc} */
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (tabHeight == 0) {
			FontMetrics metrics = getFontMetrics(getFont());
			int height = metrics.getHeight();
			tabHeight = height + 6;
			descent = metrics.getDescent();
		}
		if (size == null) {
			size = new Dimension(1, tabHeight);
		}
		size.height = tabHeight;
		return size;
	}

	/** {@inheritDoc} */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Color c1 = idleTopColor, c2 = idleBottomColor;
		if (selected) {
			c1 = selectedTopColor;
			c2 = selectedBottomColor;
		}
		GradientPaint gp = new GradientPaint(0, 0, c1, getWidth() / 2, getHeight(), c2);
		g2.setPaint(gp);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setColor(textColor);
		if (icon != null) {
			icon.paintIcon(this, g2, 2, (getHeight() - icon.getIconHeight()) / 2);
		}
		if (text != null) {
			int x = (icon == null ? 10 : icon.getIconWidth() + 5);
			int y = getHeight() / 2 + 2 + descent;
			g2.drawString(text, x, y);
		}
		g2.drawRect(1, 1, getWidth() - 2, getHeight() - 3);
	}

	/** {@inheritDoc} */
	public JComponent getContent() {
		return this;
	}

}

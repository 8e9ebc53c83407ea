package com.bravavex.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Class representing a GUI client panel. DesignPanel instances are
 * the visible panels managed by ControlPanel instances.
 */
public class DesignPanel extends JPanel implements EditorHolder {

	private final ControlPanel controls;

	/**
	 * Construct a GUI client panel. The newly created GUI client panel
	 * will be associated with the specified ControlPanel instance.
	 *
	 * @param pEditor ControlPanel to go GUI client panel.
	 */
	protected DesignPanel(ControlPanel pEditor) {
		controls = pEditor;
	}

	/**
	 * Accessor method; returns the ControlPanel associated with this
	 * GUI client panel.
	 *
	 * @return ControlPanel.
	 */
	public ControlPanel getEditor() {
		return (controls);
	}

	/**
	 * Called when this panel is first made visible. Installs event handlers.
	 */
	public void addNotify() {
		// Invoke superclass and add listeners
		super.addNotify();
		if (controls.owner == null) {
			controls.owner = new ResizeMouseHandler(controls);
		}
		addMouseListener(controls.owner);
		addMouseMotionListener(controls.owner);
		controls.dirty = true;
		controls.syncMenu();
		controls.onChanged(true);

		// Repopulate palette
		if (controls.footer != null) {
			controls.footer.populate(controls);
		}

		return;
	}

	/**
	 * Called when this panel is made invisible. Removes event handlers.
	 */
	public void removeNotify() {
		super.removeNotify();
		removeMouseListener(controls.owner);
		removeMouseMotionListener(controls.owner);
		controls.dirty = false;
		controls.onChanged(false);

		return;
	}

	/**
	 * Accessor method; returns the ControlPanel associated with this
	 * GUI client panel.
	 *
	 * @return ControlPanel.
	 */
	public ControlPanel getHost() {
		return (controls);
	}

	/**
	 * Paint this GUI client panel along with guide lines and drag
	 * highlights.
	 *
	 * @param pGraphics Graphics instance.
	 */
	public void paint(Graphics pGraphics) {
		// Support super paint
		super.paint(pGraphics);

		if (controls.repaintOnChange && controls.dragOrigin != null) {
			// Paint guide line
			pGraphics.setColor(controls.borderColor);
			if (controls.dragging) {
				// Horizontal guide line
				pGraphics.drawRect(0, controls.dragOrigin.y, getWidth(), 1);
			} else {
				pGraphics.drawRect(controls.dragOrigin.x, 0, 1, getHeight());
			}
		}

		// Paint source highlight
		if (controls.hoverEnabled && controls.dragSource != null) {
			pGraphics.setColor(controls.normalColor);
			pGraphics.drawRect(
				controls.dragBounds.x, controls.dragBounds.y,
				controls.dragBounds.width, controls.dragBounds.height
			);
		}

		// Paint drop target highlight
		if (controls.dropTarget != null) {
			// Draw twice for thicker line
			pGraphics.setColor(controls.highlightColor);
			pGraphics.drawRect(
				controls.dropTarget.getX(), controls.dropTarget.getY(),
				controls.dropTarget.getWidth(), controls.dropTarget.getHeight()
			);
			pGraphics.drawRect(
				controls.dropTarget.getX() + 1, controls.dropTarget.getY() + 1,
				controls.dropTarget.getWidth() - 2, controls.dropTarget.getHeight() - 2
			);
		}

		return;
	}

	/**
	 * Paint this GUI client panel component; drop shadows are only
	 * painted if compact format is enabled.
	 *
	 * @param pGraphics Graphics instance.
	 */
	public void paintComponent(Graphics pGraphics) {
		// Support super paint
		super.paintComponent(pGraphics);

		// Handle
		if (!controls.compact) {
			return;
		}

		// Paint compact format shadow for all contained widgets
		for (
			int ii = 0;
			ii < getComponentCount();
			ii++
		) {
			final Component component = getComponent(ii);

			// Handle widgets only
			if (!(component instanceof DockablePanel)) {
				continue;
			}

			// Paint drop shadow effect
			pGraphics.setColor(Color.gray);
			pGraphics.drawRect(component.getX() + component.getWidth() + 1, component.getY() + 4, 1, component.getHeight() - 3);
			pGraphics.drawRect(component.getX() + 3, component.getY() + component.getHeight(), component.getWidth() - 2, 1);
		}

		return;
	}
}

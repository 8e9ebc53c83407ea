/*
 * Forwards each item change of the border color picker to its DocumentSettingsPanel, so the panel
 * can recompute which border controls are enabled.
 */
package com.bravavex.jpdf.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ColorSelectionListener implements ItemListener
{
	final DocumentSettingsPanel panel;

	ColorSelectionListener( DocumentSettingsPanel panel )
	{
		this.panel = panel;
	}

	@Override
	public void itemStateChanged( ItemEvent event )
	{
		panel.updateEnabledState();
	}
}

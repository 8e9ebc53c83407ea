/*
 * Handles the OK button of the settings dialog. It walks the dialog's tabbed pane from the last
 * tab down to the first and has each page save its controls into the dialog's shared TextShape,
 * then hides and disposes the dialog. Any exception is reported through WindowUtils instead of
 * being thrown.
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.ui.WindowUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyAndCloseListener implements ActionListener
{
	final SettingsDialog dialog;

	ApplyAndCloseListener( SettingsDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		boolean guard = SettingsDialog.guard;
		try
		{
			// the guarded pass starts one past the last tab
			for( int i = dialog.tabbedPane.getComponentCount() + ( guard ? 1 : 0 ); --i >= 0; )
			{
				// Every tab component must implement SettingsPage; one that does not raises
				// ClassCastException, which the catch reports before the dialog is hidden, so the
				// dialog stays open.
				SettingsPage page = (SettingsPage) dialog.tabbedPane.getComponent( i );
				page.saveSettings( dialog.settings );
			}
			dialog.setVisible( false );
			if( guard )
				return;
			dialog.dispose();
		}
		catch( Exception e )
		{
			WindowUtils.reportError( e );
		}
	}
}

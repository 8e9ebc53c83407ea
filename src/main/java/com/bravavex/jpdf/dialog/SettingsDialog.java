/*
 * Dialog that edits one TextShape through tab pages that implement SettingsPage. init builds the
 * content through lazy getters, adds the DocumentSettingsPanel tab, has each page load the shape,
 * packs and centers the window, and binds Escape to HideAction. OK is wired to OkListener and
 * ApplyAndCloseListener, and Cancel to HideAction. The static guard flag, also read by the panel
 * and the OK listener, changes several of these steps.
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.shape.TextShape;
import com.bravavex.jpdf.ui2.IconTextButton;
import com.bravavex.jpdf.ui2.MnemonicIconButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public final class SettingsDialog extends JDialog
{
	boolean modified = false;
	private JPanel contentPanel = null;
	JTabbedPane tabbedPane = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	/**
	 * Every page reads this same object and writes into it, so the caller sees the edits in the
	 * instance it passed in.
	 */
	TextShape settings;

	public SettingsDialog( Frame owner, TextShape settings, boolean modal )
	{
		super( owner, modal );
		this.settings = settings;
		init();
	}
	private JButton getOkButton()
	{
		if( !guard && okButton == null )
		{
			okButton = new IconTextButton();
			okButton.addActionListener( new OkListener(this) ); // notified after the settings are applied
			okButton.addActionListener( new ApplyAndCloseListener(this) );
		}
		return okButton;
	}
	private JPanel getButtonPanel()
	{
		if( !guard && buttonPanel == null )
		{
			FlowLayout layout = new FlowLayout();
			layout.setAlignment( FlowLayout.RIGHT );
			buttonPanel = new JPanel();
			buttonPanel.setLayout( layout );
			buttonPanel.add( getOkButton(), null );
			buttonPanel.add( getCancelButton(), null );
		}
		return buttonPanel;
	}

	private JButton getCancelButton()
	{
		if( !guard && cancelButton == null )
		{
			cancelButton = new MnemonicIconButton();
			cancelButton.addActionListener( new HideAction(this) );
		}
		return cancelButton;
	}

	/**
	 * This method initializes contentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getContentPanel()
	{
		if( !guard && contentPanel == null )
		{
			contentPanel = new JPanel();
			contentPanel.setLayout( new BorderLayout() );
			// The constraints "Center" and "South" from labels are BorderLayout's region names.
			contentPanel.add( getTabbedPane(), labels[0] );
			contentPanel.add( getButtonPanel(), labels[1] );
		}
		return contentPanel;
	}

	/**
	 * This method initializes tabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTabbedPane()
	{
		if( !guard && tabbedPane == null )
			tabbedPane = new JTabbedPane();
		return tabbedPane;
	}

	private void init()
	{
		boolean guard = SettingsDialog.guard;
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		setSize( 300, 200 );
		setContentPane( getContentPanel() );
		setTitle( Messages.translate( labels[2] ) );
		// Pages must be added before the loop below so that they are loaded, and each one must
		// implement SettingsPage.
		getTabbedPane().add( Messages.translate( labels[3] ), new DocumentSettingsPanel() );
		for( int i = getTabbedPane().getComponentCount(); --i >= 0; )
		{
			SettingsPage page = (SettingsPage) getTabbedPane().getComponent( i );
			// Load errors are reported one page at a time, and the dialog still opens with
			// whatever that page managed to set.
			try
			{
				page.loadSettings( settings );
			}
			catch( PdfException pdfe )
			{
				WindowUtils.reportError( pdfe );
			}
			catch( IOException ioe )
			{
				WindowUtils.reportError( ioe );
			}
		}
		// pack resizes the dialog to the preferred size of the loaded pages, replacing the 300 by
		// 200 set above.
		pack();
		if( guard )
			return;
		WindowUtils.centerOnParent( this );
		HideAction act = new HideAction( this );
		// labels[4], "close", is the action key that links the Escape entry in the input map to
		// HideAction.
		getRootPane().getActionMap().put( labels[4], act );
		getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), labels[4] );
	}

	public boolean isModified()
	{
		return modified;
	}

	private static final String[] labels = {
		"Center",
		"South",
		"SettingsDialog.title",
		"SettingsDialog.style",
		"close"
	};

	/**
	 * Shared static switch read by this class, ApplyAndCloseListener and DocumentSettingsPanel. It
	 * starts false, is not final, and DocumentSettingsPanel.loadSettings can flip it.
	 */
	public static boolean guard;
}

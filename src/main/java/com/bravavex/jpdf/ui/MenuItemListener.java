package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/** Listener run when an item on the Recent Files menu is selected.
 *
 */
final class MenuItemListener implements ActionListener {

	int index;
	final RecentFilesMenu menu;

	/**
	 * Constructor.
	 * @param menu the associated Recent Files menu
	 * @param index the index value for the menu item (0 for the first entry)
	 */
	MenuItemListener(RecentFilesMenu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		menu.owner.open((String)menu.paths.get(index));
		JMenuItem item =(JMenuItem)actionEvent.getSource();
		menu.addFile(item.getToolTipText());
	}

}

/*
 * Keeps a most-recent-first list of up to nine file paths, shown as numbered items at the end of a
 * menu supplied by a MenuProvider. The list is persisted with Java serialization to a file in the
 * cache directory. The label and path lists are static and parallel, and every instance shares
 * them. Call load once after construction, addFile on each open, and save to write the list back.
 */
package com.bravavex.jpdf.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JMenu;

import com.bravavex.dialog.StreamUtils;

/**
 * Maintains a recent files submenu.
 */
public final class RecentFilesMenu {

	private static final int MAX_LABEL_LENGTH = 50;

	private static final String[] strings = new String[] { " ",
			"cannot read the recent files list: ",
			"cannot save the recent files list: ", "recent-files" };

	/**
	 * This is static and reassigned by every constructor, so the latest instance decides which
	 * file load and save use.
	 */
	private static File historyFile;

	private static int maxEntries = 9;

	static ArrayList paths = new ArrayList(maxEntries);

	static ArrayList labels = new ArrayList(maxEntries);

	MenuProvider owner;

	JMenu menu;

	public RecentFilesMenu(MenuProvider owner) {
		this.owner = owner;

		historyFile = new File(StreamUtils.getCacheDir(), strings[3]);
		menu = owner.getMenu();
	}

	/** Loads the persisted recent files list */
	public final void load() {
		if (historyFile.exists()) {
			try {
				FileInputStream fis = new FileInputStream(historyFile);
				ObjectInputStream ois = new ObjectInputStream(fis);

				int size = ois.readInt();

				// The stored count is capped, so with a stored 12 only the first 9 pairs are read.
				if (size > maxEntries) {
					size = maxEntries;
				}

				if (size > 0) {
					menu.addSeparator();
				}

				for (int i = 0; i < size; i++) {
					Object label = ois.readObject();
					Object path = ois.readObject();

					labels.add(label);
					paths.add(path);

					TooltipMenuItem menuItem = new TooltipMenuItem(this,
							new StringBuffer(String.valueOf(i + 1)).append(
									strings[0]).append(
									(String) labels.get(i)).toString());
					menuItem.setToolTipText((String) paths.get(i));
					menuItem.addActionListener(new MenuItemListener(this, i));

					menu.add(menuItem);
				}

				ois.close();
				fis.close();
			} catch (Exception e) {
				System.err.println(new StringBuffer(strings[1]).append(e)
						.toString());
				e.printStackTrace();
			}
		}
	}

	/** Adds the specified path to the recently used files history */
	public final void addFile(String filePath) {
		int idx = -1;
		int pos = -1;

		for (int i = 0; i < paths.size(); i++) {
			if (((String) paths.get(i)).equals(filePath)) {
				// The list's items occupy the last labels.size() menu positions, so with 12 items
				// and 3 entries, entry 1 sits at menu index 10.
				int base = menu.getItemCount() - labels.size();

				idx = base + i;
				pos = i;

				break;
			}
		}

		// A known path is removed, along with the separator above it if the list empties, then
		// re-added so it moves to the top.
		if (idx >= 0) {// de-register
			menu.remove(idx);

			paths.remove(pos);
			labels.remove(pos);

			if (labels.isEmpty()) {
				menu.remove(idx - 1);
			}

			addFile(filePath);
		} else {
			// Either adds the separator for a first entry, or points idx at the last item so the
			// loop strips all old entries bottom-up.
			boolean empty = labels.isEmpty();

			// remove previous items from the file list
			if (empty) {
				menu.addSeparator();
			} else {
				idx = menu.getItemCount() - 1;
			}

			for (int i = 0; i < labels.size(); i++) {
				menu.remove(idx--);
			}

			if (labels.size() == maxEntries) {
				labels.remove(maxEntries - 1);

				paths.remove(maxEntries - 1);
			}

			labels.add(0, WindowUtils.shortenPath(filePath, MAX_LABEL_LENGTH));
			paths.add(0, filePath);

			// Items are rebuilt because every entry's number and the index given to its listener
			// shift by one.
			for (int i = 0; i < labels.size(); i++) {
				TooltipMenuItem menuItem = new TooltipMenuItem(this,
						new StringBuffer(String.valueOf(i + 1)).append(
								strings[0]).append((String) labels.get(i))
								.toString());
				menuItem.setToolTipText((String) paths.get(i));
				menuItem.addActionListener(new MenuItemListener(this, i));

				menu.add(menuItem);
			}
		}
	}

	/**
	 * Writes the count, then each label and path pair in the order load reads them; failures are
	 * only logged.
	 */
	public void save() {
		try {
			FileOutputStream fos = new FileOutputStream(historyFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			int listSize = labels.size();
			oos.writeInt(listSize);

			for (int i = 0; i < listSize; i++) {
				oos.writeObject(labels.get(i));
				oos.writeObject(paths.get(i));
			}

			oos.flush();
			oos.close();
			fos.close();
		} catch (Exception e) {
			System.err.println(new StringBuffer(strings[2]).append(e)
					.toString());
			e.printStackTrace();
		}
	}
}

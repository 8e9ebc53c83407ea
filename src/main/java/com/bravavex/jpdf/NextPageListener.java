/*
 * Button listener that asks the owning viewer to show the next page. It does nothing when no
 * document is loaded or the current page is already the last one; otherwise it calls displayPage
 * with the name nextPage and two nulls.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {
	
	private final PageViewer owner;
	
	NextPageListener(PageViewer owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (owner.document==null)
			return;
		// With 5 pages and currentPage 5 the listener returns at once, so it never passes the last
		// page.
		if (owner.currentPage>=owner.document.getNumberOfPages())
			return;
		// The first argument names the navigation; both other arguments are left null.
		owner.displayPage(strings, null, null);
	}
	// decode the XOR-masked string
	static {
		char[] ac = null;
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 20);
				break;
			case 1:
				ac[i] = (char)(j ^ 8);
				break;
			case 2:
				ac[i] = (char)(j ^ 19);
				break;
			case 3:
				ac[i] = (char)(j ^ 69);
				break;
			case 4:
				ac[i] = (char)(j ^ 126);
				break;
			default: break;
			}
		}
		strings = "nextPage";
	}
private static final String strings;
}

package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that asks the owning viewer to show the previous page. It does nothing when no
 * document is loaded or the current page is 1; otherwise it calls displayPage with the name
 * previousPage and an Integer 1.
 */
class PreviousPageListener implements ActionListener {
	
	private final PageViewer owner;
	
	PreviousPageListener(PageViewer owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (owner.document==null)
			return;
		// Page 1 is the lower bound, so the listener never moves before the first page.
		if (owner.currentPage==1)
			return;
		// Unlike the next-page listener, this one passes an Integer 1 as the third argument.
		owner.displayPage(strings, null, new Integer(1));
	}
	// decode the XOR-masked string
	static {
		char[] ac = null;
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 100);
				break;
			case 1:
				ac[i] = (char)(j ^ 122);
				break;
			case 2:
				ac[i] = (char)(j ^ 50);
				break;
			case 3:
				ac[i] = (char)(j ^ 99);
				break;
			case 4:
				ac[i] = (char)(j ^ 104);
				break;
			default: break;
			}
		}
		strings = "previousPage";
	}
private static final String strings;
}

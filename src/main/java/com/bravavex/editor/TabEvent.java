/*
 * An event that carries a numeric kind and a title, raised on behalf of a source that is expected
 * to be a ControlPanel.
 */
package com.bravavex.editor;

import java.util.EventObject;

public class TabEvent extends EventObject {
	
	/**
	 * Holds one of the KIND_ constants below; the constructor stores any int without checking its
	 * range.
	 */
	private int kind;
	
	public final static int KIND_NONE = 0;
	public final static int KIND_ONE	= 1;
	public final static int KIND_TWO	= 2;
	public final static int KIND_THREE = 3;
	public final static int KIND_FOUR 	= 4;
	public final static int KIND_FIVE	= 5;
	public final static int KIND_SIX	= 6;
	
	private String title;
	
	    private static final String[] texts = new String[]{
	        "".intern(), // 0
	        "".intern(), // 1
	        "".intern(), // 2
	        "".intern(), // 3
	        "".intern(), // 4
	        "".intern(), // 5
	        "".intern() // 6
	    };

	public TabEvent(Object source, int kind, String title) {
		super(source);
		this.kind = kind;
		this.title = title;
	}
	
	public ControlPanel getTabContainer() {
		// Throws ClassCastException when the source passed to the constructor is not a
		// ControlPanel.
		return (ControlPanel)getSource();
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public int getKind() {
		return this.kind;
	}
	
    /**
     * Appends the texts entry chosen for the kind after the title and a space. Kind numbers do not
     * match the index they read: KIND_NONE uses entry 4 and KIND_SIX uses entry 1. Values outside
     * 0 to 6 add nothing after the trailing space.
     */
    public String toString() {
		
		String contents = this.title + " ";
		
		switch(kind) {
			case KIND_NONE:
				contents += texts[4];
				break;
			case KIND_ONE:
				contents += texts[0];
				break;			
			case KIND_TWO:
				contents += texts[6];
				break;
			case KIND_THREE:
				contents += texts[5];
				break;
			case KIND_FOUR:
				contents += texts[3];
				break;
			case KIND_FIVE:
				contents += texts[2];
				break;
			case KIND_SIX:
				contents += texts[1];
				break;
			default:
				break;
		}
		
		return contents;
		
	}

}

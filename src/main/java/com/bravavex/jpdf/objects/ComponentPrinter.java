package com.bravavex.jpdf.objects;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.RepaintManager;

/**
 * This class prints {@link Component Components} directly from memory to the printing device.
 * <br/><br/>
 * The page layout options are defined as following:
 * <br/><br/>
 * <table border="1" cellspacing="0" cellpadding="5" width="95%">
 * <tr valign="top"><td align="center"><br/>{@link #TILE}</td><td width="90%">
 *     The component is printed at full size. If the width of the component exceeds the printable
 *		width, then it is tiled horizontally using the printable area. If the height of the component
 *		exceeds the printable height then it is tiled vertically using the printable area.
 * </td></tr>
 *
 * <tr valign="top"><td align="center"><br/>{@link #FIT_HEIGHT}</td><td>
 *    	The component height is scaled to fit the printable area height.
 *		If the scaled width is greater than the printable area width,
 *		the component is tiled horizontally using the printable area.
 * </td></tr>
 *
 * <tr valign="top"><td align="center"><br/>{@link #FIT_WIDTH}</td><td>
 *    	The component width is scaled to fit the printable area width.
 *		If the scaled height is greater than the printable area height,
 *		the component is tiled vertically using the printable area.
 * </td></tr>
 *
 * <tr valign="top"><td align="center"><br/>{@link #FIT_PAGE}</td><td>
 *		The component is printed on one page. Width and height of the component are scaled to fit the printable area.
 * </td></tr>
 * </table>
 */
public final class ComponentPrinter implements Printable {

    /**
     * Decorative constant for "The component is tiled on a page horizontally and vertically".
     */
    public static final int TILE = 0;

    /**
     * Decorative constant for "The component's height is scaled to fit the printable area,
     * and component's width is tiled on pages horizontally, if required".
     */
    public static final int FIT_HEIGHT = 2;

    /**
     * Decorative constant for "The component's width is scaled to fit the printable area,
     * and component's height is tiled on pages vertically, if required".
     */
    public static final int FIT_WIDTH = 1;

    /**
     * Decorative constant for "The component's height and width is scaled to fit the printable area,
     * and the component is printed on one page".
     */
    public static final int FIT_PAGE = 3;

    /**
     * The component being printed.
     */
	private Component[] components;
	
	/**
	 * PDF destination.
	 */
	private File file;

	 /**
     * Scaling mode that is set by user who wishes to print full size or to scale the component
     * which is printed, default is {@link #FIT_PAGE} scaling.
     */
	private int scaling = FIT_PAGE;

    /**
     * Can print a component covering multiple pages. This array holds the number of pages for each component that is printed.
     */
    private int[] pageEnds;

    /**
     * Used to hold page size information.
     */
	private PageFormat pageFormat;

    /**
     * Computes pages needed for each component that is printed.
     * @return	pages needed
     */
	private int[] computePageEnds() {
        double printableHeight = pageFormat.getImageableHeight(); // get page bounds...
        double printableWidth  = pageFormat.getImageableWidth();

		int[] temp = new int[components.length]; // allocate pages

        for (int i=0; i<components.length; i++) {
			Component comp = components[i];
			switch (scaling) {
				case FIT_PAGE: temp[i] = 1; break; // 1 page
				case FIT_HEIGHT: {
					double scale = printableHeight / comp.getHeight();
					temp[i] = (int) Math.ceil(scale * comp.getWidth() / printableWidth);
					break;
				}
				case FIT_WIDTH: {
					double scale = printableWidth / comp.getWidth();
					temp[i] = (int) Math.ceil(scale * comp.getHeight() / printableHeight);
					break;
				}
				default: { // case TILE
					int x = (int) Math.ceil(comp.getWidth() / printableWidth);
					int y = (int) Math.ceil(comp.getHeight() / printableHeight);
					temp[i] = x * y;
				}
			}
		}
		return temp;
    }
		
	private static void disableDoubleBuffering(Component c) {
		RepaintManager.currentManager(c).setDoubleBufferingEnabled(false);
	}
	
	private static void enableDoubleBuffering(Component c) {
		RepaintManager.currentManager(c).setDoubleBufferingEnabled(true);
	}

    /**
     * The constructor creates a new printable component with default scaling {@link #FIT_PAGE}.
     */
	public ComponentPrinter() {
		pageFormat = new PageFormat();
	}
	
	public ComponentPrinter(File file) {
		pageFormat = new PageFormat();
		this.file = file;
	}

    /**
     * Returns the scaling of the printer used when printing the components.
     * @return	scaling
     */
	public int getScaling() {
        return scaling;
    }

    /**
     * Returns the page format, page size and layout used to print the component.
     * @return	page format
     */
	public PageFormat getPageFormat() {
        return pageFormat;
    }

    /**
     * This method shows the printer dialog (unless a destination file is set) and when the
     * confirmation is made, this method then sends the print job to the spooler for printing.
     */
	private void printWithDialog() {
        pageEnds = computePageEnds(); // compute pages we need
        boolean action = true;

		PrintJob pj = (PrintJob) PrintJob.createJob();
		if (file != null) {
			pj.setPrintable(this, pageFormat);
			pj.setDestinationFile(file);
		}
		else {
			pj.setPrintable(this); // set us as printable
	        action = pj.printDialog(); // get information where to print
		}

        if (action) { // print was clicked?
			try { pj.print(); } // print it now
            catch (PrinterException x) {
                DebugLog.sendCommand(strings[3], strings[2] + x);
            }
        }
    }

    /**
     * This method is called by PrintJob to print a page. PrintJob calls this method for as many pages
     * the component might have, starting from value 0 as page index.
     * @param g            graphics context for AWT print job engine
     * @param pf        page format that is about to be printed
     * @param pageNumber    the page number to print
     * @return            print success (returns {@link Printable#NO_SUCH_PAGE} if the page doesn't exist)
     */
	public int print(Graphics g, PageFormat pf, int pageNumber) {
		if (pageEnds == null) // something gone wrong?
			return Printable.NO_SUCH_PAGE;

        // find the component this page belongs to
        // and the page index within that component
        int cIndex, pageCount = 0;
        for (cIndex = 0; cIndex < pageEnds.length; cIndex++) {
            pageCount = pageEnds[cIndex];
            if (pageNumber < pageCount) break;
            pageNumber -= pageCount;
        }

        // page does not exists
        if (cIndex >= components.length)
        	return Printable.NO_SUCH_PAGE;

		// obtain component being printed
		Component comp = components[cIndex];

        double printableHeight 	= pf.getImageableHeight(); 	// page bounds
        double printableWidth  	= pf.getImageableWidth();

		// get graphics
		Graphics2D g2d = (Graphics2D) g;

        g2d.translate(pf.getImageableX(), pf.getImageableY()); // move...

		double scale;
		int pagex, pagey;
		switch (scaling) {
			case FIT_PAGE: {
				scale = Math.min(
					printableWidth / comp.getWidth(), // get scale x
					printableHeight / comp.getHeight() // get scale y
				);
				g2d.scale(scale, scale); // scale to get printable area
				// disable double buffering
				disableDoubleBuffering(comp);
				comp.paintAll(g2d);
				enableDoubleBuffering(comp);
				break;
			}
			case FIT_HEIGHT: {
				scale = printableHeight / comp.getHeight(); // get scale
				g2d.scale(scale, scale); // scale to get printable area
                g2d.translate(-printableWidth / scale * pageNumber, 0); // print page area, in the component's units
				// disable double buffering
				disableDoubleBuffering(comp);
				comp.paintAll(g2d);
				enableDoubleBuffering(comp);
				break;
			}
			case FIT_WIDTH: {
				scale = printableWidth / comp.getWidth(); // get scale
				g2d.scale(scale, scale); // scale to get printable area
                g2d.translate(0, -printableHeight / scale * pageNumber);
				// disable double buffering
				disableDoubleBuffering(comp);
				comp.paintAll(g2d);
				enableDoubleBuffering(comp);
				break;
			}
			default: { // case TILE
				pagex = (int) Math.ceil(comp.getWidth() / printableWidth); // calc x count
				pagey = (int) Math.ceil(comp.getHeight() / printableHeight); // calc y count
				
				g2d.translate(-printableWidth * (pageNumber % pagex), -printableHeight * ((pageNumber / pagex) % pagey));
				// disable double buffering
				disableDoubleBuffering(comp);
				comp.paintAll(g2d);
				enableDoubleBuffering(comp);
			}
		}
        return PAGE_EXISTS;
    }

    /**
     * This method allows to print a component <i>c</i>.
     * The method shows the printer dialog and when the confirmation was made,
     * this method then sends the print job to the spooler for print.
     *
     * @param c component to be printed
     * @exception PdfException if <i>c</i> is null
     */
	public void printComponent(Component c) throws PdfException {
		if (PrintGraphics.enabled) return;
		
		if (c == null) 
			throw new PdfException(strings[1]);
		
		components = new Component[1];
		components[0] = c;
		printWithDialog();
	}

    /**
     * This method allows to print array of components <i>comps</i>. Generated pdf starts with first page of
     * the first component <i>comps[0]</i>.
     * The method shows the printer dialog and when the confirmation was made,
     * this method then sends the print job to the spooler for print.
     *
     * @param comps array of components that are printed to the pdf
     * @exception PdfException if <i>components</i> is null or length of <i>components</i> equals zero
     */
     public void printComponents(Component[] comps) throws PdfException {
		if (comps == null)
             throw new PdfException(strings[1]);
         if (comps.length == 0)
             throw new PdfException(strings[0]);
		 components = comps;
		 printWithDialog();
     }

    /**
     * Change scaling of the printable component (options are defined in
     * {@link ComponentPrinter#TILE}, {@link ComponentPrinter#FIT_HEIGHT},
     * {@link ComponentPrinter#FIT_WIDTH} and {@link ComponentPrinter#FIT_PAGE}).
     * @param scale the scaling of the component (zero value means do not scale).
     * @see        ComponentPrinter#TILE
     * @see        ComponentPrinter#FIT_HEIGHT
     * @see        ComponentPrinter#FIT_WIDTH
     * @see        ComponentPrinter#FIT_PAGE
     */
	public void setScaling(int scale) {
        scaling = scale;
    }

    /**
     * Change page format (page size, orientation, margins) that is used when printing the component.
     * @param pf page format
     * @see        #getPageFormat
     */
	public void setPageFormat(PageFormat pf) {
        pageFormat = pf;
    }

	private static final String[] strings = new String[] {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};
	
	private static String decodeString(String in) {
		char[] temp = in.toCharArray();
		for (int i=0, j=temp.length; i<j; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 105; break;
				case 1: key = 113; break;
				case 2: key = 30; break;
				case 3: key = 99; break;
				default: key = 34;
			}
			temp[i] ^= key;
		}
		return new String(temp).intern();
	}
}

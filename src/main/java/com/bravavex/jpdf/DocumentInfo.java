package com.bravavex.jpdf;


import com.bravavex.jpdf.handler.DocumentHolder;
import com.bravavex.jpdf.core.PdfDate;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfString;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DocumentInfo extends DocumentHolder {

	private final static String errorMessage;

	// decodes the message used when the document info may not be changed
	static {
		char[] keyChars = ""
				.toCharArray();
		final int N = keyChars.length;
		for (int i = 0; i < N; i++) {
			switch (i % 5) {
			case 0:
				keyChars[i] = (char) (keyChars[i] ^ 98);
				break;
			case 1:
				keyChars[i] = (char) (keyChars[i] ^ 89);
				break;
			case 2:
				keyChars[i] = (char) (keyChars[i] ^ 73);
				break;
			case 3:
				keyChars[i] = (char) (keyChars[i] ^ 33);
				break;
			default:
				keyChars[i] = (char) (keyChars[i] ^ 37);
			}
		}
		errorMessage = new String(keyChars).intern();
	}

	DocumentInfo(final com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}

	/**
	 * Get the document title, set with setTitle()
	 * 
	 * @return The document title, or an empty string if none is stored.
	 * @throws IOException
	 * @throws PdfException
	 */
	public String getTitle() throws PdfException, IOException {

		final PdfFontDictionary ginfo = getDocument().getXrefTable()
				.getString();
		if ((ginfo) == null)
			return "";
		final PdfString txt = ginfo.getFontName();
		return (txt == null) ? ""
				: txt.toString();
	}

	/**
	 * Get the date and time the document was created.
	 * 
	 * @return The date of creation stored in the document properties or the
	 *         system's time of day if no date is stored.
	 * @throws IOException
	 * @throws PdfException
	 */
	public Calendar getCreationDate() throws PdfException, IOException {

		final PdfFontDictionary ginfo = getDocument().getXrefTable()
				.getString();
		if ((ginfo) == null)
			return new GregorianCalendar();
		final PdfString txt = ginfo.getFontFile();
		return (txt == null) ? new GregorianCalendar()
				: PdfDate.toCalendar(txt);
	}

	/**
	 * Get the document author, set with setAuthor()
	 * 
	 * @return The document author, or an empty string if none is stored.
	 * @throws IOException
	 * @throws PdfException
	 */
	public String getAuthor() throws PdfException, IOException {
		final PdfFontDictionary ginfo = getDocument().getXrefTable()
				.getString();
		if ((ginfo) == null)
			return "";
		final PdfString txt = ginfo.getWidths();
		return (txt == null) ? ""
				: txt.toString();
	}

	/**
	 * Get the subject of the document
	 * 
	 * @return The document's subject field, or an empty string if none is
	 *         stored.
	 * @throws IOException
	 * @throws PdfException
	 */
	public String getSubject() throws PdfException, IOException {
		final PdfFontDictionary ginfo = getDocument().getXrefTable()
				.getString();
		if ((ginfo) == null)
			return "";
		final PdfString str1 = ginfo.getEncoding();
		String str2 = (str1 == null) ? ""
				: str1.toString();
		return str2;
	}

	/**
	 * Get the date of the last modification of the document
	 * 
	 * @return The date the document was last modified, or the system's time of
	 *         day if there is no such date.
	 * @throws IOException
	 * @throws PdfException
	 */
	public Calendar getModificationDate() throws PdfException, IOException {
		final PdfFontDictionary ginfo = getDocument().getXrefTable()
				.getString();
		if ((ginfo) == null)
			return new GregorianCalendar();
		final PdfString txt = ginfo.getDescriptor();
		return (txt == null) ? new GregorianCalendar()
				: PdfDate.toCalendar(txt);
	}

	/**
	 * Get the number of pages in the document.
	 * 
	 * @return Number of pages in the document.
	 */
	public int getPageCount() {
		return getDocument().getNumberOfPages();
	}

	/**
	 * Get the format of the given page.
	 * 
	 * @return The page format of the given page.
	 * @throws PdfException
	 * @throws IOException
	 */
	public PageFormat getPageFormat(int pageNumber) throws PdfException,
			IOException {
		return getDocument().loadCatalog(true).getPage(pageNumber)
				.getPageFormat();
	}

	/**
	 * Return the version of the pdf specification used to create the document,
	 * for example "1.0"
	 * 
	 * @return Return the version of the pdf specification used to create the
	 *         document, for example "1.0"
	 */
	public String getVersion() {
		return String.valueOf(getDocument().getTrailer().getVersion());
	}

	/**
	 * Get the document creator, set with setCreator()
	 * 
	 * @return The document creator, or an empty string if none is stored.
	 * @throws IOException
	 * @throws PdfException
	 */
	public String getCreator() throws PdfException, IOException {
		final PdfFontDictionary ginfo = getDocument().getXrefTable()
				.getString();
		if ((ginfo) == null)
			return "";
		final PdfString str1 = ginfo.getFirstChar();
		String str2 = (str1 == null) ? ""
				: str1.toString();
		return str2;
	}

	/**
	 * Get the display rotation of the document
	 * 
	 * @throws IOException 
	 * @throws PdfException 
	 */
	public int getRotation() throws IOException, PdfException {
		return getDocument().countXrefEntries();
	}

	/**
	 * Get the document keywords
	 * 
	 * @return The document's keywords field, or an empty string if none is
	 *         stored.
	 * @throws IOException
	 * @throws PdfException
	 */
	public String getKeywords() throws PdfException, IOException {
		final PdfFontDictionary ginfo = getDocument().getXrefTable()
				.getString();
		if ((ginfo) == null)
			return "";
		final PdfString str1 = ginfo.getLastChar();
		String str2 = (str1 == null) ? ""
				: str1.toString();
		return str2;
	}

	/**
	 * Get the document producer, the name of the software that converted or
	 * printed the document to PDF format.
	 * 
	 * @return The producing application name, or an empty string if none is
	 *         stored.
	 * @throws IOException
	 * @throws PdfException
	 */
	public String getProducer() throws PdfException, IOException {
		final PdfFontDictionary ginfo = getDocument().getXrefTable()
				.getString();
		if ((ginfo) == null)
			return "";
		final PdfString str1 = ginfo.getMissingWidth();
		String str2 = (str1 == null) ? ""
				: str1.toString();

		return str2;
	}

	/**
	 * Set the document subject.
	 * 
	 * @param subject
	 *            The subject name.
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setSubject(String subject) throws PdfException, IOException {
		getOrCreateInfo().setEncoding(new PdfString(subject));
	}

	/**
	 * Set the document title.
	 * 
	 * @param title
	 *            The title.
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setTitle(String title) throws PdfException, IOException {
		getOrCreateInfo().setFontName(new PdfString(title));
	}

	/**
	 * Set the display zoom
	 * 
	 * @param newValue
	 *            the new zoom factor
	 * @throws PdfException 
	 * @throws IOException 
	 */
	public void setZoom(float newValue) throws IOException, PdfException {
		getDocument().getXrefTable().getDictionary().setUserUnit(newValue);
	}

	/**
	 * Set the document author.
	 * 
	 * @param author
	 *            The author name.
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setAuthor(String author) throws PdfException, IOException {
		getOrCreateInfo().setWidths(new PdfString(author));
	}
	
	/**
	 * Set the document creator.
	 * 
	 * @param creator
	 *            The creator name.
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setCreator(String creator) throws PdfException, IOException {
		getOrCreateInfo().setFirstChar(new PdfString(creator));
	}
	
	private PdfFontDictionary getOrCreateInfo() throws PdfException, IOException {
		if (!getDocument().getDefaultPageSize().isClosedPath())
			throw new PdfException(errorMessage);
		PdfFontDictionary info = getDocument().getXrefTable()
				.getString();
		if ((info) == null) {
			info = new PdfFontDictionary();
			getDocument().getXrefTable().setString(info);
		}

		return info;
	}

	/**
	 * Get the current zoom setting
	 * 
	 * @return the current zoom factor
	 * @throws PdfException 
	 * @throws IOException 
	 */
	public float getZoom() throws IOException, PdfException {
		return getDocument().getXrefTable().getDictionary().getUserUnit();
	}
}

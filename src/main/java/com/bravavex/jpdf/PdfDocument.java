package com.bravavex.jpdf;

import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.dict.NameTree;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.dict.PageTreeFactory;
import com.bravavex.jpdf.forms.AnnotationStyle;
import com.bravavex.jpdf.layout2.Valued;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF document, either opened from a file, path, byte array or byte source,
 * or created empty.
 */

public class PdfDocument {

	public com.bravavex.jpdf.core.PdfDocument document = null;

	/**
	 * Create an empty PDF document using default settings.
	 */
	public PdfDocument() throws IOException, PdfException {
		document = new com.bravavex.jpdf.core.PdfDocument();
		document.setListener(this);
	}

	/**
	 * Open a PDF document from a byte array.
	 * 
	 * @param aData the input data containing PDF information.
	 */
	public PdfDocument(byte[] aData) throws IOException, PdfException {
		this(new ByteArrayStore(aData));
	}

	/**
	 * Open a PDF document from a byte array using a password.
	 * 
	 * @param aData the byte input containing PDF information.
	 * @param aPassword the password used to open the document.
	 */
	public PdfDocument(byte[] aData, Valued aPassword) throws IOException, PdfException {
		this(new ByteArrayStore(aData), aPassword);
	}

	/**
	 * Open a PDF document from a byte array using the given options.
	 * 
	 * @param aData the byte input containing PDF information.
	 * @param options the options used to open the document.
	 */
	public PdfDocument(byte[] aData, PageSetup options) throws IOException, PdfException {
		open(new ByteArrayStore(aData), options);
		document.setListener(this);
	}

	/**
	 * Open a PDF document from a byte source using the given options.
	 * 
	 * @param source the byte source providing input bytes for the parsing process.
	 * @param options the options used to open the document.
	 */
	public PdfDocument(ByteSource source, PageSetup options) throws IOException,
			PdfException {
		open(source, options);
		document.setListener(this);
	}

	/**
	 * Open a PDF document from a byte source using a password.
	 * 
	 * @param source the byte source providing input bytes for the parsing process.
	 * @param password the password used to open the document.
	 *
	 * @throws PdfException if the password is <em>null</em>.
	 */
	public PdfDocument(ByteSource source, Valued password) throws IOException,
			PdfException {
		if (password == null)
			throw new PdfException(message);
		PageSetup options = new PageSetup();
		options.valued = password;
		open(source, options);
		document.setListener(this);
	}

	/**
	 * Open a PDF document from a file using a password.
	 * 
	 * @param file the file providing input bytes for the parsing process.
	 * @param password the password used to open the document.
	 */
	public PdfDocument(File file, Valued password) throws IOException, PdfException {
		this(new FileStore(file), password);
	}

	/**
	 * Open a PDF document from a file using default options.
	 * 
	 * @param file the file providing input bytes for the parsing process.
	 */
	public PdfDocument(File file) throws IOException, PdfException {
		this(new FileStore(file));
	}

	/**
	 * Open a PDF document from a byte source using default options.
	 * 
	 * @param source the byte source providing input bytes for the parsing process.
	 */
	public PdfDocument(ByteSource source) throws IOException, PdfException {
		this(source, new PageSetup());
	}

	/**
	 * Create an empty PDF document using the given options.
	 * 
	 * @param options the options for the resulting document.
	 */
	public PdfDocument(PageSetup options) throws IOException, PdfException {
		document = new com.bravavex.jpdf.core.PdfDocument(options);
		document.setListener(this);
	}

	/**
	 * Open a PDF document from a path name. Equivalent to
	 * <code>PdfDocument(new File(path))</code>.
	 * 
	 * @param path the path name of the file that is used as a source.
	 */
	public PdfDocument(String path) throws IOException, PdfException {
		this(new File(path));
	}

	/**
	 * Open a PDF document from a path name using a password.
	 * 
	 * @param path the path name of the file that is used as a source.
	 * @param password the password used to open the document.
	 */
	public PdfDocument(String path, Valued password) throws IOException, PdfException {
		this(new File(path), password);
	}

	/**
	 * Open a PDF document from a path name using the given options.
	 * 
	 * @param path the path name of the file that is used as a source.
	 * @param options the options used to open the document.
	 */
	public PdfDocument(String path, PageSetup options) throws IOException,
			PdfException {
		this(new File(path), options);
	}

	/**
	 * Open a PDF document from a file using the given options.
	 * 
	 * @param file the file providing input bytes for the parsing process.
	 * @param options the options used to open the document.
	 */
	public PdfDocument(File file, PageSetup options) throws IOException, PdfException {
		this(new FileStore(file), options);
	}

	/**
	 * Wrap a low-level PDF document object.
	 * 
	 * @param document the low-level document.
	 */
	PdfDocument(com.bravavex.jpdf.core.PdfDocument document) {
		this.document = document;
		this.document.setListener(this);
	}

	/**
	 * Add an action to the root of this document.
	 * 
	 * @param action the action to be added.
	 */
	public void addAction(AnnotationStyle action)
			throws IOException, PdfException {
		document.getXrefTable().getDictionary().writeContents(
				(PageNode)PageTreeFactory.getInstance().unwrap(action));
	}

	/**
	 * Flush all data held by the root of this document.
	 */
	public void flush() throws IOException, PdfException {
		document.getXrefTable().getDictionary().removeEntry();
	}

	/**
	 * Close this document and dispose the underlying document object.
	 */
	public void close() throws IOException {
		if ((document == null) && !PdfException.active)
			return;
		document.dispose();
		document = null;
	}

	/**
	 * Return the current action of this document.
	 * 
	 * @return the current action, or <em>null</em> if there is none.
	 */
	public AnnotationStyle getCurrentAction() throws IOException,
			PdfException {
		NameTree cpNode = document.getXrefTable().getDictionary().getGroup();
		if (cpNode != null)
			return (AnnotationStyle)PageTreeFactory.getInstance().wrap(
					cpNode.getEntryEleven());
		return null;
	}

	/**
	 * @return the document's pages dictionary.
	 */
	public NameTreeAccess getForms() {
		return (NameTreeAccess)document.pagesDict;
	}

	/**
	 * @return the document's page tree.
	 */
	public DocumentInfo getPageTree() {
		return document.pageTree;
	}

	/**
	 * @return the document's info dictionary.
	 */
	public ExportWriter getPageNodes() {
		return (ExportWriter)document.infoDict;
	}

	/**
	 * @return the document's root dictionary.
	 */
	public PageSaver getForms2() {
		return (PageSaver)document.rootDict;
	}

	/**
	 * Return the root action of this document.
	 * 
	 * @return the root action, or <em>null</em> if there is none.
	 */
	public AnnotationStyle getRootAction() throws IOException,
			PdfException {
		PdfValue obj = document.getXrefTable().getDictionary()
				.getContents();
		if ((obj == null) && !PdfException.active)
			return null;
		if (obj instanceof PageNode)
			return (AnnotationStyle)PageTreeFactory.getInstance().wrap(obj);
		return null;
	}

	/**
	 * @return the number of pages this document contains.
	 */
	public int getPageCount() {
		return getPageTree().getPageCount();
	}

	/**
	 * @return the options of this document.
	 */
	public PageSetup getOptions() {
		return document.getSettings();
	}

	/**
	 * @return the document's page labels dictionary.
	 */
	public PagePrinter getMetadata() {
		return (PagePrinter)document.pageLabelsDict;
	}

	/**
	 * @return the document's AcroForm dictionary.
	 */
	public PageGeometry getSecurity() {
		return document.acroFormDict;
	}

	/**
	 * @return the document's names dictionary.
	 */
	public Writer getWriter() {
		return (Writer)document.namesDict;
	}

	/**
	 * @return the document's outlines dictionary.
	 */
	public Renderer getRenderer() {
		return (Renderer)document.outlinesDict;
	}

	/**
	 * Create the underlying document from a byte source.
	 * 
	 * @param source the byte source providing input bytes for the parsing process.
	 * @param options the options used to open the document.
	 */
	private void open(ByteSource source, PageSetup options) throws IOException,
			PdfException {
		document = new com.bravavex.jpdf.core.PdfDocument(source, options);
	}

	/**
	 * @return <em>true</em> if the document has incremental updates.
	 */
	public boolean isOpen() {
		return document.hasIncrementalUpdates();
	}

	/**
	 * Clear the document's object cache.
	 */
	public void reset() {
		document.clearObjectCache();
	}

	/**
	 * Save the changes made to this document.
	 */
	public void save() throws IOException, PdfException {
		document.saveChanges();
	}

	/**
	 * Save this document to a file.
	 * 
	 * @param destination the file to which this document is saved.
	 */
	public void saveTo(File destination) throws IOException,
			PdfException {
		document.saveAs(destination);
	}

	/**
	 * Save this document to a path name. Equivalent to
	 * <code>saveTo(new File(path))</code>.
	 * 
	 * @param path the name of the file to which this document is saved.
	 */
	public void saveTo(String path) throws IOException, PdfException {
		saveTo(new File(path));
	}

	/**
	 * Copy this document to a file.
	 * 
	 * @param destination the file where this document's data should be written.
	 */
	public void writeTo(File destination) throws IOException, PdfException {
		document.copyTo(destination);
	}

	/**
	 * Copy this document to a path name. Equivalent to
	 * <code>writeTo(new File(path))</code>.
	 * 
	 * @param path the name of the file to which this document is written.
	 */
	public void writeTo2(String path) throws IOException, PdfException {
		writeTo(new File(path));
	}

	/**
	 * Write this document to a file.
	 * 
	 * @param destination the target file.
	 */
	public void exportTo(File destination) throws IOException, PdfException {
		document.saveToFile(destination);
	}

	/**
	 * Write this document to a stream.
	 * 
	 * @param stream the output stream to which this document should be written.
	 */
	public void writeTo(OutputStream stream) throws IOException, PdfException {
		document.writeTo(stream);
	}

	/**
	 * Write this document to a file opened at the given path name.
	 * 
	 * @param path the name of the file to which this document is written.
	 * 
	 * @see PdfDocument#writeTo(OutputStream)
	 */
	public void writeTo(String path) throws IOException, PdfException {
		OutputStream out = new FileOutputStream(path);
		writeTo(out);
		out.close();
	}

	private static final String message = "";
}

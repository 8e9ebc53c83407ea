package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.util.OutputBuffer;
import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.AuthenticationException;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.handler.DocumentHolder;
import com.bravavex.jpdf.DocumentInfo;
import com.bravavex.jpdf.FileStore;
import com.bravavex.jpdf.PageGeometry;
import com.bravavex.jpdf.PageSetup;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfParseException;
import com.bravavex.jpdf.PdfSecurityException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.ObjectCache;
import com.bravavex.jpdf.cache.ObjectParser;
import com.bravavex.jpdf.cache.ValueResolver;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.security.AesSecurityHandler;
import com.bravavex.jpdf.security.EncryptionDictionary;
import com.bravavex.jpdf.security.FlagFactory;
import com.bravavex.jpdf.security.Flags;
import com.bravavex.jpdf.security.SecurityHandler;
import com.bravavex.jpdf.security.SecurityHandler2;
import com.bravavex.jpdf.xref.ContentStreamReader;
import com.bravavex.jpdf.xref.PageContent;
import com.bravavex.jpdf.xref.TrailerDict;
import com.bravavex.jpdf.xref.StreamState;
import com.bravavex.jpdf.xref.ContentState;
import com.bravavex.jpdf.xref.XrefStream;
import com.bravavex.jpdf.xref.XrefTable;
import com.bravavex.jpdf.layout2.CertifiedValues;
import com.bravavex.jpdf.layout2.Fielded;
import com.bravavex.jpdf.layout2.NamedValue;
import com.bravavex.jpdf.layout2.Valued;
import com.bravavex.jpdf.error.DefaultErrorHandler;
import com.bravavex.jpdf.error.ErrorHandler;
import com.bravavex.jpdf.error.ErrorMessage;
import com.bravavex.jpdf.gui.dialog.CertificateChooser;
import com.bravavex.jpdf.gui.dialog.CertificateChooserDialog;
import com.bravavex.jpdf.gui.view.print.PagePrintable;
import com.bravavex.jpdf.handler.BaseHandler;
import com.bravavex.jpdf.handler.ExportHandler;
import com.bravavex.jpdf.handler.FormHandler;
import com.bravavex.jpdf.handler.HandlerRegistry;
import com.bravavex.jpdf.handler.ImageCatalog;
import com.bravavex.jpdf.handler.MetadataHandler;
import com.bravavex.jpdf.handler.NamedHandler;
import com.bravavex.jpdf.handler.ColorHandler;
import com.bravavex.jpdf.handler.LinkHandler;
import com.bravavex.jpdf.handler.PageTree;
import com.bravavex.jpdf.handler.ActionHandler;
import com.bravavex.jpdf.handler.SignatureHandler;
import com.bravavex.jpdf.handler.ValueFactory;
import com.bravavex.jpdf.support.cleanup.Disposable;
import com.bravavex.jpdf.viewer.CertificateManager;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * PDF document. This class represents a PDF document and provides access to
 * meta-information of the document.
 */
public final class PdfDocument implements Pageable {

    private PageContent xrefTable = null;
    protected int mode;
    private PdfHeader trailer;
    public DocumentHolder infoDict = null;
    public DocumentHolder rootDict = null;
    public DocumentHolder pagesDict = null;
    public DocumentHolder namesDict = null;
    public DocumentHolder outlinesDict = null;
    public DocumentHolder pageLabelsDict = null;
    public DocumentInfo pageTree = null;
    public PageGeometry acroFormDict = null;
    private boolean initialized = false;
    private ByteSource dataSource;
    private PageSetup settings = new PageSetup();
    private SoftReference cachedReader = null;
    private boolean cachedReadOnly = false;
    private ErrorHandler errorHandler;
    private ObjectCache objectCache = new ObjectCache();
    private com.bravavex.jpdf.PdfDocument listener;
    private boolean readOnly = false;
    private String documentId = null;
    private HandlerRegistry objectResolver;
    private ArrayList disposables = new ArrayList();
    // the page objects this copy has marked with the evaluation cross (PdfDictionary2.setOptions)
    final java.util.Set markedPages = new java.util.HashSet();

    /**
     * Creates an empty PDF document.
     * 
     * @exception IOException
     * @exception PdfException
     */
    public PdfDocument() throws IOException, PdfException {
	this((ByteSource) null);
    }

    /**
     * Opens a new PDF document.
     * 
     * @param source
     *            Data source providing the contents of the PDF file. If source
     *            is null, the document is created empty.
     * @exception IOException
     * @exception PdfException
     */
    public PdfDocument(ByteSource source) throws IOException, PdfException {
	this(source, new PageSetup());
    }

    /**
     * Opens a new PDF document.
     * 
     * @param source
     *            Data source providing the contents of the PDF file. If source
     *            is null, the document is created empty.
     * @param settings
     *            The settings for the document.
     * @exception IOException
     * @exception PdfException
     */
    public PdfDocument(ByteSource source, PageSetup settings) throws IOException,
	    PdfException {
	this(source, settings, new DefaultErrorHandler());
    }

    /**
     * Opens a new PDF document.
     * 
     * @param source
     *            Data source providing the contents of the PDF file. If source
     *            is null, the document is created empty.
     * @param settings
     *            The settings for the document.
     * @param handler
     *            Handler for errors.
     * @exception IOException
     * @exception PdfException
     */
    public PdfDocument(ByteSource source, PageSetup settings, ErrorHandler handler)
	    throws IOException, PdfException {
	initialize(source, settings, handler);
    }

    /**
     * Opens a new PDF document.
     * 
     * @param file
     *            File containing the PDF document.
     * @exception IOException
     * @exception PdfException
     */
    public PdfDocument(File file) throws IOException, PdfException {
	this(new FileStore(file), new PageSetup());
    }

    /**
     * Opens a new PDF document.
     * 
     * @param file
     *            File containing the PDF document.
     * @param hints
     *            The settings for the document.
     * @exception IOException
     * @exception PdfException
     */
    public PdfDocument(File file, PageSetup hints) throws IOException,
	    PdfException {
	this(new FileStore(file), hints);
    }

    /**
     * Opens a new PDF document.
     * 
     * @param file
     *            File containing the PDF document.
     * @param hints
     *            The settings for the document.
     * @param errs
     *            Handler for errors (may be null)
     * @exception IOException
     * @exception PdfException
     */
    public PdfDocument(File file, PageSetup hints, ErrorHandler errs)
	    throws IOException, PdfException {
	this(new FileStore(file), hints, errs);
    }

    public PdfDocument(PageSetup settings) throws IOException, PdfException {
	this((ByteSource) null, settings);
    }

    /**
     * Dispose of the document (free up resources)
     *
     * @exception IOException An error occurred
     */
    public void dispose() throws IOException {
	ArrayList list = getDisposables();
	for (int i = list.size(); --i >= 0;) {
	    Disposable hpdf_disposable = (Disposable) list.get(i);
	    hpdf_disposable.dispose();
	}
	list.clear();
	if(xrefTable != null) {
	    xrefTable.reset();
	    xrefTable = null;
	}
	if(errorHandler != null) {
	    errorHandler = null;
	}
	clearReaderCache();
	clearObjectCache();
	trailer = null;
	if(dataSource!=null) {
	    dataSource.close();
	    dataSource = null;
	}
	infoDict = null;
	rootDict = null;
	pagesDict = null;
	namesDict = null;
	outlinesDict = null;
	pageLabelsDict = null;
	pageTree = null;
	acroFormDict = null;
    }
    
    @Override
    protected void finalize() throws Throwable {
	super.finalize();
	dispose();
    }

    private PdfValue resolveObject(PdfIndirectReference index, Defaults hints)
	    throws IOException, PdfException {
	PdfValue result = xrefTable.getObject(index);
	if (result != null) {
	    ValueResolver hp = ValueResolver.getInstance();
	    PdfValue res = hp.resolve(result, hints);
	    if (result != res) {
		xrefTable.resolve(res);
		result = res;
	    }
	    return result;
	}
	result = objectCache.lookup(index);
	if (result != null) {
	    ValueResolver hp = ValueResolver.getInstance();
	    PdfValue res = hp.resolve(result, hints);
	    if (result != res) {
		objectCache.add(res);
		result = res;
	    }
	    return result;
	}

	ContentState data = getXrefTable().getState(index);
	if (data.isActive()) {
	    if (data.getIndex() == 0) {
		return null;
	    }
	    ObjectParser parser = ObjectParser.getInstance();
	    result = parser.parseAt(this, data.getIndex(), hints);

	} else if (data.isDone()) {
	    result = ((PdfStream2)getPageObject(data.getIndex())).readAt(data.getGeneration());

	} else if (data.isIdle()) {
	    return null;

	} else {
	    throw new PdfException(stringTable[0]
		    + data.getState());
	}
	ValueResolver hp = ValueResolver.getInstance();
	result = hp.resolve(result, hints);

	result.setValue(this);
	result.setParent((PdfValue) null);

	if (!data.isDone() && isModified()) {
	    result = getXrefTable().getContext().decrypt(result);
	    result.setValue(this);
	}
	
	if(result.isNull()) {
	   result.setDirty(false);
	   xrefTable.resolve(result);
	} else {
	   objectCache.add(result);
	}
	return result;
    }

    /**
     * Report an error
     * 
     * @param error
     *            The error
     */
    public void report(ErrorMessage error) {
	ErrorHandler handler = errorHandler;
	if (handler != null) {
	    errorHandler.report(error);
	}
    }

    public ArrayList getDisposables() {
        return disposables;
    }

    /**
     * Get the data source for the document
     * 
     * @return The data source
     */
    public ByteSource getDataSource() {
	return dataSource;
    }

    // Reuses the softly cached writer unless a modifiable one is needed and the cached one is not.
    private OutputBuffer openReader(boolean modifiable) throws IOException,PdfException {
	if (cachedReader != null) {
	    OutputBuffer reader = (OutputBuffer) cachedReader.get();
	    if (reader != null && (!modifiable || cachedReadOnly)) {
		return reader;
	    }
	}
	OutputBuffer reader = xrefTable.getImageData(modifiable);
	cachedReader = new SoftReference(reader);
	cachedReadOnly = modifiable;
	return reader;
    }

    /**
     * Get the cross reference table with trailer.
     * 
     * @return The cross reference table.
     */
    public PageContent getXrefTable() {
	return xrefTable;
    }
    /** What the renderer keeps on the document: the options of the page it renders. */
    public static final class RenderContext {
	public com.bravavex.jpdf.render.RenderOptions renderOptions;
    }

    private final RenderContext renderContext = new RenderContext();

    public RenderContext getRenderContext() {
	return renderContext;
    }

    /**
     * This method returns the document mode. It is zero for a document
     * created empty and after the document has been saved.
     * 
     * @return The document mode.
     * @see #getSettings
     */
    public int getMode() {
    	return mode;
    }

    /**
     * This method returns the header of the document.
     * 
     * @return The header or null after the document has been disposed.
     */
    public PdfHeader getTrailer() {
	return trailer;
    }

    /**
     * This method returns the document identifier computed from the hash of
     * the document ID. The length of the returned string is undefined.
     * 
     * @return The document ID or null.
     */
    public String getDocumentId() {
	if (documentId == null) {
	    try {
		PdfString id2 = xrefTable.getValue();
		if (id2 == null) {
		    xrefTable.flush();
		    id2 = xrefTable.getValue();
		}
		documentId = String.valueOf(id2.toString().hashCode());
	    } catch (Exception e) {
		DebugLog.sendMessageChecked(stringTable[7],
			(stringTable[6] + e.toString()));
		return null;
	    }
	}
	return documentId;
    }

    /**
     * Returns the part of the document registered under the specified name.
     * 
     * @param name
     *            The name of the desired object.
     * @param loadForEdit
     *            load the value(s) for edit
     * @return The class corresponding to the object
     * @exception PdfException
     */
    BaseHandler lookup(String name, boolean loadForEdit)
	    throws PdfException {
	return objectResolver.findHandler(name, loadForEdit);
    }

    /**
     * Get the document catalog.
     * 
     * @return The document catalog.
     * @exception PdfException
     * @see #loadCatalog
     */
    public PageTree getCatalog() throws PdfException {
	return loadCatalog(false);
    }

    /**
     * Loads the document catalog.
     * 
     * @param loadForEdit
     *            Load value for modification.
     * @return Document catalog or null
     * @exception PdfException
     */
    public PageTree loadCatalog(boolean loadForEdit)
	    throws PdfException {
	return (PageTree) lookup(stringTable[12], loadForEdit);

    }

    /**
     * This method returns the page tree of the document.
     * 
     * @return The page tree or null.
     * @exception PdfException
     */
    public PageTree getPageTree() throws PdfException {
	return (PageTree) lookup(stringTable[11], false);
    }

    /**
     * This method returns the document info dictionary of the document.
     * 
     * @return The info dictionary or null
     * @exception PdfException
     */
    public MetadataHandler getInfo() throws PdfException {
	return (MetadataHandler) lookup(stringTable[4], false);
    }

    public LinkHandler getNames() throws PdfException {
	return (LinkHandler) lookup(stringTable[18], false);
    }

    public ActionHandler getPages() throws PdfException {
	return (ActionHandler) loadPages(false);
    }

    public ActionHandler loadPages(boolean loadForEdit) throws PdfException {
	return (ActionHandler) lookup(stringTable[32], loadForEdit);
    }

    /**
     * This method returns the named objects dictionary of the document.
     * 
     * @return The named objects dictionary or null.
     * @exception PdfException
     */
    public ColorHandler getNamedObjects() throws PdfException {
	return (ColorHandler) lookup(stringTable[1], false);
    }

    /**
     * Returns the destinations dictionary
     * 
     * @return The dictionary or null
     * @exception PdfException
     */
    public SignatureHandler getDests() throws PdfException {
	return (SignatureHandler) lookup(stringTable[10], false);
    }

    public ExportHandler getFormFields() throws PdfException {
	return (ExportHandler) lookup(stringTable[17], false);
    }

    /**
     * Get the document AcroForm dictionary root
     * 
     * @return The dictionary or null
     * @exception PdfException
     * @see #loadAcroForm
     */
    public ImageCatalog getAcroForm() throws PdfException {
	return (ImageCatalog) lookup(stringTable[30], false);
    }

    /**
     * Load the document AcroForm dictionary
     * 
     * @param loadForEdit true if the tree for editing purposes is requested
     * @return The dictionary or null
     * @exception PdfException
     */
    public ImageCatalog loadAcroForm(boolean loadForEdit) throws PdfException {
	return (ImageCatalog) lookup(stringTable[30], loadForEdit);
    }

    public NamedHandler getAnnotations() throws PdfException {
	return (NamedHandler) lookup(stringTable[31], false);
    }

    /**
     * Returns the handler that sets the values of the form fields.
     * 
     * @return The handler
     */
    public FormHandler getFormHandler() {
	return new FormHandler(this);
    }
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.print.Pageable#getNumberOfPages()
     */
    public int getNumberOfPages() {
	try {
	    return getXrefTable().getDictionary().getOutlines().getCount();
	} catch (IOException ex) {
	    return 0;
	} catch (PdfException ex) {
	    return 0;
	}
    }

    public PageFormat getPageFormat(int index)
	    throws IndexOutOfBoundsException {
	try {
	    PageTree root = loadCatalog(true);
	    PdfDictionary2 page = root.getPage((index + 1));
	    PageFormat pg = page.getPageFormat();
	    return pg;
	} catch (IOException ex) {
	    throw new IndexOutOfBoundsException(ex.toString());
	} catch (PdfException ex) {
	    throw new IndexOutOfBoundsException(ex.toString());
	}
    }

    public PdfValue getPageObject(int pageNumber) throws IOException, PdfException {
	final PdfIndirectReference pageRef = xrefTable.getEntry(pageNumber);
	if (pageRef == null)
	    return PdfNull.NULL;
	return getObject(pageRef);
    }

    /**
     * Get the PDF object for the reference by resolving any indirect references
     * 
     * @param ref
     *            A reference
     * @return An object
     * @exception PdfException
     */
    public PdfValue getObject(PdfIndirectReference ref) throws IOException, PdfException {
	return loadObject(ref, Defaults.DEFAULT);
    }

    public PdfValue loadObject(PdfIndirectReference ref, Defaults defaultsProvider)
	throws IOException, PdfException {
	PdfValue rv = resolveObject(ref, defaultsProvider);
	if (rv != null) {
	    final PdfIndirectReference rvRef = rv.getReference();
	    if (rvRef != null && ref.getNumber() == rvRef.getNumber()) {
		return rv;
	    }
	}
	report(new ErrorMessage(stringTable[19], 
		stringTable[20]
		    + ref
		    + stringTable[21]));
	return rv;
    }

    /**
     * Returns the flags of the security handler, or the default flags for the
     * header version if no security handler is set.
     * 
     * @return The flags
     * @exception IOException
     * @exception PdfException
     */
    public Flags getDefaultPageSize()
	    throws IOException, PdfException {
	SecurityHandler securityHandler = xrefTable != null ? xrefTable.getContext()
		: null;
	if (securityHandler == null) {
	    float pi = getTrailer().getVersion();
	    return FlagFactory.getInstance().createForRatio(pi);
	} else {
	    return securityHandler.getKeyProvider();
	}
    }

    /**
     * Gets the settings for the document
     * 
     * @return The setting
     */
    public PageSetup getSettings() {
	return settings;
    }

    /**
     * Return an Printable instance for the given page number. This method gets called using values between 0 and 
     * {@link java.awt.print.Pageable#getNumberOfPages()}-1
     * @param pageIndex The page number. 
     * @return The printable for the page
     * @throws IndexOutOfBoundsException
     */
    public Printable getPrintable(int pageIndex)
	    throws IndexOutOfBoundsException {
	try {
	    getNamedObjects();
	    PageTree root = loadCatalog(true);
	    PdfDictionary2 page = root.getPage((pageIndex + 1));
	    return new PagePrintable(
		    page);
	} catch (IOException ex) {
	    throw new IndexOutOfBoundsException(ex.toString());
	} catch (PdfException ex) {
	    throw new IndexOutOfBoundsException(ex.toString());
	}
    }

    public com.bravavex.jpdf.PdfDocument getListener() {
	return listener;
    }

    /**
     * @return the number of entries in the xref-table
     * @throws PdfException
     * @throws IOException
     */
    public int countXrefEntries() throws IOException, PdfException {
	int localmode = getMode();
	if (hasIncrementalUpdates()) {
	    OutputBuffer hpdfWriter = openReader(false);
	    localmode += hpdfWriter.count();
	}
	return localmode;
    }

    private void initialize(ByteSource dataSource, PageSetup settings, ErrorHandler errorHandler)
	    throws PdfException, IOException {
	this.errorHandler = errorHandler;
	this.settings = settings;
	this.dataSource = dataSource;
	objectResolver = new HandlerRegistry(this);
	boolean readOnly = dataSource==null||dataSource.length()==0;
	this.readOnly = readOnly;
	ColorSpaceFactory.getInstance().createColorSpace(this, PdfNames.DEFAULT_COLOR_SPACE);
	ColorSpaceFactory.getInstance().createColorSpace(this, PdfNames.ALTERNATE_COLOR_SPACE);
	
	if (readOnly) {
	    createStructure(settings);
	} else {
	    try {
		dataSource.open();
		setMode(dataSource.length());
	    
		trailer = new PdfHeader(dataSource);
		
		if (xrefTable == null) {
		    try {
			xrefTable = new ContentStreamReader(this, false);
			xrefTable.flush2();
		    } catch (Exception xe) {
			if (xe instanceof PdfSecurityException)
			    throw (PdfSecurityException) xe;
			try {
			    xrefTable = new XrefTable(this, false);
			    xrefTable.flush2();
			} catch (PdfException ex1) {
			    if (ex1.getMessage().indexOf(stringTable[27]) >= 0) {
				throw ex1;
			    }
			    report(new ErrorMessage(
				    stringTable[29], 
				    stringTable[28]
					+ getDataSource().getPath() + stringTable[26]));
			    xrefTable.load();
			} catch (IOException ex1) {
			    report(new ErrorMessage(
				    stringTable[29], 
				    stringTable[28]
					+ getDataSource().getPath() + stringTable[26]));
			    xrefTable.load();
			}
		    }
		} else {
		    xrefTable.flush2();
		}
	    
		SecurityHandler security = xrefTable.getContext();
		if (security != null) {
		    EncryptionDictionary enc = xrefTable
			    .getState();
		    Valued keys = this.settings.valued;
	    	    try {
		        security.initialize(keys, enc);
		    } catch (AuthenticationException bop1) {
			if(this.settings.isInteractive()) {
			    authenticate(security, enc, keys, bop1);
			} else {
			    throw bop1;
			}
		    }
		}
		if (xrefTable.getDictionary() == null)
		    throw new PdfParseException("No document catalog");
		
	    } catch (IOException ex) {
		dispose();  /* release the resources before rethrowing */
		throw ex;
	    } catch (PdfException ex) {
		dispose();
		throw ex;
	    }
	}

	if (!initialized) {
	    ValueFactory svFactory = ValueFactory.getInstance();
	    rootDict = svFactory.create(4, this);
	    outlinesDict = svFactory.create(7, this);
	    pagesDict = svFactory.create(1, this);
	    infoDict = svFactory.create(3, this);
	    namesDict = svFactory.create(6,
		    this);
	    pageTree = (DocumentInfo) svFactory.create(2,
		    this);
	    acroFormDict = (PageGeometry) svFactory
		    .create(5, this);
	    pageLabelsDict = svFactory.create(8, this);
	}

	if (getXrefTable().isEmpty()) {
	    PdfPage3 nodeGiver = getXrefTable().getDictionary()
		    .getAcroForm();
	    if(nodeGiver!=null&&nodeGiver.isHidden()) {
		nodeGiver.removeUnused();
	    }
	}
    }

    private void createStructure(PageSetup settings) throws PdfException, IOException {
	trailer = new PdfHeader();

	if (settings.getXrefMode() == '1') {
	    xrefTable = new ContentStreamReader(this, true);
	    XrefStream arrayHelper = new XrefStream();
	    arrayHelper.setType(PdfNames.XREF);
	    flushObject(arrayHelper);
	    xrefTable.setOwner((StreamState) arrayHelper);
	    trailer.setVersion(1.5f);
	} else if (settings.getXrefMode() == '0') {
	    xrefTable = new XrefTable(this, true);
	    TrailerDict trailerHelper = new TrailerDict();
	    trailerHelper.setValue(this);
	    xrefTable.setOwner((StreamState) trailerHelper);
	    float pi = settings.getVersion();
	    trailer.setVersion(pi);
	} else {
	    throw new PdfException(stringTable[25]);
	}
	setMode(0);

	documentId = null;

	PdfFontDictionary font = new PdfFontDictionary();
	font.setFontFile();
	font.setMissingWidth(new PdfString(stringTable[24]));
	flushObject(font);
	xrefTable.setString(font);
	xrefTable.flush();
	PageTreeNode mediaBox = new PageTreeNode();
	flushObject(mediaBox);
	mediaBox.setCount(0);
	mediaBox.setKids(new PdfArray());
	PdfPage4 pageDict = new PdfPage4();
	flushObject(pageDict);
	pageDict.removeFlag();
	pageDict.setUserUnit(trailer.getVersion());
	pageDict.setOutlines(mediaBox);
	xrefTable.setDictionary(pageDict);

	Fielded hdbak = getSettings().getEncryptionParameters();
	if (hdbak != null) {
	    applySecurity(hdbak);
	}
    }

    private void applySecurity(Fielded parms) throws IOException, PdfException {
	if (!getDefaultPageSize().isClosedPath())
	    throw new PdfException(stringTable[3]);
	SecurityHandler security = xrefTable
		.getContext();
	if (security != null)
	    throw new PdfException(stringTable[2]);
	EncryptionDictionary enc = new EncryptionDictionary();
	flushObject(enc);
	SecurityHandler2 sec;
	if (settings.getXrefMode() == '1') {
	    sec = new AesSecurityHandler(settings, enc);
	} else if (settings.getEncryptionMode() == 'B') {
	    sec = new AesSecurityHandler(settings, enc);
	} else {
	    sec = new SecurityHandler2(settings, enc);
	}
	xrefTable.setState(enc);
	xrefTable.setContext(sec);
    }

    public boolean isModified() {
	return getXrefTable().isClosed();
    }

    /**
     * Is this document created without readable content
     * 
     * @return True, if the document has no data source or the data source
     *         reports mode zero
     */
    public boolean isReadOnly() {
	return readOnly;
    }

    /**
     * Does this document have incremental updates
     * 
     * @return True, if the document has incremental updates
     */
    public boolean hasIncrementalUpdates() {
	return xrefTable != null ? xrefTable.isDirty() : false;
    }

    /**
     * Clears the cache of stored objects
     */
    public void clearObjectCache() {
	objectCache.clear();
    }

    /**
     * Flush the changes in the given object to the cross reference table.
     * 
     * @param value
     *            A 'dirty' object
     * @return flushed reference
     * @exception PdfException
     * @exception IOException
     */
    public PdfIndirectReference flushObject(PdfValue value)
	    throws PdfException, IOException {
	if (TrailerDict.isStreamType(value)) {
	    return null;
	} else {
		clearReaderCache();
		if(value.isIndirect()) objectCache.remove(value.getReference()); 
		return xrefTable.resolve(value);
	}
    }

    /**
     * Deletes an object from the document
     * 
     * @param val
     *            An indirect object
     * @exception PdfException
     */
    public void deleteObject(PdfValue val) throws PdfException {
	if(!val.isIndirect()) {
	    throw new PdfException(stringTable[5]);	
	}
	clearReaderCache();
	final PdfIndirectReference valRef = val.getReference();
	xrefTable.free(valRef);
	objectCache.remove(valRef);
    }

    private void clearReaderCache() {
	if (cachedReader != null) {
	    cachedReader.clear();
	}
	cachedReader = null;
	cachedReadOnly = false;
    }

    /**
     * Save changes made to an open document
     * 
     * @exception IOException
     * @exception PdfException
     */
    public void saveChanges() throws IOException, PdfException {
	if (dataSource == null) {
	    throw new PdfException(stringTable[13]);
	}
	if (!hasIncrementalUpdates() && getMode() != 0) {
	    return;
	}
	if (DebugLog.debugEnabled) {
	    DebugLog.dispatchMessage(
		    stringTable[7],
		    (stringTable[14]));
	}

	OutputBuffer xrefWriter = openReader(true);
	dataSource.write(xrefWriter.getBuffers());
	dataSource.close();
	xrefTable.setStyle(objectCache);
	clearReaderCache();
	setMode(0);
	initialize(dataSource, settings, errorHandler);
    }

    /**
     * Save a copy of the current document.
     * 
     * @param dest
     *            Destination file
     * @exception IOException
     * @exception PdfException
     */
    public void saveAs(File dest) throws IOException, PdfException {
	boolean error = dest.exists();
	if (error) {
	    long l = dest.length();
	    if (l > 0) {
		throw new IOException(
			(stringTable[16])
			    + dest
			    + (stringTable[15]));
	    }
	}
	if (!readOnly) {
	    InputStream in = dataSource.openInputStream();
	    FileOutputStream out = new FileOutputStream(dest);
	    try {
		StreamUtils.copy(in, out);
	    } finally {
		if (in != null)
		    in.close();
		if (in != null)
		    out.close();
	    }
	    dataSource.close();
	}
	dataSource = new FileStore(dest, false);
	dataSource.open();
	saveChanges();
    }

    /**
     * Saves this document to the dest file, copies its pages into a new
     * document stored there and reopens this document from the dest file.
     * 
     * @param dest
     *            Destination file
     * @exception NumberFormatException
     * @exception IOException
     * @exception PdfException
     */
    public void copyTo(File dest) throws NumberFormatException,
	    IOException, PdfException {
	PageSetup tmp = getSettings();
	PdfDocument newpdf = new PdfDocument(tmp);
	newpdf.saveAs(dest);
	newpdf.loadPages(true).copyFrom(this, -1);
	newpdf.dispose();
	ErrorHandler tmpa = errorHandler;

	dispose();
	initialize(new FileStore(dest), tmp, tmpa);
    }

    /**
     * Saves the document into a given file.
     * 
     * @param file
     *            A destination file
     * @exception IOException
     * @exception PdfException
     */
    public void saveToFile(File file) throws IOException, PdfException {
	if (dataSource == null) {
	    file.delete();
	    if (file.exists()) {
		throw new IOException(
			(stringTable[23])
				+ file + (stringTable[22]));
	    }
	    dataSource = new FileStore(file, false);
	    dataSource.open();
	    saveChanges();
	    return;
	}
	FileOutputStream out = new FileOutputStream(file);
	writeTo(out);
	out.close();
    }

    /**
     * Write the document to a stream
     * 
     * @param target
     *            Target stream
     * @exception IOException
     * @exception PdfException
     */
    public void writeTo(OutputStream target) throws IOException, PdfException {
	if (DebugLog.debugEnabled) {
	    DebugLog.dispatchMessage(stringTable[7],
		    (stringTable[33]));
	}
	if (dataSource != null) {
	    InputStream in = dataSource.openInputStream();
	    try {
		StreamUtils.copy(in, target);
	    } finally {
		if (in != null)
		    in.close();
	    }
	}
	if (!hasIncrementalUpdates() && getMode() != 0) {
	    return;
	}
	OutputBuffer hb = openReader(true);
	ArrayList sections = hb.getBuffers();
	for (int i = 0; i < sections.size(); i++) {
	    ByteArrayBuilder sb = (ByteArrayBuilder) sections.get(i);
	    target.write(sb.getBuffer(), 0, sb.getLength());
	}
    }

    /**
     * Sets a new error handler
     * 
     * @param errorHandler
     *            New routine
     */
    public void setErrorHandler(ErrorHandler errorHandler) {
	this.errorHandler = errorHandler;
    }

    private void setMode(int mode) {
	this.mode = mode;
    }

    public void setSettings(PageSetup settings) {
	this.settings = settings;
    }

    public void setListener(com.bravavex.jpdf.PdfDocument listener) {
	this.listener = listener;
    }

    // Asks the user for a password or a certificate and retries the authentication.
    private void authenticate(SecurityHandler securityHandler, 
	    EncryptionDictionary encDict, Valued cUserKeys, AuthenticationException ex) throws AuthenticationException,
	    PdfException, IOException {
	Valued userKeys = cUserKeys;
	boolean cert = false;
	if (securityHandler.getKeyLength() == 33) {
	    String text = JOptionPane.showInputDialog(stringTable[9]);
	    if (text == null)
		cert = true;
	    else
		userKeys = new NamedValue(text);
	} else {
	    CertificateManager hpdfLocalCertsAPI = CertificateManager.getInstance();
	    try {
		KeyStore isAdobeKeysStore = hpdfLocalCertsAPI.getKeyStore();
		if (isAdobeKeysStore.size() == 0) {
		    throw new AuthenticationException(stringTable[8]);
		}
		CertificateChooser pcw = new CertificateChooserDialog(null); 
		pcw.setKeyStore(isAdobeKeysStore);
		if (pcw.showDialog() != 0) {
		    cert = true;
		} else {
		    String alias = pcw.getSelectedAlias();
		    PrivateKey key = (PrivateKey) isAdobeKeysStore.getKey(alias, 
			    pcw.getPassword());
		    Certificate certificate = isAdobeKeysStore
			    .getCertificate(alias);
		    userKeys = new CertifiedValues(key, certificate);
		}

	    } catch (KeyStoreException ke) {
		throw new AuthenticationException(ke);
	    } catch (NoSuchAlgorithmException ne) {
		throw new AuthenticationException(ne);
	    } catch (CertificateException ce) {
		throw new AuthenticationException(ce);
	    } catch (UnrecoverableKeyException ue) {
		throw new AuthenticationException(ue);
	    }
	}
	if (cert) {
	    throw ex;
	}

	settings.valued = userKeys;
	securityHandler.initialize(userKeys, encDict);
    }
    
    public String toString() {
	return getDocumentId();
    }

    /** Reverses the XOR masking of a string table entry. */
    private static String decode(String masked) {
	char[] chars = masked.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 20;
		break;
	    case 1:
		key = 9;
		break;
	    case 2:
		key = 4;
		break;
	    case 3:
		key = 69;
		break;
	    default:
		key = 116;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }
    
    private static final String[] stringTable = new String[] { decode(""),
	"Printing",
	decode(""),
	decode(""),
	"Security",
	decode(""),
	decode(""),
	decode(""),
	decode(""),
	"Password:",
	"Signatures",
	"Catalog",
	"Catalog",
	decode(""),
	decode(""),
	decode(""),
	decode(""),
	"Export",
	"Names",
	decode(""),
	decode(""),
	decode(""),
	decode(""),
	decode(""),
	"jpdf",
	decode(""),
	decode(""),
	"security handler",
	decode(""),
	decode(""),
	"Images",
	"Annotations",
	"Pages",
	decode("") };

}

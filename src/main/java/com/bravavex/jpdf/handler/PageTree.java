package com.bravavex.jpdf.handler;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.AcroFormFields;
import com.bravavex.jpdf.core.DictionaryResolver;
import com.bravavex.jpdf.core.FontDescriptor;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PageTreeNode;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.action.ActionList;
import com.bravavex.jpdf.action.CalcFunction;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.ValueResolver;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.graphics.PageModel;
import com.bravavex.jpdf.objects.PrintOptions;
import com.bravavex.jpdf.pdfobject.ContentLoader;
import com.bravavex.jpdf.pdfobject.PdfObjectConverter;
import com.bravavex.jpdf.sort.NodeAccess;
import com.bravavex.jpdf.sort.SortNodeBase;
import com.bravavex.jpdf.sort.SortedMapApi;
import com.bravavex.jpdf.xref.PageContent;
import com.bravavex.jpdf.tree.PdfNodeFinder;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PageTree extends BaseHandler {
    public static final String subtype;
    static Class pageClass;
    static Class pageBoxClass;
    
    /**
     * Construction.
     */
    PageTree(final PdfDocument doc) {
        super(doc);
    }

    /**
     * Appens the page to the end.
     * 
     * @param page the page to append to the end.
     * @throws IOException 
     * @throws PdfException
     */
    public void appendPage(final PdfDictionary2 page)
                                throws PdfException, IOException {
        final PdfPage4 catalog = document.getXrefTable().getDictionary();
        final PageTreeNode root = catalog.getOutlines();
        final PdfArray kids = root.getKids();
        kids.add(page);
        page.setParentNode(root);
        root.updateCount(1);
        page.setPageNumber(root.getCount());
    }

    /**
     * Inserts the page at the specified position.
     * 
     * @param page the page to insert in between the existing pages at
     * the specified position.
     * @param position the one-based position, from one up to the page
     * count plus one. An exception is thrown for other positions.
     * @throws PdfException
     * @throws IOException 
     */
    public void insertPage(final PdfDictionary2 page, final int position)
                                throws PdfException, IOException {
        final PdfPage4 catalog = document.getXrefTable().getDictionary();
        final PageTreeNode root = catalog.getOutlines();
        final int size = root.getCount();
        if (position == 1) {
            // Insert at the head.
            final PdfArray kids = root.getKids();
            kids.setItem(/* position */ 0, page);
            root.updateCount(1);
            page.setParentNode(root);
            return;
        }

        if (position == size + 1) {
            // Append to the end.
            appendPage(page);
            return;
        }

        if (position <= 1 || position > size) {
            throw new PdfException(getString(0) + position);
        }

        // Get the current page at the specified positions.
        final PdfDictionary2 current = getPage(position);
        final PageTreeNode parent = current.getParentNode();
        final PdfArray kids = parent.getKids();

        // Place the page at the current page's index in the array.
        final int index = kids.indexOf(current.getReference());
        kids.setItem(index, page);

        // Mark the new parent of the inserted page.
        page.setParentNode(parent);
        parent.updateCount(1);
    }

    /**
     * Removes the page at the specified one-based position from the page tree.
     */
    public void deletePage(final int position)
                                throws PdfException, IOException {
        final PdfDictionary2 page = getPage(position);
        final PageTreeNode parent = page.getParentNode();
        parent.getKids().removeItem(page);
        parent.updateCount(-1);
    }

    /**
     * Moves the page at the one-based position {@code from} so that it
     * stands at the one-based position {@code to}.
     */
    public void movePage(final int from, final int to)
                                throws PdfException, IOException {
        final PdfDictionary2 page = getPage(from);
        deletePage(from);
        insertPage(page, to);
    }

    /**
     * Appends the page to the end.
     * 
     * @param pages the to insert to the end as new pages.
     * @throws PdfException
     * @throws IOException 
     */
    public void appendPages(PdfDictionary2[] pages)
                                throws PdfException, IOException {
        final PdfPage4 catalog = document.getXrefTable().getDictionary();
        final PageTreeNode root = catalog.getOutlines();
        final PdfArray kids = root.getKids();
        for (int a = 0; a < pages.length; a++) {
            kids.add(pages[a]);
            pages[a].setParentNode(root);
        }
        root.updateCount(pages.length);
    }

    /**
     * Inserts the pages at the specified position.
     * 
     * @param pages an array of pages to insert in between the existing
     * pages at the specified position.
     * @param position the one-based position, from one up to the page
     * count plus one. An exception is thrown for other positions.
     * @throws PdfException
     * @throws IOException 
     */
    public void insertPages(PdfDictionary2[] pages, final int position)
                                throws PdfException, IOException {
        final PdfPage4 catalog = document.getXrefTable().getDictionary();
        final PageTreeNode root = catalog.getOutlines();
        final int size = root.getCount();
        if (position == 1) {
            // Insert at the header.
            for (int a = pages.length - 1; a >= 0; a--) {
                final PdfArray kids = root.getKids();

                // Place the item in the front.
                kids.setItem(/* position */ 0, pages[a]);
                pages[a].setParentNode(root);
            }
            root.updateCount(pages.length);
            return;
        }

        if (position == size + 1) {
            // Append to the end.
            appendPages(pages);
            return;
        }

        if (position <= 1 || position > size) {
            throw new PdfException(getString(0) + position);
        }

        // Get the current page at the specified position.
        final PdfDictionary2 current = getPage(position);
        final PageTreeNode parent = current.getParentNode();
        final PdfArray kids = parent.getKids();

        // Place the pages at the current page's index in the array.
        final int index = kids.indexOf(current.getReference());
        for (int a = pages.length - 1; a >= 0; a--) {
            kids.setItem(index, pages[a]);

            // Mark the new parent of the inserted page.
            pages[a].setParentNode(parent);
        }
        parent.updateCount(pages.length);
    }

    /**
     * Resolves font name for the current page.
     * 
     * @throws IOException 
     * @throws PdfException 
     */
    public PdfName resolveFontName(final PageModel model,
                                                  AbstractFont actualFont)
                                                  throws IOException, PdfException {
        // Handle font resolution for the framed elements,
        // then, for the child pages.
        List resolvedFont = getInheritedList(model);
        AbstractFont found = resolveAttribute(actualFont, resolvedFont);
        if (found == null) {
            resolvedFont = getChildren();
            found = resolveAttribute(actualFont, resolvedFont);
        }

        if (found != null) {
            actualFont = found;
        }

        // Build the font.
        PageDictionary pageDict = model.readPage();
        if (pageDict == null) {
            pageDict = new PageDictionary();
            model.writePage(pageDict);
        }
        final PdfName font = pageDict.addStream(actualFont);
        return font;
    }

    public PdfNodeFinder getPageBox()
                                throws PdfException, IOException {
        return ContentLoader.getInstance().read(getDocument());
    }

    /**
     * Creates the page.
     * 
     * @throws IOException 
     * @throws PdfException 
     * 
     * @return the new page appended to the end.
     */
    public PdfDictionary2 createPage()
            throws IOException, PdfException {
        final PdfDocument pdfDoc = getDocument();
        return appendNewPage(pdfDoc.getSettings().getPageFormat());
    }

    public PdfDictionary2 createPageAt(final int position)
                                throws IOException, PdfException {
        final PdfDocument pdfDoc = getDocument();
        return insertNewPage(pdfDoc.getSettings().getPageFormat(), position);
    }
    
    /**
     * Creates and appends a new page.
     * 
     * @param pageFormat the specified format for the page.
     * @throws IOException 
     * @throws PdfException 
     */
    public PdfDictionary2 appendNewPage(final PageFormat pageFormat)
                                throws IOException, PdfException {
        final PdfDictionary2 page = new PdfDictionary2();
        document.flushObject(page);
        page.setPageFormat(pageFormat);
        appendPage(page);
        return page;
    }

    /**
     * Creates and inserts a new page at the specified position.
     * 
     * @param pageFormat the specified format of the page.
     * @param position the one-based position, from one up to the page
     * count plus one. An exception is thrown for other positions.
     * @return the new page that was created.
     * @throws IOException
     * @throws PdfException
     */
    public PdfDictionary2 insertNewPage(
            final PageFormat pageFormat, final int position)
             throws IOException, PdfException {
        final PdfDictionary2 page = new PdfDictionary2();
        document.flushObject(page);
        page.setPageFormat(pageFormat);
        insertPage(page, position);
        return page;
    }

    /**
     * Returns the one-based position of the specified page. The page
     * is compared by identity with the pages of the PDF document.
     * 
     * @param page the page whose position is to be searched in the
     * page array.
     * @return the position of the specified page, otherwise -1 if the
     * specified page cannot be found.
     * @throws IOException
     * @throws PdfException
     */
    public int indexOf(final PdfDictionary2 page)
                                throws PdfException, IOException {
        final PdfPage4 catalog = document.getXrefTable().getDictionary();
        final PageTreeNode root = catalog.getOutlines();
        final int position = positionOf(root, page, 0);
        if (position < 0) {
            return -position;
        }
        return -1;
    }

    /**
     * Returns the list of resources of the document.
     * 
     * @return List of raw resources.
     * @throws IOException 
     * @throws PdfException 
     */
    public List getChildren()
                                throws IOException, PdfException {
    	return new ResourceList(document);
    }

   
    /**
     * Resolves the font for the model will specified inherited list of
     * attributes.
     * @param child 
     * @throws IOException 
     * @throws PdfException 
     */
    private AbstractFont resolveAttribute(final AbstractFont child,
                                                   final List          coll)
                                                   throws IOException, PdfException {
        // Check the next ancestor.
        for (final Iterator iter = coll.iterator(); iter.hasNext();) {
            // Resolve indirection.
            final PdfIndirectReference ref = (PdfIndirectReference) iter.next();
            AbstractFont ancestor = (AbstractFont) document.getObject(ref);

            // Does the child match this entry?
            if (child.isSameAs(ancestor)) {
                return ancestor;
            }
        }

        // No resolution found.
        return null;
    }

    /**
     * Finds the underlying page model for the specified page tree
     * node.
     *
     * @throws IOException 
     * @throws PdfException 
     */
    public PdfDictionary2 toPage(final PdfValue value)
        throws PdfException, IOException {
        if (value == null) {
            return null;
        }

        // Is the current item a page type?
        if (PdfDictionary2.isPage(value)) {
            // Yes, the current item is of type page.
            return (PdfDictionary2) value;
        }

        // Find from kids.
        final PageTreeNode root = (PageTreeNode) value;
        final PdfArray kids = root.getKids();
        // Only the first child is examined.
        final int size = kids.size();
        for (int a = 0; a < size; a++) {
            PdfValue cc = kids.get(a);
            if (PageTreeNode.isPageTreeNode(cc)) {
                // Find descendant pages.
                return toPage(cc);
            }
            // Return the child elements.
            return (PdfDictionary2) cc;
        }
        return null;
    }

    /**
     * Finds the wrapper element of a given name actual font given
     * name.
     * 
     * @param fontName
     *            the actual font name almost similar to the one seen
     *            in the document.
     * @return handler to the management of the field.
     * @throws PdfException 
     * @throws IOException 
     */
    public PrintOptions getFont(final String fontName)
                                throws PdfException, IOException {
        // Does the document contain any form fields registry object.
        final PdfDocument pdfDoc = getDocument();
        final PdfPage4 getPageModel = pdfDoc.getXrefTable().getDictionary();
        final AcroFormFields fieldStore = getPageModel.getMetadata();
        if (fieldStore == null) {
            throw new PdfException(getString(3) + fontName);
        }

        // Is there a field with the specified name.
        final FontDescriptor field = fieldStore.findField(fontName);
        if (field == null) {
            throw new PdfException(getString(3) + fontName);
        }
        // Return a field wrapper element for dealing with the specified
        // form field.
        return new PrintOptions(fieldStore, field);
    }
    

    /**
     * Returns the name that identifies this handler.
     * 
     * @return the subtype name.
     */
    public String getName() {
        return subtype;
    }
    
    public CalcFunction getLink(final String name)
                                throws PdfException, IOException {
        final PdfDocument pdfDoc = getDocument();
        final PdfPage4 pageProps = pdfDoc.getXrefTable().getDictionary();
        /**
         * Get the NamedDEST object from the page properties.
         */
        DictionaryResolver pr = pageProps.getFont();
        PdfValue param2 = pr == null ? null : pr.resolve(PdfNames.DESTS, new PdfString(name));
        if (param2 == null) {
            return null;
        }

        // The type of the collection can be a dictionary or directly an
        // array. Convert the dictionary to the array form.
        if (PdfDictionary4.isDictionary(param2)) {
            final PdfDictionary4 dict = (PdfDictionary4) param2;
            if (dict.hasKey(PdfNames.DESTINATION)) {
                param2 = dict.getObject(PdfNames.DESTINATION);
            }
            else {
                throw new PdfException(getString(4));
            }
        }
        if (!PdfArray.isArray(param2)) {
            return null;
        }

        final PdfArray dest = (PdfArray) param2;
        return new ActionList(dest);
    }

    /**
     * Collects all the values of the catalog's resolver tree.
     *
     * @throws IOException 
     * @return the collected values, empty if the catalog has no
     * resolver.
     * @throws PdfException 
     */
    public List getAnnotations() throws PdfException, IOException {
    	final PdfDocument pdfDoc = getDocument();
    	final PdfPage4 catalog = pdfDoc.getXrefTable().getDictionary();
        final DictionaryResolver pr = catalog.getFont();
        final List coll = new ArrayList();
        if (pr == null) {
            return coll;
        }
        collectValues(pr.getResources(), coll);
        return coll;
    }

    /**
     * Returns the unwrapped entry of the catalog.
     *
     * @throws IOException 
     * @throws PdfException 
     * @return the unwrapped entry, or {@code null} if the catalog has
     * none.
     */
    public PdfNodeFinder getThumbnail()
                                throws IOException, PdfException {
        final PdfDocument pdfDoc = getDocument();
        final PdfPage4 pageProp = pdfDoc.getXrefTable().getDictionary();
        if (!pageProp.hasColorSpace()) {
            return null;
        }
        final ContentLoader cl = ContentLoader.getInstance();
        return cl.wrapContent(pageProp.getFilter());
    }

    /**
     * Returns the page at the specified n<sup>th</sup> index. The page
     * must be in the range of one to less than or equal to {@code max}.
     * An exception is thrown if the zero or beyond maximum page number
     * is specified.
     * 
     * @param n
     *            the position of the page in between one and less than
     *            or equal to {@code max}.
     * @return the specified page.
     * @throws IOException 
     * @throws PdfException 
     */
    public PdfDictionary2 getPage(final int n)
                                throws IOException, PdfException {
        // Get the main catalog.
        final PageContent xref = document.getXrefTable();
        if (xref == null) {
            throw new PdfException(getString(0) + n);
        }
        final PdfPage4 catalog = xref.getDictionary();
        if (catalog == null) {
            throw new PdfException(getString(0) + n);
        }

        // Check for the correctness of the operation.
        final PageTreeNode root = catalog.getOutlines();
        final int max = root.getCount();
        if (n <= 0 || n > max) {
            throw new PdfException(getString(0) + n);
        }

        final PdfDictionary2 target = findPageIn(root, n - 1, 0);
        if (target != null) {
            // Reset the offset.
            target.setPageNumber(n);
            return target;
        }
        throw new PdfException(getString(0) + n);
    }

    /**
     * Finds the page object at the specified index. The index is zero
     * based.
     * 
     * @param n
     *            the absolute position of the page in the tree
     *            hierarchy.
     * @param treeNode
     *            the first node to search. This parameter must be a
     *            nonnull object.
     * @param offset
     *            the number of pages before the first page of the node.
     * @throws IOException 
     * @throws PdfException 
     */
    private PdfDictionary2 findPageIn(final PageTreeNode treeNode,
                                              final int          n,
                                              int                offset)
                                              throws PdfException, IOException {
        if (n < offset) {
            return null;
        }
        if (n <= offset + treeNode.getCount() - 1) {
            // Get the kids in the tree node.
            final PdfArray kids = treeNode.getKids();
            for (int a = 0; a < kids.size(); a++) {
                // Is the element somewhere in the tree?
                PdfValue cc = kids.get(a, Defaults.DEFAULT);
                if (PageTreeNode.isPageTreeNode(cc)) {
                    // Check the page for all its children.
                    final PageTreeNode branch = (PageTreeNode) cc;
                    if (n <= offset + branch.getCount() - 1) {
                        // The page is somewhere inside the kid.
                        return findPageIn(branch, n, offset);
                    }

                    // Increase the number of pages already visited.
                    offset += branch.getCount();
                    continue;
                }
                else {
                    // Assert that the specified page is the nth page.
                    if (offset == n) {
                        return (PdfDictionary2) cc;
                    }
                }
                offset++;
            }
        }
        return null;
    }

    /**
     * Returns the list of resources of the specified model.
     * @throws IOException 
     * @throws PdfException 
     * 
     * @return the list of resources of the model.
     */
    public List getInheritedList(final PageModel model)
                                throws IOException, PdfException {
    	return new ResourceList(model);
    }

    /**
     * Returns the handler that creates and wraps values of the specified
     * class (actions, form fields, annotations, destinations), or
     * {@code null} if none applies.
     */
    public FunctionHandler getHandler(final Class type) {
        if (com.bravavex.jpdf.dict.PageNode.class.isAssignableFrom(type))
            return com.bravavex.jpdf.dict.PageTreeFactory.getInstance();
        if (com.bravavex.jpdf.annotation.PageNode.class.isAssignableFrom(type))
            return com.bravavex.jpdf.core.annotation2.SignatureFunctionHandler.getInstance();
        if (com.bravavex.jpdf.annotation.Annotation.class.isAssignableFrom(type))
            return com.bravavex.jpdf.annotation.AnnotationFactory.getInstance();
        if (CalcFunction.class.isAssignableFrom(type))
            return com.bravavex.jpdf.action.CalcFunctionFactory.getInstance();
        return null;
    }

    /**
     * Returns the handler for the specified type, or {@code null} if
     * none applies.
     */
    public FunctionHandler asPage(final Class type) {
        // Is the target type supported?
        if (pageClass == null) {
            try {
                pageClass = Class.forName("com.bravavex.jpdf.pdfobject.Dictionary");
            }
            catch (final ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        if (pageClass.isAssignableFrom(type)) {
            return PdfObjectConverter.getInstance();
        }
        if (pageBoxClass == null) {
            try {
                pageBoxClass = Class.forName("com.bravavex.jpdf.core.PdfDictionary2");
            }
            catch (final ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        if (pageBoxClass.isAssignableFrom(type)) {
            return WrapperFactory.getInstance();
        }
        return null;
    }

    /**
     * Returns whether the catalog has the entry read by
     * {@link #getThumbnail()}.
     * 
     * @throws PdfException 
     * @throws IOException 
     */
    public boolean hasContent() throws PdfException, IOException {
        final PdfDocument pdfDoc = getDocument();
        final PdfPage4 catalog = pdfDoc.getXrefTable().getDictionary();
        return catalog.hasColorSpace();
    }

    /**
     * Sets the size on the document's loaded form.
     * 
     * @param w the width.
     * @param h the height.
     * @throws IOException 
     * @throws PdfException 
     */
    public void setSize(final int w, final int h)
                                throws IOException, PdfException {
        final PdfDocument pdfDoc = getDocument();
        pdfDoc.loadAcroForm(true).setSize(w, h);
    }

    private void collectValues(final SortNodeBase node,
                                       final List         res)
                                       throws PdfException, IOException {
        if (node instanceof SortedMapApi) {
            // Collect all the values for all the keys.
            final SortedMapApi keys = (SortedMapApi) node;
            final List keyList = keys.keys();
            if (keyList != null) {
                for (final Iterator iter = keyList.iterator(); iter.hasNext();) {
                    res.add(iter.next());
                }
            }
        }
        if (node instanceof NodeAccess) {
            final NodeAccess node0 = (NodeAccess) node;
            final int size = node0.size();
            for (int a = 0; a < size; a++) {
                final SortNodeBase n = node0.getNode(a);
                collectValues(n, res);
            }
        }
    }

    /**
     * Searches the specified page inside the hierarchy of pages.
     * 
     * @param page
     *            the page to search in the entire hierarchy.
     * @param root
     *            the root tree node.
     * @param n
     *            the initial position to start from.
     * @return the negated one-based position of the page if it was
     *         found, otherwise the number of pages under the node.
     * @throws PdfException 
     * @throws IOException 
     */
    private int positionOf(final PageTreeNode    root,
                                    final PdfDictionary2  page,
                                    final int             n)
            throws PdfException, IOException {
        int sum = 0;
        final PdfArray kids = root.getKids();

        // Iterate through all the child pages.
        for (int a = 0; a < kids.size(); a++) {
            final PdfValue cc = kids.get(a);

            // Is the current item a page type?
            if (PdfDictionary2.isPage(cc)) {
                // Yes, the current page is a leaf node, not under any
                // heirarchy.
                sum++;
                if (cc == page) {
                    return -(n + sum);
                }
                continue;
            }

            // Resolve the kid as a tree node and search inside it.
            final PdfValue resolved = ValueResolver.getInstance().resolve(cc, Defaults.DEFAULT);
            final int p = positionOf((PageTreeNode) resolved, page, n + sum);
            if (p < 0) {
                return p;
            }
            sum += p;
        }
        return sum;
    }
    
    public void removeLink(final String name)
                                throws PdfException, IOException {
        final PdfDocument pdfDoc = getDocument();
        final PageContent xref = pdfDoc.getXrefTable();
        final PdfPage4 catalog = xref.getDictionary();
        /**
         * Get the NamedDEST object from the page properties.
         */
        DictionaryResolver pr = catalog.getFont();
        if (pr == null) {
            return;
        }
        pr.removeEntry(PdfNames.DESTS, new PdfString(name));
    }

    /**
     * Returns the next or previous page of the given page, or
     * {@code null} if there is none.
     */
    public PdfDictionary2 getAdjacentPage(final PdfDictionary2 model,
                                                  final boolean       next)
                                                  throws PdfException, IOException {
        final PageTreeNode tree = model.getParentNode();
        final int pos = tree.getKids().indexOf(model.getReference());
        PdfDictionary2 r = searchPage(tree, next, next != false?pos + 1:pos - 1, true);
        if (r != null) {
            final int off = model.getPageNumber();
            r.setPageNumber(off + (next?1:-1));
        }
        return r;
    }

    private PdfDictionary2 searchPage(final PageTreeNode root,
                                              final boolean      forward,
                                              int                pos,
                                              final boolean      searchParent)
                                              throws PdfException, IOException {
    	PdfArray kids = root.getKids();
        int i = pos;
        while (i >= 0 && i < kids.size()) {
            final PdfValue r = kids.get(i, Defaults.DEFAULT);
            if (PdfDictionary2.isPage(r)) {
                return (PdfDictionary2) r;
            }
            pos = forward != false?0:((PageTreeNode) r).getKids().size() - 1;
            final PdfDictionary2 r1 = searchPage((PageTreeNode) r, forward, pos, false);
            if (r1 != null) {
                return r1;
            }
            i = forward != false?i + 1:i - 1;
        }

        // Do recursion up the parent.
        if (searchParent) {
            final PageTreeNode parent = root.getParentNode();
            if (parent == null) {
                return null;
            }
            pos = parent.getKids().indexOf(root.getReference());
            if (pos == -1) {
                DebugLog.sendCommand(getString(1), getString(2));
            }
            return searchPage(parent, forward, pos + (forward != false?1:-1), true);
        }
        return null;
    }

    /**
     * Sets the link destination for the specified name.
     * 
     * @param name
     *            the locally unqiue identifier of the destination to
     *            resolve.
     * @param dest
     *            the destination to set.
     * @throws IOException 
     * @throws PdfException 
     */
    public void setLink(final String name,
                                final CalcFunction dest)
                                throws PdfException, IOException {
        // Add a new named dest to the collection of named dest.
        final PdfDocument pdfDoc = getDocument();
        final PdfPage4 pageProps = pdfDoc.getXrefTable().getDictionary();
        /**
         * Get the NamedDEST object from the page properties.
         */
        DictionaryResolver pr = pageProps.getFont();
        if (pr == null) {
        	pr = new DictionaryResolver();
        	getDocument().flushObject(pr);
        	pageProps.setFont(pr);
        }
        pr.resolveEntry(PdfNames.DESTS, new PdfString(name), dest);
    }
    
    public void replacePage(final int p,
                                    final PdfDictionary2 model)
                                    throws PdfException, IOException {
        PdfArray kids;
        final PdfDictionary2 model0 = getPage(p);
        final PageTreeNode root = model0.getParentNode();
        kids = root.getKids();
        kids.updateItem(kids.indexOf(model0.getReference()), model);
        model.setParentNode(root);
    }
    
    static {
        subtype = "Catalog";
        final String [] strings = new String[] {
        	"", 	//0
            "",   //1
            "", //2
            "", //3
            "",  //4
            "",    //5
            "",  //6
        };
        for (int i = 0; i < strings.length; i++) {
        	strings[i] = decode(strings [i]);
        }
    	messages = strings;
    }

    // Decodes an encoded literal with the rotating five-key XOR.
    private static String decode(final String s) {
    	char [] chars = s.toCharArray();
    	for (int j = 0; j < chars.length; j++) {
    		int m = j % 5;
    		int key = 0;
    		switch(m) {
    		case 0:
    			key = 0x33;
    			break;
    		case 1:
    			key = 0xC;
    			break;
    		case 2:
    			key = 0x7A;
    			break;
    		case 3:
    			key = 0x79;
    			break;
    		default:
    			key = 0x5F;
    		}
    		chars[j] = (char) ((int)chars[j] ^ key);
    	}
    	return new String(chars).intern();
    }

    private static String getString(final int n) {
        return messages[n];
    }

    private static final String[] messages;
}

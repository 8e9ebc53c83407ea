/*
 * Models one node in a tree of field dictionaries linked by PARENT and KIDS entries. Most
 * attributes are read through getInheritedAttr, which walks up the PARENT chain, and several
 * getters then fall back to the document's AcroForm dictionary. Font, size and color settings live
 * in the DA string: parseContentTokens turns it into a fresh token list on each call, setters edit
 * that list, and storeContentTokens writes it back. Painting calls ensureContents first, so that a
 * border appearance exists before the MK colors are drawn. setHidden2 pushes the NEEDS_APPEARANCE
 * state up through the parents to the form.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.content.FontReference;
import com.bravavex.jpdf.content.PdfColorOperator;
import com.bravavex.jpdf.content.PdfColorRef;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.BorderAppearance;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PageTreeNode;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.dict.Catalog;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.font2.CachedFontObject;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.graphics.PdfGraphics;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class PageNode extends Annotation {

	/**
	 * Single-bit masks for the value read by getFlags; within this class only FLAG_BIT_0 is tested
	 * or changed, by isLocked and setLocked.
	 */
	public static final long FLAG_BIT_24= 0x1000000L;
	public static final long FLAG_BIT_17= 0x20000L;
	public static final long FLAG_BIT_26= 0x4000000L;
	public static final long FLAG_BIT_23= 0x800000L;
	public static final long FLAG_BIT_22= 0x400000L;
	public static final long FLAG_BIT_18= 0x40000L;
	public static final long FLAG_BIT_20= 0x100000L;
	public static final long FLAG_BIT_12= 0x1000L;
	public static final long FLAG_BIT_21= 0x200000L;
	public static final long FLAG_BIT_2= 0x4L;
	public static final long FLAG_BIT_14= 0x4000L;
	public static final long FLAG_BIT_13= 0x2000L;
	public static final long FLAG_BIT_16= 0x10000L;
	public static final long FLAG_BIT_15= 0x8000L;
	public static final long FLAG_BIT_25= 0x2000000L;
	public static final long FLAG_BIT_0= 0x1L;
	public static final long FLAG_BIT_1= 0x2L;
	/**
	 * Same mask value as FLAG_BIT_25.
	 */
	public static final long FLAG_BIT_25_ALIAS = FLAG_BIT_25;
	public static final long FLAG_BIT_19= 0x80000L;
	/**
	 * Indices returned by getPageKindIndex and accepted by setRotation, standing for the names N,
	 * I, O, P and T in the H entry, in that order.
	 */
	public static final int KIND_0= 0;

	public static final int KIND_1= 1;

	public static final int KIND_2= 2;

	public static final int KIND_3= 3;

	public static final int KIND_4= 4;

	/**
	 * Aliases hold the same values as KIND_1, KIND_0 and KIND_2.
	 */
	public static final int KIND_1_ALIAS = KIND_1;

	public static final int KIND_0_ALIAS = KIND_0;

	public static final int KIND_2_ALIAS = KIND_2;

	public static boolean isFlagged(final PdfValue value){

		int t = value.getTypeCode();

		// Keeps only bit 0x200 of the type code. For example, this class's code 17152 is 0x4300;
		// masking gives 0x200, so outside legacy mode the result is true.
		t &= 0x200;

		if (Annotation.legacyMode) return (t & 1) != 0;

		return t == 0 ? false : true;

	}

	public PageNode() {
	}

	/**
	 * Delegates to the superclass copy constructor; copy() relies on it.
	 */
	public PageNode(final PageNode that) {

		super(that);

	}

	/**
	 * Appends to the KIDS array and, when no array exists yet, first stores a new empty one.
	 */
	public void addChild(final PdfValue child) throws PdfException, IOException {

		final PdfArray k= this.getKids();

		PdfArray ka;

		if (!Annotation.legacyMode && k == null)
			this.setKids(ka = new PdfArray());
		else
			ka= k;

		ka.add(child);

	}

	public boolean isEmpty() {
		return false;
	}

	public PdfValue copy() {
		return new PageNode(this);
	}

	/**
	 * Stores a border appearance under CONTENT_REF when the MK dictionary has a contents array or
	 * a thumbnail array but no appearance exists yet. Returns true only if a new appearance was
	 * created. Returns false when there is no MK dictionary.
	 */
	public boolean ensureContents() throws PdfException, IOException {

		boolean changed= false;

		final PdfPage a= this.getAnnots();

		BorderAppearance x= this.getFontCache();

		if (a == null)
			return false;

		PdfArray c= a.getContents();

		if (c != null && x == null) {

			x= new BorderAppearance();
			this.setBorderEffect(x);
			// A new appearance is reset before use, in both branches.
			x.reset();

			changed= true;

		}

		c= a.getThumbnail();

		if (c != null) {

			// Once an appearance exists, whether it was found or created just above, the thumbnail
			// branch leaves it as it is.
			if (x != null)
				return changed;

			x= new BorderAppearance();
			this.setBorderEffect(x);
			x.reset();

			// An appearance created only because of the thumbnail array gets a zero border width.
			x.setBorderWidth(0);

			changed= true;

		}

		return changed;

	}

	/**
	 * Inherited lookup, so a node without its own entry gets the value of its nearest ancestor
	 * that has one.
	 */
	public Catalog getResourceDict() throws IOException, PdfException {
		return (Catalog) getInheritedAttr(PdfNames.RESOURCE_DICT, Defaults.RESOURCE_DICT);
	}

	public Catalog getContentRef() throws IOException, PdfException {
		return (Catalog) getInheritedAttr(PdfNames.CONTENT_REF, Defaults.CONTENT_REF);
	}

	public PdfString getLabel() throws PdfException, IOException {

		final PdfString s= (PdfString) getObject(PdfNames.TU);

		return !Annotation.legacyMode && s == null ? null : s;

	}
	/**
	 * Resolves the MK entry. It is null when absent, and callers test for that before reading
	 * colors or the rotate value.
	 */
	public PdfPage getAnnots() throws PdfException, IOException {

		return (PdfPage) resolveObject(PdfNames.MK, Defaults.PDF_PAGE);

	}

	/**
	 * Uses the node's own style when it has one. Otherwise it scans the kids from last to first
	 * and returns the first non-null style. For example, kids with styles [A, B, null] yield B. A
	 * node with no kids and no style yields null.
	 */
	public PdfDictionary2 getBorderStyle() throws IOException, PdfException {

		final PdfDictionary2 d= super.getBorderStyle();

		if (!Annotation.legacyMode && d == null) {

			PdfDictionary2 result= null;

			if (!Annotation.legacyMode && this.getKidCount() > 0 || Annotation.legacyMode) {
				nextKid: for(int i= !Annotation.legacyMode ? this.getKidCount() - 1 : 0; Annotation.legacyMode || i >= 0; i--) {

					result= this.getKid(i).getBorderStyle();

					if (!Annotation.legacyMode && result != null || Annotation.legacyMode)
						break nextKid;

				}
			}

			return result;

		}

		return d;

	}

	/**
	 * Returns the page number of the dictionary in the P entry, or -1 when the entry is absent.
	 */
	public int getRotation() throws IOException, PdfException {

		PdfValue v= this.getObject(PdfNames.P);

		if (!Annotation.legacyMode) {

			if (v == null)
				return -1;

			v= this.getObject(PdfNames.P);

		}

		return ((PdfDictionary2) v).getPageNumber();

	}

	/**
	 * Reads DA through the parent chain, falling back to the AcroForm's getText2 value. It
	 * tokenizes that string against the border style dictionary, or against page 1 of the catalog
	 * when there is none. Returns null when no string is found, so callers must handle null. Each
	 * call builds a new list, so editing the list changes nothing until storeContentTokens writes
	 * it back.
	 */
	private ArrayList parseContentTokens() throws PdfException, IOException {

		// fall back to the form's default appearance

		PdfString s= (PdfString) this.getInherited(PdfNames.DA);

		if (!Annotation.legacyMode && s == null) {

			final PdfPage3 form= this.getDocument().getXrefTable().getDictionary().getAcroForm();

			if (form != null)
				s= form.getText2();

		}

		if (s != null) {

			final ArrayList r= new ArrayList();

			PdfDictionary2 f= this.getBorderStyle();

			if (!Annotation.legacyMode && f == null)
				f= this.getDocument().loadCatalog(true).getPage(1);

			final ContentReader reader= new ContentReader(
				ByteStrings.toBytes(s.toString()),
				f
			);

			// The reader is closed even when next() throws partway through.
			try {

				PdfObject o;

				while ((o = reader.next()) != null)
					r.add(o);

			} finally {
				reader.close();
			}

			return r;

		}

		return null;

	}

	/**
	 * Looks up the font named in DA, in this order: the resources of the border style dictionary,
	 * then its page tree ancestors, then the DR resources of this node and each field ancestor,
	 * and finally the AcroForm resources. Returns null when DA names no font or no level has it.
	 * getResourceFonts already falls back to the form resources, so the field loop may reach them
	 * before the final step.
	 */
	public AbstractFont findFont() throws IOException, PdfException {

		// get resource name part

		final PdfName key= this.getFontKey();

		if (key == null)
			return null;

		// search in page resources

		final PdfDictionary2 d= this.getBorderStyle();

		AbstractFont result;

		if (d != null) {

			PageDictionary r= d.readPage();

			if (r != null && (result= r.getStream(key)) != null)
				return result;

			// search up hierarchy

			PageTreeNode n= d.getParentNode();

			while (n != null) {

				r= n.getFontCache();

				if (r != null && (result= r.getStream(key)) != null)
					return result;

				n= n.getParentNode();

			}

		}

		// search up field hierarchy

		PageNode p= this;

		while (p != null) {

			final PageDictionary r= p.getResourceFonts();

			if (r != null && (result= r.getStream(key)) != null)
				return result;

			p= p.getParentNode();

		}

		final PdfPage3 form= this.getDocument().getXrefTable().getDictionary().getAcroForm();

		if (form == null)
			return null;

		final PageDictionary r= form.getResources();

		if (r == null)
			return null;

		return r.getStream(key);

	}

	/**
	 * Name from the first font token in DA; null when DA is missing or contains no font token.
	 */
	public PdfName getFontKey() throws IOException, PdfException {

		final ArrayList a= this.parseContentTokens();

		if (a != null) {
			for(int i= 0; i < a.size(); i++) {

				final PdfObject o= (PdfObject) a.get(i);

				if (o instanceof FontReference)
					return((FontReference) o).fontName;

			}
		}

		return null;

	}

	/**
	 * Reads only this node's own DR entry, not an inherited one, and uses the AcroForm resources
	 * when it is absent.
	 */
	public PageDictionary getResourceFonts() throws PdfException, IOException {

		PageDictionary rd= (PageDictionary) this.resolveObject(PdfNames.DR, Defaults.PAGE_DICTIONARY);

		if (!Annotation.legacyMode && rd == null) {

			final PdfPage3 form= this.getDocument().getXrefTable().getDictionary().getAcroForm();

			if (form != null)
				rd= form.getResources();

		}

		return rd;

	}

	public PdfValue getCropBoxRaw() throws PdfException, IOException {
		return this.getInherited(PdfNames.V);
	}

	/**
	 * Inherited FF value. It is 0 when absent, and also when any exception occurs, such as a
	 * non-number value failing the cast.
	 */
	public long getFlags() {
		try {

			final PdfValue v= this.getInherited(PdfNames.FF);

			if (!Annotation.legacyMode && v == null)
				return 0;

			return ((PdfNumber) v).longValue();

		} catch (final Exception e) {
			return 0;
		}
	}

	public PdfName getTypeKey() throws PdfException, IOException {
		return (PdfName) this.getInherited(PdfNames.FT);
	}

	public PdfNumber getIdNumber() throws PdfException, IOException {
		return (PdfNumber) this.getInherited(PdfNames.ID_NUMBER);
	}
	/**
	 * Joins names from the root down with dots, and unnamed nodes add nothing. For example, a root
	 * "a", an unnamed child and a grandchild "b" give "a.b": the child returns the root's "a", and
	 * the grandchild appends ".b".
	 */
	public String getFullName() throws PdfException, IOException {

		// handle dictionary name first

		String name = "";

		final PdfString n= this.getName();

		if (Annotation.legacyMode || n != null)
			name= n.toString();

		// handle parent name

		final PageNode p= this.getParentNode();

		if (Annotation.legacyMode || p == null)
			return name;

		if (!Annotation.legacyMode && name.length() == 0)
			return p.getFullName();

		return p.getFullName() + '.' + name.toString();

	}

	/**
	 * Collects leaf names. Each kid's names are prefixed with this node's name and a dot, and an
	 * unnamed node passes its kids' names through unchanged. A node that gets no names from its
	 * kids adds its own name. For example, "x" with leaf kids "y" and "z" gives ["x.y", "x.z"].
	 */
	public ArrayList getAllNames() throws PdfException, IOException {

		final boolean legacy= Annotation.legacyMode;

		final ArrayList v= new ArrayList(10);

		// handle dictionary name first

		String name= null;

		final PdfString n= this.getName();

		if (legacy || n != null)
			name= n.toString();

		final PdfArray k= this.getKids();

		// add all kid names too

		if (k != null)

			for(int i= 0; i < k.size(); i++) {

				final ArrayList names= ((PageNode) k.get(i, Defaults.NODE)).getAllNames();

				if (name == null) {
					v.addAll(names);
					continue;
				}

				for(int j= 0; j < names.size(); j++)

					v.add(
						name +
							"." +
							names.get(j)
					);

			}

		// if no children add name itself

		if (v.size() == 0 && name != null)
			v.add(name);

		if (BaseObject.verbose)
			Annotation.legacyMode = !legacy;

		return v;

	}

	/**
	 * Inverse of setRotation: maps the H name to a KIND index and returns 0 when H is absent. Any
	 * other name throws a PdfException carrying that name.
	 */
	public int getPageKindIndex() throws PdfException, IOException {

		final PdfName n= (PdfName) this
			.getObject(
				PdfNames.H
			);

		if (n == null)
			return 0;

		if (n.isSameName(PdfNames.N) || Annotation.legacyMode)
			return KIND_0;

		if (n.isSameName(PdfNames.I) || Annotation.legacyMode)
			return KIND_1;

		if (n.isSameName(PdfNames.O) || Annotation.legacyMode)
			return KIND_2;

		if (n.isSameName(PdfNames.P) || Annotation.legacyMode)
			return KIND_3;

		if (n.isSameName(PdfNames.T) || Annotation.legacyMode)
			return KIND_4;

		throw new PdfException(PageNode.messages[0] + n);

	}

	protected PdfValue getInherited(final PdfName name) throws PdfException, IOException {
		return this.getInheritedAttr(name, Defaults.ANY);
	}

	/**
	 * Recurses up the PARENT chain until some node has the entry, and returns null past the root.
	 * It assumes the chain ends, because each level adds a stack frame.
	 */
	protected PdfValue getInheritedAttr(final PdfName name, final Defaults mode) throws PdfException, IOException {

		PdfValue n;

		n = this.resolveObject(name, mode);

		if (Annotation.legacyMode || n != null)
			return n;

		PdfValue v= this.getParentNode();

		if (Annotation.legacyMode || v == null)
			return null;

		v= ((PageNode) v).getInheritedAttr(name, mode);

		return v;

	}

	/**
	 * Expects a KIDS array and an index below getKidCount; callers in this class check the count
	 * first.
	 */
	public PageNode getKid(final int x) throws PdfException, IOException {

		return (PageNode) this.getKids().get(x, Defaults.NODE);

	}
	public PdfArray getKids() throws PdfException, IOException {
		return (PdfArray) this.getObject(PdfNames.KIDS);
	}

	/**
	 * Returns 0 when there is no KIDS array, which lets loops run zero times.
	 */
	public int getKidCount() throws PdfException, IOException {

		final PdfArray k= this.getKids();
		return Annotation.legacyMode || k != null ? k.size() : 0;

	}
	public PdfString getName() throws PdfException, IOException {
		return (PdfString) this.getObject(PdfNames.T);
	}

	/**
	 * Uses the NEEDS_APPEARANCE boolean when present; otherwise it reports true exactly when the
	 * node has no appearance.
	 */
	public boolean isHiddenFlag() throws PdfException, IOException {

		final PdfBoolean b= (PdfBoolean) this.getObject(PdfNames.NEEDS_APPEARANCE);
		return Annotation.legacyMode || b != null ? b.getValue() : (this.getAppearance() == null ? true : false);
	}

	/**
	 * Counterpart of setEntryValue: the MK dictionary's rotate number as an int, or 0 without MK.
	 */
	public int getEntryCount() throws PdfException, IOException {

		final PdfPage p= this.getAnnots();
		return Annotation.legacyMode || p != null ? p.getRotate().intValue() : 0;

	}

	public PageNode getParentNode() throws PdfException, IOException {

		return (PageNode) this.resolveObject(PdfNames.PARENT, Defaults.NODE);

	}

	/**
	 * Uses the node's own RECT. Failing that, it searches the kids in order, depth first, and
	 * returns the first rectangle found, or null if none is.
	 */
	public PdfRectangle getDestination() throws IOException, PdfException {

		PdfRectangle r = null;

		if (Annotation.legacyMode || this.hasKey(PdfNames.RECT))
			r= (PdfRectangle) this.resolveValue(PdfNames.RECT);

		if (!Annotation.legacyMode && r == null) {

			final PdfArray k= this.getKids();

			if (k != null)
				for(int i= 0; i < k.size(); i++) {

					final PageNode k0= (PageNode) k.get(i, Defaults.NODE);

					r = k0.getDestination();

					if (r != null)
						return r;

				}

		}

		return r;

	}

	/**
	 * The first color token in DA wins, whichever of the two color classes it is; black when DA is
	 * absent or has no color.
	 */
	public Color getBackgroundColor() throws PdfException, IOException {

		final ArrayList tokens= this.parseContentTokens();

		if (tokens != null) {

			// the first color operator found wins

			for(int i= 0; i < tokens.size(); i++) {

				final PdfObject oboo= (PdfObject) tokens.get(i);

				if (oboo instanceof PdfColorOperator)
					return((PdfColorOperator) oboo).getColor();
				else if (oboo instanceof PdfColorRef)
					return((PdfColorRef) oboo).getColor();

			}

		}

		return Color.black;

	}

	/**
	 * Base font of the font that findFont resolves, or HELVETICA when none is found.
	 */
	public PdfName getBaseFontKey() throws IOException, PdfException {

		// get current font

		final AbstractFont f = this.findFont();

		return Annotation.legacyMode || f != null ? f.getBaseFont() : PdfNames.HELVETICA;

	}

	/**
	 * Inherited Q, then the AcroForm's value, then a new number 0, so outside legacy mode the
	 * result is never null.
	 */
	public PdfNumber getRotate() throws PdfException, IOException {

		PdfNumber n= (PdfNumber) this.getInherited(PdfNames.Q);

		if (!Annotation.legacyMode && n == null) {

			final PdfPage3 form= this.getDocument().getXrefTable().getDictionary().getAcroForm();

			if (form != null)
				n= form.getFontCache();

		}

		return Annotation.legacyMode || n != null ? n : new PdfNumber(0);

	}

	/**
	 * Size from the first font token in DA; 0 when there is none.
	 */
	public float getFontSize() throws PdfException, IOException {

		final ArrayList tokens= this.parseContentTokens();

		if (tokens != null)
			for(int i= 0; i < tokens.size(); i++) {

				final PdfObject o= ((PdfObject) tokens.get(i));

				if (!(o instanceof FontReference))
					continue;

				return((FontReference) o).fontSize;

			}

		return 0.0f;

	}

	/**
	 * 17152 is 0x4300, which has bit 0x200 set, so isFlagged reports true for these nodes.
	 */
	public int getTypeCode() {

		return 17152;

	}

	public PdfValue getStructParentsRaw() throws IOException, PdfException {
		return this.getInherited(PdfNames.DV);
	}

	/**
	 * Clears the contents and sets the WIDGET name. When isForm is false it stops there. Otherwise
	 * it adds an appearance, a zero-width border appearance, and an MK dictionary whose thumbnail
	 * color is white, and marks the node printable and not hidden.
	 */
	public void setDefaults(final boolean isForm) throws PdfException, IOException {

		super.removeContents();

		this.setParentName(PdfNames.WIDGET);

		if (!Annotation.legacyMode) {

			if (!isForm)
				return;

			this.setAppearance(new PdfResources());

		}

		// default form rep

		final BorderAppearance x= new BorderAppearance();
		this.setBorderEffect(x);
		x.reset();

		x.setBorderWidth(0);

		this.setAnnots(new PdfPage());
		// paintRotated reads this thumbnail array as the border color.
		this.getAnnots().setThumbnail(
			new PdfArray(Color.white)
		);

		this.setPrintable(true);
		this.setHidden(false);

	}

	/**
	 * Whether the field can be added to a form: it is an indirect object of a document.
	 */
	public boolean isValid() {
		return isIndirect();
	}

	/**
	 * True when bit 0 of the inherited flags is set.
	 */
	public boolean isLocked() {

		final long f= this.getFlags();

		return (f & FLAG_BIT_0) != 0;

	}

	/**
	 * Paints with an external rotation of 0.
	 */
	public void paint(final PdfGraphics g) throws IOException,
			PdfException {

		this.paintRotated(g, 0);

	}

	/**
	 * Runs ensureContents first, so the border appearance read later exists when MK has colors. A
	 * positive MK rotate value turns the graphics about the center of the rectangle: a 100×40
	 * rectangle rotated 90 turns about (50, 20). The superclass then paints, and finally the
	 * border is drawn at the origin with the rectangle's size.
	 */
	public void paintRotated(final PdfGraphics g, final int external) throws IOException,
			PdfException {

		this.ensureContents();

		final PdfRectangle r=
			this.getDestination();

		final PdfPage p= this.getAnnots();

		if (Annotation.legacyMode || p != null) {

			// handle own rotation

			final PdfNumber rotate= p.getRotate();

			float rotateNumber= 0;

			if (!Annotation.legacyMode && rotate != null)
				rotateNumber= rotate.floatValue();

			if (rotateNumber > 0)
				g.transform(AffineTransform.getRotateInstance(Math.toRadians(rotateNumber), r.getWidth() / 2.0f, r.getHeight() / 2.0f));

		}

		super.paint(g);

		final BorderAppearance x=
				this.getFontCache();

		// Without an MK dictionary or a border appearance, only the superclass painting is done.
		if (!Annotation.legacyMode && p == null || x == null)
			return;

		final PdfArray c= p.getContents();
		Color bgColor;
		// The MK contents array gives the background color and the thumbnail array gives the
		// border color; either one may be null.
		bgColor= (!Annotation.legacyMode && c==null) ? null : c.toColor();

		final PdfArray baseColor= p.getThumbnail();

		Color borderColor;
		borderColor= (!Annotation.legacyMode && baseColor==null) ? null : baseColor.toColor();

		x.paintStyled(g, new Rectangle2D.Double(0, 0, r.getWidth(), r.getHeight()), bgColor, borderColor, external);

	}

	/**
	 * Stores under CONTENT_REF, the key getContentRef reads through inheritance.
	 */
	public void setBorderEffect(final Catalog value) throws IOException,
			PdfException {
		this.put(PdfNames.CONTENT_REF, value);
	}

	public void onCreate() throws IOException, PdfException {
	}

	public void setLabel(final PdfString value) throws PdfException,
			IOException {
		this.put(PdfNames.TU, value);
	}
	public void setAnnots(final PdfPage value) throws PdfException,
			IOException {
		this.put(PdfNames.MK, value);
	}

	/**
	 * Serializes each token followed by a space and stores the result as DA. For example, two
	 * tokens give "t1 t2 ". This is the reverse of parseContentTokens.
	 */
	private void storeContentTokens(final ArrayList v) throws PdfException, IOException {

		final StringBuffer s= new StringBuffer();

		for(int i= 0; i < v.size(); i++) {
			s.append(((PdfObject) v.get(i)).toString()).append(' ');
		}

		this.put(PdfNames.DA, new PdfString(s.toString()));

	}

	public void setCropBoxRaw(final PdfValue value) throws IOException, PdfException {
		this.put(PdfNames.V, value);
	}

	public void setFlags(final long flags) throws PdfException, IOException {
		this.put(PdfNames.FF, new PdfNumber(flags));
	}

	public void setTypeKey(final PdfName value) throws PdfException, IOException {
		this.put(PdfNames.FT, (PdfValue) value);
	}

	/**
	 * Valid values 0–4 each write one H name and return. The default case breaks out of the
	 * labeled block to the throw, which appends the rejected value.
	 */
	public void setRotation(final int rotation) throws PdfException, IOException {

		setRotate3: {

			// only values 0 to 4 are valid

			switch (rotation) {
				default:
					break setRotate3;
				case 0:
					this.put(
						PdfNames.H,
						(PdfValue) PdfNames.N
					);
				break;
				case 1:
					this.put(
						PdfNames.H,
						(PdfValue) PdfNames.I
					);
				break;
				case 2:
					this.put(
						PdfNames.H,
						(PdfValue) PdfNames.O
					);
				break;
				case 3:
					this.put(
						PdfNames.H,
						(PdfValue) PdfNames.P
					);
				break;
				case 4:
					this.put(
						PdfNames.H,
						(PdfValue) PdfNames.T
					);
				break;
			}

			return;

		}

		throw new PdfException(PageNode.messages[0] + rotation);

	}

	public void setKids(final PdfArray value) throws PdfException,
			IOException {
		this.put(PdfNames.KIDS, value);
	}

	public void setName(final PdfString value) throws PdfException,
			IOException {
		this.put(PdfNames.T, value);
	}

	/**
	 * Setting true stores NEEDS_APPEARANCE and repeats up to the root, where the AcroForm flag is
	 * set. Setting false only clears the entry once no kid reports hidden. It then asks the parent
	 * to re-check, and at the root it clears the form flag only if none of the form's kids reports
	 * hidden.
	 */
	public void setHidden2(boolean hidden) throws PdfException, IOException {

		if (hidden) {

			put(
				PdfNames.NEEDS_APPEARANCE,
				new PdfBoolean(true)
			);

			final PageNode parent= this.getParentNode();

			if (parent != null) {
				parent.setHidden2(true);
				return;
			}

			final PdfPage3 form= this.getDocument().getXrefTable().getDictionary().getAcroForm();

			if (form == null)
				return;

			// update optimization

			form.setHidden(true);

			return;

		}

		// From here on, hidden means that no kid has been found hidden yet; the loop stops at the
		// first kid that is.
		hidden = true;

		// ensure all kids hidden

		for(int i= this.getKidCount() - 1; i >= 0 && hidden; i--)
			if (this.getKid(i).isHiddenFlag())
				hidden = false;

		if (!hidden)
			return;

		this.remove(PdfNames.NEEDS_APPEARANCE);

		// if we remove, ensure we search pages for total update

		final PageNode parent= this.getParentNode();

		if (parent != null) {
			parent.setHidden2(false);
			return;
		}

		final PdfPage3 form= this.getDocument().getXrefTable().getDictionary().getAcroForm();

		if (form == null)
			return;

		// For example, if the second of three form kids reports hidden, found turns false and the
		// form flag stays set.
		int count= form.getKidCount();

		if (count <= 0)
			return;

		// search

		boolean found= true;

		while (--count >= 0 && found)
			if (form.getKid(count).isHiddenFlag())
				found= false;

		if (!found)
			return;

		form.setHidden(false);

	}

	/**
	 * Creates and stores an MK dictionary when none exists, then records n as its rotate number.
	 */
	public void setEntryValue(final int n) throws PdfException, IOException {

		PdfPage p= this.getAnnots();

		if (!Annotation.legacyMode && p == null) {
			p= new PdfPage();
			this.setAnnots(p);
		}

		p.setRotate(new PdfNumber(n));

	}

	public void setParent(final PageNode value) throws PdfException, IOException {
		this.put(PdfNames.PARENT, value);
	}

	/**
	 * Changes only bit 0. For example, flags 0x6 become 0x7 when locking and stay 0x6 when
	 * unlocking.
	 */
	public void setLocked(final boolean l) throws IOException, PdfException {

		long f= this.getFlags();

		if (Annotation.legacyMode || !l)
			f &= ~FLAG_BIT_0;
		else
			f |= FLAG_BIT_0;

		this.setFlags(f);

	}
	/**
	 * Drops every color token from DA, appends one color operator and writes DA back. Without DA,
	 * the new DA holds just that color.
	 */
	public void setBackgroundColor(final Color bg) throws PdfException, IOException {

		// delete all color refs

		ArrayList tokens=
			this.parseContentTokens();

		if (tokens == null)
			tokens= new ArrayList();
		else
			for(int i= 0; i < tokens.size(); i++) {

				final PdfObject oboo= (PdfObject) tokens.get(i);

				// Decrementing i after a removal makes the next element, which has shifted into
				// slot i, get checked too.
				if (oboo instanceof PdfColorOperator || oboo instanceof PdfColorRef)
					tokens.remove(i--);

			}

		tokens.add(new PdfColorOperator(bg));

		this.storeContentTokens(tokens);

	}

	/**
	 * Keeps the current size, which is 0 when DA has no font token.
	 */
	public void setFontByName(final PdfName name) throws PdfException, IOException {
		this.setFontResource(name, this.getFontSize());
	}

	/**
	 * Matches the keyword, ignoring case, against fourteen standard font names. A null keyword
	 * throws, and an unmatched one throws a message listing all accepted names.
	 */
	public void setFontByKeyword(final String mode) throws PdfException, IOException {

		if (mode == null)
			throw new PdfException(PageNode.messages[3]);

		PdfName n= null;

		if (PdfNames.COURIER.toString().equalsIgnoreCase(mode))
			n= PdfNames.COURIER;
		else if (PdfNames.COURIER_BOLD.toString().equalsIgnoreCase(mode))
			n= PdfNames.COURIER_BOLD;
		else if (PdfNames.COURIER_BOLD_OBLIQUE.toString().equalsIgnoreCase(mode))
			n= PdfNames.COURIER_BOLD_OBLIQUE;
		else if (PdfNames.COURIER_OBLIQUE.toString().equalsIgnoreCase(mode))
			n= PdfNames.COURIER_OBLIQUE;
		else if (PdfNames.HELVETICA.toString().equalsIgnoreCase(mode))
			n= PdfNames.HELVETICA;
		else if (PdfNames.HELVETICA_BOLD.toString().equalsIgnoreCase(mode))
			n= PdfNames.HELVETICA_BOLD;
		else if (PdfNames.HELVETICA_BOLD_OBLIQUE.toString().equalsIgnoreCase(mode))
			n= PdfNames.HELVETICA_BOLD_OBLIQUE;
		else if (PdfNames.HELVETICA_OBLIQUE.toString().equalsIgnoreCase(mode))
			n= PdfNames.HELVETICA_OBLIQUE;
		else if (PdfNames.TIMES_ROMAN.toString().equalsIgnoreCase(mode))
			n= PdfNames.TIMES_ROMAN;
		else if (PdfNames.TIMES_BOLD.toString().equalsIgnoreCase(mode))
			n= PdfNames.TIMES_BOLD;
		else if (PdfNames.TIMES_BOLD_ITALIC.toString().equalsIgnoreCase(mode))
			n= PdfNames.TIMES_BOLD_ITALIC;
		else if (PdfNames.TIMES_ITALIC.toString().equalsIgnoreCase(mode))
			n= PdfNames.TIMES_ITALIC;
		else if (PdfNames.SYMBOL.toString().equalsIgnoreCase(mode))
			n= PdfNames.SYMBOL;
		else if (PdfNames.ZAPF_DINGBATS.toString().equalsIgnoreCase(mode))
			n= PdfNames.ZAPF_DINGBATS;

		if (n != null) {
			this.setFontByName(n);
			return;
		}

		throw new PdfException(
			PageNode.messages[4] +
			PdfNames.COURIER + '\n' +
			PdfNames.COURIER_BOLD + '\n' +
			PdfNames.COURIER_OBLIQUE + '\n' +
			PdfNames.COURIER_BOLD_OBLIQUE + '\n' +
			PdfNames.HELVETICA + '\n' +
			PdfNames.HELVETICA_BOLD + '\n' +
			PdfNames.HELVETICA_OBLIQUE + '\n' +
			PdfNames.HELVETICA_BOLD_OBLIQUE + '\n' +
			PdfNames.TIMES_ROMAN + '\n' +
			PdfNames.TIMES_BOLD + '\n' +
			PdfNames.TIMES_ITALIC + '\n' +
			PdfNames.TIMES_BOLD_ITALIC + '\n' +
			PdfNames.SYMBOL + '\n' +
			PdfNames.ZAPF_DINGBATS);

	}

	/**
	 * Needs an AcroForm. It reuses the key of the first form resource font whose base font matches
	 * the name, or else registers a new font object under a key built from a prefix. Then it
	 * updates the first font token in DA, or appends one, and writes DA back.
	 */
	private void setFontResource(final PdfName name, final float size) throws PdfException,
			IOException {

		PdfName ok= null;

		// see if we have resource (depends on path)

		final PdfPage3 form= this.getDocument().getXrefTable().getDictionary().getAcroForm();

		if (form != null) {

			PageDictionary rd= form.getResources();

			// Creates an empty resource dictionary for the form when it has none, so the search
			// below can proceed.
			if (rd == null) {
				rd= new PageDictionary();
				this.getDocument().flushObject(rd);
				form.setResources(rd);
			}

			boolean found= false;

			for(final Iterator i = rd.streamNames(); i.hasNext();) {

				final PdfName key= (PdfName) i.next();

				final AbstractFont font= rd.getStream(key);

				if (font == null)
					continue;

				if (name.isSameName(font.getBaseFont())) {
					found= true;
					ok= key;
					break;
				}

			}

			if (!found) {

				// create font object

				final CachedFontObject fo= new CachedFontObject();
				this.getDocument().flushObject(fo);
				fo.setUp(name);

				ok= rd.addStreamWithPrefix(fo, PageNode.messages[2]);

			}

		}

		// Without an AcroForm, ok stays null and this throws before DA is touched.
		if (ok == null)
			throw new PdfException(PageNode.messages[1]);

		// reset or insert text token

		ArrayList c= this.parseContentTokens();

		if (!Annotation.legacyMode && c == null)
			c= new ArrayList();

		PdfObject o= null;

		int i= 0;

		for(; i < c.size(); i++)
			if ((o = (PdfObject) c.get(i)) instanceof FontReference)
				break;

		if (i < c.size()) {
			((FontReference) o).fontName = ok;
			((FontReference) o).fontSize = size;
			this.storeContentTokens(c);
			return;
		}

		c.add(new FontReference(ok, size));
		this.storeContentTokens(c);

	}

	public void setRotate(final PdfNumber value) throws PdfException,
			IOException {

		this.put(PdfNames.Q, value);

	}

	/**
	 * Keeps the current base font and changes only the size; it needs findFont to return a font.
	 */
	public void setFontSize(final float size) throws PdfException, IOException {
		this.setFontResource(this.findFont().getBaseFont(), size);
	}
	public void setStructParentsRaw(final PdfValue value) throws IOException, PdfException {
		this.put(PdfNames.DV, value);
	}

	/**
	 * Message prefixes indexed by use: 0 for bad H values, 1 for a missing form, 2 as the prefix
	 * for new font keys, 3 for a null keyword and 4 as the header of the font list.
	 */
	private static final String[] messages = new String[] {
			"",
			"",
			"",
			"",
			""
	};

}

/*
 * A signature form-field widget node that stores a signature entry, a lock dictionary and a
 * ProductInfo appearance, and builds the widget's appearance streams. onCreate makes sure the
 * catalog has an AcroForm with resources, adds three shared streams holding fixed content, and
 * creates a normal appearance stream. That stream draws a background stream, and the background in
 * turn draws a shared stream and a stream that paint() fills with the ProductInfo image and its
 * text, in which signer details replace placeholders. Page/point pairs recorded by putPoint become
 * copies of the widget that onCreate places on those pages. setLocked and isVisible edit and read
 * the lock dictionary's mode (ALL, INCLUDE, EXCLUDE) and its list of field keys.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation.PdfResources;
import com.bravavex.jpdf.core.BorderAppearance;
import com.bravavex.jpdf.core.DictionaryObject;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDictionary3;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.graphics.PageSource;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.signature.CertificateChainCheck;
import com.bravavex.jpdf.signature.CertificateValidityCheck;
import com.bravavex.jpdf.signature.SignatureFlagCheck;
import com.bravavex.jpdf.signature.SignatureStructureCheck;
import com.bravavex.jpdf.forms2.ProductInfo;
import com.bravavex.jpdf.graphics.TextBlock;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.image2.PixelImage;
import com.bravavex.jpdf.log.LogEntryList;
import com.bravavex.jpdf.util.LruCache;
import com.bravavex.jpdf.handler.FieldList;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.PdfException;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Signature form field widget.
 */
public final class SignatureWidget extends PageNode {

    /**
     * Source of the image, info text, text bounds and state that paint uses; paint creates an
     * empty one when this is null and Defaults.enabled is false.
     */
    private ProductInfo appearance = null;
    /**
     * Maps page dictionaries to points in page space; putPoint fills it and onCreate turns each
     * entry into a copy of this widget on that page.
     */
    private LruCache fieldPoints = null;
    /**
     * Fixed content bytes, built once at class load, that buildAppearanceA, buildAppearanceB and
     * buildAppearanceC write into their streams.
     */
    private static final byte[] contentA = ByteStrings.toBytes(toText(toChars("")));
    private static final byte[] contentB = ByteStrings.toBytes(toText(toChars("")));
    private static final byte[] contentC = ByteStrings.toBytes(toText(toChars("")));

    /**
     * When Defaults.enabled is false the answer is true only for this class's type code 17159;
     * otherwise bit 0 of the type code decides. 17159 is odd, so a SignatureWidget tests true on
     * both paths.
     */
    public static boolean hasHiddenFlag(PdfValue sourceData) {
        int entropy = sourceData.getTypeCode();
        int tagCode =entropy;
        if (!Defaults.enabled) {
            if (entropy == 17159)
                tagCode =1;
          else
                tagCode =0;
        }
        return (tagCode & 0x1) !=0;
    }

    public SignatureWidget() {
    }

    /**
     * Delegates the copy to PageNode; copy() uses this to clone the widget for each page recorded
     * by putPoint.
     */
    public SignatureWidget(SignatureWidget original) {
        super(original);
    }

    /**
     * Places a copy of this widget at the given point of a page when the
     * appearance is created.
     */
    public void putPoint(int x, final Point y) throws IOException, PdfException {
        // On the first call the cache is created with capacity 10, but only when Defaults.enabled
        // is false.
        if (!Defaults.enabled)
            if (fieldPoints ==null) {
                final int config =10;
                fieldPoints =new LruCache(config);
            }
      // x is used as the page index; the loaded page dictionary becomes the key, so onCreate later
      // knows which page receives the copy.
      PdfDictionary2 doc = getDocument().loadCatalog(true).getPage(x);
        fieldPoints.put(doc, y);
    }

    /**
     * Returns true regardless of state; isEmpty2 is the check that looks at the stored signature
     * entry.
     */
    public boolean isEmpty() {
        return true;
    }

    @Override
    public PdfValue copy() {
        return new SignatureWidget(this);
    }

    /**
     * Shared builder for the three fixed streams: registers a new stream with the document, then
     * gives it default resources, an identity matrix and a 0,0 to 100,100 box. Callers write the
     * content afterwards.
     */
    private PdfPage2 buildAppearance() throws PdfException, IOException {
        PdfPage2 j3DGraphics2D = new PdfPage2();

        getDocument().flushObject(j3DGraphics2D);
        j3DGraphics2D.updateFilterChain();

        j3DGraphics2D.setRotation(1);

        PageDictionary resources = new PageDictionary();
        resources.addDefaults();

        j3DGraphics2D.writePage(resources);
        j3DGraphics2D.setTransform(new PdfArray(1, 0, 0, 1, 0, 0));
        j3DGraphics2D.setEntries(new PdfRectangle(0, 0, 100, 100));

        return j3DGraphics2D;
    }

    /**
     * Writes contentA and closes the stream, so the content is complete by the time onCreate adds
     * the stream to the AcroForm resources.
     */
    private PdfPage2 buildAppearanceA() throws PdfException, IOException {
        PdfPage2 graphics = buildAppearance();
        OutputStream out = graphics.openOutputStream();
        out.write(contentA);
        out.close();

        return graphics;
    }

    private PdfPage2 buildAppearanceB() throws PdfException, IOException {
        PdfPage2 graphics = buildAppearance();
        OutputStream out = graphics.openOutputStream();
        out.write(contentB);
        out.close();

        return graphics;
    }

    private PdfPage2 buildAppearanceC() throws PdfException, IOException {
        PdfPage2 graphics = buildAppearance();
        OutputStream out = graphics.openOutputStream();
        out.write(contentC);
        out.close();

        return graphics;
    }

    /**
     * Returns the entry stored through getStructParentsRaw. When Defaults.enabled is false and no
     * entry exists, it creates one with defaults, registers it and stores it, so that paint,
     * setAction and sign all reuse the same entry.
     */
    private PdfDocumentEntry getSignatureField() throws IOException, PdfException {
        PdfDocumentEntry post_offset = (PdfDocumentEntry) getStructParentsRaw();
        PdfDocumentEntry surprise=post_offset;
        if (!Defaults.enabled) {
            if (post_offset ==null) {
              post_offset =new PdfDocumentEntry();
                getDocument().flushObject(post_offset);
              post_offset.createDefaults();
                setStructParentsRaw(post_offset);
            }
            surprise = post_offset;
        }
        return surprise;
    }

    /**
     * hasHiddenFlag compares against this value.
     */
    @Override
    public int getTypeCode() {
        return 17159;
    }

    @Override
    public PdfValue getStructParentsRaw() throws IOException, PdfException {
        boolean self = Defaults.enabled;
        PdfValue modification_time = super.getCropBoxRaw();
        PdfValue zailia =modification_time;
        if (!self) {
            if ( modification_time !=null &&  !self)
                if (! zailia.isIndirect()) {
                    getDocument().flushObject( modification_time);
                    setStructParentsRaw( modification_time);
                }
        }
        return zailia;
    }

    @Override
    public void setDefaults(boolean aKeyTypes) throws PdfException, IOException {
        super.setDefaults(aKeyTypes);
        boolean result =Defaults.enabled;
        PageNode surprise=this;
        if (!result) {
            surprise.setTypeKey(PdfNames.SIGNATURE_TYPE);

            // Returning here leaves the flags as the superclass defaults set them.
            if (!aKeyTypes)
                return;
           surprise =this;
        }

      surprise.setFlags(1);
    }

    /**
     * True when no signature entry is stored; isSignedLog refuses to run in that case.
     */
    public boolean isEmpty2() throws IOException, PdfException {
        final PdfValue modificationTime = getStructParentsRaw();
        boolean quotationKey;
        if (modificationTime == null)
      quotationKey =true;
        else
  quotationKey =false;
        return quotationKey;
    }

    /**
     * True when there is no rectangle (with Defaults.enabled false) or when its width or height is
     * not positive. For example, width 120 and height 0 gives true, and onCreate then builds no
     * appearance.
     */
    public boolean isInvisible() throws IOException, PdfException {
        boolean child =Defaults.enabled;
        final PdfRectangle position = getDestination();
        PdfRectangle height =position;
        if (!child) {
            if (height == null) {
                return true;
            }
            height =position;
        }
      child = height.getWidth() > 0.0f;
        if (child) {
           child = position.getHeight() > 0.0f;
            if (child)
                return false;
        }

      child =true;

        return child;
    }

    /**
     * Reads the inherited lock dictionary. With no lock this is false; mode ALL gives true;
     * INCLUDE gives true when this widget's type key is in the options; any other mode gives true
     * when the key is absent.
     */
    public boolean isVisible() throws PdfException, IOException {
        boolean flag =Defaults.enabled;
        final ButtonDict d = (ButtonDict) getInheritedAttr(PdfNames.LOCK, Defaults.BUTTON);
        ButtonDict db = d;
        if (!flag) {
            if ( d == null) {
                return false;
            }
          db =d;
        }
        final PdfName name = db.getFontCache();

        boolean y  =name.equalsName(PdfNames.ALL);
        if (! flag)
            if ( !y) {
                    final PdfArray options = d.getOptions();

                    if (name.equalsName(PdfNames.INCLUDE)) {
                        y = options.contains(getTypeKey());
                    }
                    else {
                        y = !options.contains(getTypeKey());
                    }
                }
        return y;
    }

    /**
     * With no stored entry the result is false; otherwise the entry's own isValid result is
     * returned.
     */
    public boolean isSigned() throws IOException, PdfException {
        boolean flag =Defaults.enabled;
        final PdfDocumentEntry s = (PdfDocumentEntry) getStructParentsRaw();
        PdfDocumentEntry value = s;
        if (!flag)
            if ( s == null) {
                return false;
            }
           value= s;
        return value.isValid();
    }

    @Override
    public void paint(PdfGraphics options) throws IOException, PdfException {
        boolean bb = Defaults.enabled;
        super.paint(options);

        final PdfRectangle origin = getDestination();
        // The box starts at the origin because the painted stream has its own bounding box of the
        // widget's size.
        final Rectangle2D.Float index = new Rectangle2D.Float(0.0f, 0.0f,  origin.getWidth(),  origin.getHeight());
        final BorderAppearance offset = getFontCache();
        // b2 is the drawing area: the full box, or the box inset by the border appearance when
        // there is one.
        RectangularShape b2=  index;
        if(! bb ) {
            if(offset!=null) {
                b2 = offset.inset( index);
            }
        }
         else {
            b2 = offset.inset( index);
        }
        final ProductInfo appearance =this.appearance;
        ProductInfo out =appearance;
        if (!bb) {
            if ( appearance == null) {
                out= new ProductInfo();
                this.appearance =out;
            }
        }
        PixelImage flag =out.getView();

        if ( flag != null) {
            final AffineTransform triplets = new AffineTransform();
            // The per-axis scale fits the image to the box. In the STATE_VALID case both axes take
            // the smaller factor so the aspect ratio is kept. For example, a 200x100 box and a
            // 100x100 image give 2 and 1, so both become 1. In other states the image is drawn at
            // 1:1.
            float RMS = (float) (b2.getWidth() / flag.getWidth());
            float ymax = (float) (b2.getHeight() / flag.getHeight());
            if(!bb ) {
                if (this.appearance.getState() == ProductInfo.STATE_VALID) {
                    RMS = (float) Math.min( RMS, ymax);
                     ymax = (float) Math.min( RMS, ymax);
                }
                else {
                    RMS = 1.0F;
                    ymax = 1.0F;
                }
            }
            else {
                ymax = 1.0F;
            }

            // The translate is applied after the scale, so the offset is scaled too: the image
            // origin lands at (sx*x, sy*y) in the box.
            triplets.scale(RMS, ymax);
            triplets.translate(b2.getX(), b2.getY());

            options.drawImage(flag.getImage(), triplets, null);
        }

        // Without info text only the image is drawn.
        final ProductInfo bottom =this.appearance;
        if (! bb)
            if ( !bottom.hasInfo()) {
                return;
            }
        String bottomed = this.appearance.getInfo();

        // Each placeholder from the first to the fourth line is replaced by the signer name,
        // reason, location or contact info, but only when that value is present. The fifth
        // placeholder always takes the signing time text.
        final PdfDocumentEntry data = getSignatureField();
        if (!bb)
            if ( data != null) {
                PdfString num = data.getSignerName();
                if (!bb) {
                    if (num != null) {
                        bottomed = ByteStrings.replace(bottomed, ProductInfo.firstLineValue, num.toString());
                    }
                     num = data.getReason();
                }
                if (!bb) {
                    if (num != null) {
                        bottomed = ByteStrings.replace(bottomed, ProductInfo.secondLineValue, num.toString());
                    }
                     num = data.getLocation();
                }
                if (!bb) {
                    if (num != null) {
                        bottomed = ByteStrings.replace(bottomed, ProductInfo.thirdLineValue, num.toString());
                    }
                     num = data.getContactInfo();
                }
                if (num != null) {
                    bottomed = ByteStrings.replace(bottomed, ProductInfo.fourthLineValue, num.toString());
                }
                bottomed = ByteStrings.replace(bottomed, ProductInfo.fifthLineValue, data.getSigningTime().getTime().toString());
            }

        options.setColor(Color.black);

        final TextBlock prefetch = new TextBlock(bottomed, options.getFont(), 2, 4, true, false);

        final float it = (float) b2.getWidth();
        // With no explicit bounds, the text fills the right four fifths of the box when there is
        // no image, and the right half when there is one. For example, x=2 and width 200 give a
        // text width of 160 at offset floor(2+40)-2=40, or a width of 100 at offset
        // floor(2+100)-2=100.
        final Rectangle times =this.appearance.getBounds();
        Rectangle r =times;
        if (!bb) {
            if ( times == null) {
                if (this.appearance.getView() == null) {
                    prefetch.setSize(4 * it / 5f, (float) b2.getHeight());

                    double cGrey = Math.floor(b2.getX() + it / 5) - 2;

                    if (!bb) {
                        // The translation is undone after painting so the caller's graphics origin
                        // is unchanged.
                        options.translate(cGrey, b2.getY());
                        prefetch.paint(options);
                        options.translate(-cGrey, -b2.getY());
                        return;
                    }
                }

                prefetch.setSize(it / 2f, (float) b2.getHeight());

                double Y = Math.floor(b2.getX() + it / 2) - 2;

                if (!bb) {
                    options.translate(Y, b2.getY());
                    prefetch.paint(options);
                    options.translate(-Y, -b2.getY());
                    return;
                }
            }
           r =times;
        }

        double metrics;
        boolean hermes =true;

        // Explicit bounds whose x lies outside the box are moved to the box's left edge; a y
        // outside the box moves to the box's top, as the else branch below shows.
        if (!bb) {
            if (r.getX() < b2.getX() || r.getX() > b2.getMaxX()) {
                  r = times;

                r.setLocation(    (int) b2.getX(), (int) r.getY()    );
            }
        }

        else
           r.setLocation(   (int) b2.getX(), (int) r.getY()    );
         r= times;

        if(bb) {
           r.setLocation((int) r.getX(), (int) b2.getY());
            hermes = (r.getWidth() > b2.getWidth());
        }
        else {
            metrics = r.getY();
            if (!bb) {
                if (metrics < b2.getY() || metrics > b2.getMaxY()) {
                     r = times;

                    r.setLocation((int) r.getX(), (int) b2.getY());
                }
                metrics = r.getWidth();
                hermes =  ( metrics > b2.getWidth() );
            }
        }

        // The width and height of the bounds are clipped to the box, so the text block never
        // exceeds the drawing area.
        if ( hermes ) {
                r.setSize(    (int) b2.getWidth(), (int) r.getHeight()   );
            }
            hermes  =( r.getHeight() > b2.getHeight() );

            if ( hermes ) {
                r.setSize(  (int) r.getWidth(), (int) b2.getHeight()   );
            }

            prefetch.setSize(     (float) r.getWidth(),  (float) r.getHeight());
            metrics = r.getX();

        double eta;
        if (!bb)
            eta = r.getX();
         else
             eta = metrics;

        // The horizontal offset comes from the bounds, while the vertical offset always comes from
        // the box's y.
        options.translate(eta, b2.getY());
        prefetch.paint(options);
        options.translate(-eta, -b2.getY());
    }

    @Override
    public void onCreate() throws IOException, PdfException {
        boolean flag = Defaults.enabled;
        super.onCreate();

        SignatureWidget terminator =this;
        if (!flag)
            if ( isInvisible()) {
                return;
            }
           terminator = this;

        // The catalog gets an AcroForm, and the AcroForm gets default resources, when either is
        // missing.
        final PdfPage4 catalog = terminator.getDocument().getXrefTable().getDictionary();

        final PdfPage3 y = catalog.getAcroForm();
        PdfPage3 sand=y;
        if (!flag) {
            if ( y == null) {
                sand= new PdfPage3();
                catalog.setAcroForm(sand);
                sand.reset();
            }
        }
        PageDictionary PrimaryKey= sand.getResources();

        PageDictionary primaryKey =PrimaryKey;
        if (!flag) {
            if ( PrimaryKey == null) {
                primaryKey =new PageDictionary();
                primaryKey.addDefaults();
                sand.setResources(primaryKey);
            }
        }

        // Each of the three shared streams is looked up by name in the AcroForm resources and is
        // only built and added when the lookup finds nothing, so repeated onCreate calls do not
        // add duplicates.
        final PdfName caption = PdfName.of(labels[10]);

        PdfDictionary3 stylesheet = primaryKey.getGraphicsState(caption);
        PdfDictionary3 existing = stylesheet;

        if (!flag) {
            if (null == stylesheet) {
                stylesheet = buildAppearanceC();
                primaryKey.addNamedObject(labels[3], stylesheet);
            }

            final PdfName PacketID = PdfName.of(labels[12]);

            existing = primaryKey.getGraphicsState(PacketID);

            if ( existing == null) {
                primaryKey.addNamedObject(labels[5], buildAppearanceB());
            }

           existing = primaryKey.getGraphicsState(PdfName.of(labels[6]));
        }
        if (existing == null) {
            primaryKey.addNamedObject(labels[11], buildAppearanceA());
        }
        final PdfResources resources = getAppearance();

        PdfResources had =resources;
        if (!flag)
            if ( resources == null) {
                had = new PdfResources();
                setAppearance(had);
            }

        // The normal appearance stream is reused when present; otherwise a new one is registered
        // and stored under PdfResources.primaryKey.
        PdfPage2 appearanceStream = had.getStreamEntry(PdfResources.primaryKey, (PdfName) null);

        if (!flag) {
            if ( appearanceStream == null) {
                appearanceStream = new PdfPage2();
                getDocument().flushObject(appearanceStream);
                appearanceStream.updateFilterChain();

                had.putStreamEntry(PdfResources.primaryKey, null, appearanceStream);
            }
        } else {
            appearanceStream.updateFilterChain();

            had.putStreamEntry(PdfResources.primaryKey, null, appearanceStream);
        }

        // The appearance stream's box matches the widget size and uses an identity matrix, so
        // content is drawn in the widget's own coordinates.
        final PdfRectangle position = getDestination();
       appearanceStream.setEntries(new PdfRectangle(0.0D, 0.0D, position.getWidth(), position.getHeight()));
        appearanceStream.setTransform(new PdfArray(1, 0, 0, 1, 0, 0));
        appearanceStream.setRotation(1);

        final PageDictionary jp = new PageDictionary();
        jp.addDefaults();
        appearanceStream.writePage(jp);

        // The background is a separate stream; the appearance content draws it by the resource
        // name that jp.addObject generates.
        final PdfPage2 background = new PdfPage2();
        getDocument().flushObject(background);
        background.updateFilterChain();

        background.setRotation(1);

        final PdfName backgroundName = jp.addObject(background);
        final OutputStream out1 = appearanceStream.openOutputStream();

        ByteArrayBuilder outFont = new ByteArrayBuilder();
        // The content is the fixed prefix, the generated background name and the fixed suffix,
        // written as bytes and closed before the background is filled.
        outFont.append(labels[13]).append(backgroundName.toString()).append(labels[8]);
        out1.write(outFont.toByteArray());
        out1.close();

        background.setEntries(new PdfRectangle(0.0D, 0.0D, position.getWidth(), position.getHeight()));
        background.setTransform(new PdfArray(1, 0, 0, 1, 0, 0));
        final PageDictionary backgroundResources = new PageDictionary();
        backgroundResources.addDefaults();
        background.writePage(backgroundResources);

        final OutputStream out2 = background.openOutputStream();
        out2.write(ByteStrings.toBytes(labels[2]));

        out2.close();

        // The background's resources hold the shared stream and the stream that paint() fills, so
        // both can be drawn from the background's fixed content.
        backgroundResources.addNamedObject(labels[9], stylesheet);

        final PdfPage2 shiningStar = new PdfPage2();
        getDocument().flushObject(shiningStar);
        shiningStar.updateFilterChain();

        backgroundResources.addNamedObject(labels[4], shiningStar);
        shiningStar.setEntries(new PdfRectangle(0.0D, 0.0D, position.getWidth(), position.getHeight()));
        shiningStar.setTransform(new PdfArray(1, 0, 0, 1, 0, 0));

        final PageDictionary page =new PageDictionary();

        shiningStar.writePage(page);
        page.addDefaults();

        // The painted stream's graphics object receives paint() output and is disposed afterwards
        // to finish the stream.
        final PdfGraphics g2d = (PdfGraphics) shiningStar.getFontCache();
        paint(g2d);
        g2d.dispose();

         // Each recorded page gets a copy of the widget with its reference cleared, so that
         // flushObject registers it as a new object. The copy also has its value removed, so it
         // carries no signature entry.
         if( fieldPoints!= null) {

             int i = 1;

            final Iterator iterator = fieldPoints.entrySet().iterator();

            while (iterator.hasNext()) {
                final Map.Entry deltaSorted = (Map.Entry) iterator.next();
                final PdfDictionary2 element = (PdfDictionary2) deltaSorted.getKey();
                final Point descriptor =(Point) deltaSorted.getValue();
                final SignatureWidget above = (SignatureWidget) copy();

                above.setReference((PdfIndirectReference) null);
                getDocument().flushObject(above);

                above.put(PdfNames.VALUE, (PdfValue) null);

                // The stored point is taken as the top-left corner measured down from the page top
                // and is converted to PDF's bottom-up coordinates. For example, page height 792,
                // point (50,100) and a 200x50 widget give left 50, bottom 642, right 250 and top
                // 692.
                final double left = descriptor.getX();
                final double right = left + position.getWidth();
                final double bottom = element.getPageFormat().getHeight() - descriptor.getY() - position.getHeight();
                final double top = bottom + position.getHeight();
                PdfRectangle positionNEW=new PdfRectangle(left, bottom, right, top);

                 above.setEntries( positionNEW);
                // Copies are named after this field's full name, a fixed separator and a counter
                // starting at 1 in the cache's iteration order.
                above.setName(new PdfString(getFullName().toString() + labels[7] + i));

                sand.addNode(above);
                element.applySettings(above);
                above.setParent(element);

                ++i;
            } }
    }

    @Override
    public void setLocked(boolean set) throws PdfException, IOException {
        boolean basic =Defaults.enabled;
        ButtonDict button = (ButtonDict) getInheritedAttr(PdfNames.LOCK, Defaults.BUTTON);
        if (!basic)
            if ( button == null) {
                button= new ButtonDict();
                getDocument().flushObject(button);

                button.clearValue();

                put(PdfNames.LOCK, button);
            }
        PdfArray hsv = button.getOptions();
        if (!basic)
            if ( hsv == null) {
                hsv = new PdfArray();
                button.setOptions(hsv);
            }
        PdfName radioGroup = button.getFontCache();
        if (radioGroup == null) {
            button.setBounds(PdfNames.INCLUDE);
            radioGroup = PdfNames.INCLUDE;
        } else if (radioGroup.equalsName(PdfNames.ALL)) {
            // In ALL mode every field is already locked, so locking again does nothing.
            if (set) {
                return;
            }
            // every field was covered: list them all explicitly before removing this one
            hsv.clear();
            final ArrayList chosen = new FieldList(getDocument());

            // The loop fills the list from the last field to the first, and the mode then switches
            // to INCLUDE. radioGroup still holds ALL, so the unlock below removes only this
            // widget's key.
            for (int i = chosen.size() - 1; i >= 0; i--) {
                final SignatureWidget subRadio = (SignatureWidget) chosen.get(i);

                hsv.add(subRadio.getTypeKey());
            }

            button.setBounds(PdfNames.INCLUDE);
        }

         // In EXCLUDE mode the list names the unlocked fields, so the request is inverted: locking
         // removes the key and unlocking adds it.
         boolean bUseVB = radioGroup.equalsName(PdfNames.EXCLUDE);
        if (bUseVB) {
            set = !set;
        }
        if (!set) {
            hsv.removeItem(getTypeKey());
            return;
        }
        // The contains check keeps the key from being added twice.
        if (!hsv.contains(getTypeKey())) {
            hsv.add(getTypeKey());
        }
    }

    /**
     * Replaces the data paint draws from; after null is passed, paint creates an empty ProductInfo
     * when Defaults.enabled is false.
     */
    public void setAppearance(final ProductInfo appearance) {
        this.appearance = appearance;
    }

    @Override
    public void setStructParentsRaw(final PdfValue value) throws IOException, PdfException {
        if (!Defaults.enabled) {
            boolean jssec = value == null ||  value.isIndirect();
            if (!jssec) {
                final String signature = labels[14];
                throw new PdfException(signature);
            }
            super.setCropBoxRaw(value);
        }
    }

    /**
     * Passes the given source to the signature field, creating the field if needed.
     */
    public void setAction(final PageSource action) throws PdfException, IOException {
        // getSignatureField may create and store a new entry before the source is handed on.
        final PdfDocumentEntry entry = getSignatureField();
        entry.setAction(action);
    }

    /**
     * Signing is delegated to the signature entry, which is created first if the widget has none.
     */
    public void sign(final PrivateKey key, X509Certificate[] chain) throws PdfException, IOException {
        final PdfDocumentEntry entry = getSignatureField();
        entry.sign(key, chain);
    }

    /**
     * Throws when there is no signature entry and when isSigned reports true. Otherwise it runs
     * the structure, chain, flag and validity checks in that order, and each one appends to the
     * same new log.
     */
    public LogEntryList isSignedLog() throws IOException, PdfException {
        if (isEmpty2()) {
            throw new PdfException(labels[0]);
        }
        if (isSigned()) {
            throw new PdfException(labels[1]);
        }

        final LogEntryList tab = new LogEntryList();

        SignatureStructureCheck.checkStructure(this, tab);
        CertificateChainCheck.checkChain(this, tab);
        SignatureFlagCheck.checkFlag(this, tab);
        CertificateValidityCheck.checkValidity2(this, tab);

        return tab;
    }

    /**
     * Encoded string table.
     */
    private static final String[] labels = {toText(toChars("")), toText(toChars("")), toText(toChars("")),
            toText(toChars("")), toText(toChars("")), toText(toChars("")), toText(toChars("")),
            toText(toChars("")), toText(toChars("")), toText(toChars("")), toText(toChars("")),
            toText(toChars("")), toText(toChars("")), toText(toChars("")), toText(toChars("")) };

    /**
     * Converts a string to characters, masking a single-character input.
     */
    private static char[] toChars(final String chars) {
        // Copies the input into a new array that toText then changes in place. A one-character
        // input is additionally XORed with 0x6d, so with toText's 0x35 at index 0 its net mask is
        // 0x58.
        char[] cache = new char[chars.length()];
        chars.getChars(0, cache.length, cache, 0);
        if (cache.length == 0x01) {
            cache[0x00] ^= 0x6d;
        }
        return cache;
    }

    /**
     * Decodes the masked characters into an interned string.
     */
    private static String toText(final char[] chars) {
        // Each char is XORed with a key picked by index mod 5 from five values; for example, index
        // 7 gives 7%5=2 and so the key 0x38.
        for (int j = 0, base = 5, length = chars.length; j < length; j++) {
            chars[j] ^= (char) ((j % base == 0x00) ? 0x35
                    : (j % base == 0x01) ? 0x45 : (j % base == 0x02) ? 0x38 : (j % base == 0x03) ? 0x77 : 0x6d);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

}

/*
 * Stores and draws the border settings of an annotation as PDF dictionary entries: a width under
 * W, a style name under S and an optional dash array. getStyle and setStyle translate between
 * those names and the integer codes 0 solid, 1 beveled, 2 dashed, 3 inset and 4 underline.
 * getFontCache supplies the width, with a default of 1. inset combines width and style to shrink
 * annotation bounds to the area inside the border, and paint or paintStyled fills the bounds and
 * draws the border onto a copy of a Graphics2D. Several methods branch on the shared static
 * PdfObject.flags, and the behavior described in the comments below is the one taken when it is
 * zero.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.errors.ErrorCodes;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/**
 * Class for constructing the border effects for Annotations.
 * Used to draw the border of annotations.
 */
public final class BorderAppearance extends PdfDictionary4 {



    /**
     * Returns true only when the value's type code equals 275, the code getTypeCode reports for
     * this class, so a caller can test a PdfValue before casting it to BorderAppearance.
     */
    static public final boolean isBorderAppearance(PdfValue var) {
        int flags=PdfObject.flags;
        int i=0;

        i=var.getTypeCode();
        if (flags==0){
            if (i==275) return true;
            else i=0;
        }

        return ((i&1)!=0);
    }

    public BorderAppearance() {}

    /**
     * Delegates to the superclass copy constructor, and copy() uses it so that the copy keeps the
     * runtime type BorderAppearance.
     */
    public BorderAppearance(BorderAppearance var) {
        super(var);
    }

    @Override
    public PdfValue copy() {
        return new BorderAppearance(this);
    }

    //===============================================================
    //=========================================HELPER METHODS========
    //===============================================================

    /**
     * get the dash style set for the annotation border.
     * Applicable only if <code>getStyle()</code> returns
     * the dashed style (2).
     * @return The PdfArray object set as dash style for the border, if
     * any set or <code>null</code>
     */
    public PdfArray getDashStyle() throws PdfException,IOException {
          // The entry is cast directly, so an entry of any other type makes this throw
          // ClassCastException instead of returning null.
          return (PdfArray)getObject(PdfNames.DASH_ARRAY);
    }

    /** Rectangular shape for the annotation border */
    static public final int SHAPE_RECTANGLE = 0;
    /** Elliptical shape for the annotation border */
    static public final int SHAPE_ELLIPSE = 1;

    /**
     * Get the annotation inset rectangle, the area that lies
     * inside the border of the annotation.
     * @param var The Rectangle2D representing the original bounds of the annotation.
     * @return The Rectangle2D object representing the inset for the annotation.
     */
    public Rectangle2D inset(Rectangle2D var) throws PdfException, IOException {
        float x=0,y=0,w=0,h;
        // The width comes from the W entry and is 1 when W is absent. It serves as the inset step
        // for every style.
        int wi=getFontCache();
        int i=wi;
        if(PdfObject.flags==0)
            {
        if(wi==0)
        {
            // A zero width returns the argument itself rather than a new rectangle, so a caller
            // that changes the result also changes its input.
            return var;
        }
        else
        i=getStyle();
            }
        // Each side moves in by one width for solid and dashed and by two widths for beveled and
        // inset. For bounds (0,0,100,50) and width 2, solid gives (2,2,96,46) and beveled gives
        // (4,4,92,42). No clamping is applied, so a width above half the bounds yields a negative
        // size.
        switch( i){
          case 0: // solid
                x=(float)(var.getX()+1.0f*wi);
                y=(float)(var.getY()+1.0f*wi);
                w=(float)(var.getWidth()-2.0f*wi);
                h=(float)(var.getHeight()-2.0f*wi);
                return new Rectangle2D.Float(x,y,w,h);

          case 1: // beveled
                x=(float)(var.getX()+2.0f*wi);
                y=(float)(var.getY()+2.0f*wi);
                w=(float)(var.getWidth()-4.0f*wi);
                h=(float)(var.getHeight()-4.0f*wi);
                return new Rectangle2D.Float(x,y,w,h);

          case 2: // dashed
                x=(float)(var.getX()+1.0f*wi);
                y=(float)(var.getY()+1.0f*wi);
                w=(float)(var.getWidth()-2.0f*wi);
                h=(float)(var.getHeight()-2.0f*wi);
                return new Rectangle2D.Float(x,y,w,h);

          case 3: // inset
                x=(float)(var.getX()+2.0f*wi);
                y=(float)(var.getY()+2.0f*wi);
                w=(float)(var.getWidth()-4.0f*wi);
                h=(float)(var.getHeight()-4.0f*wi);
                return new Rectangle2D.Float(x,y,w,h);

          case 4: // underline
                // Underline keeps the origin and the full width and removes only one width from
                // the height, which matches the single line that paintStyled draws along the far y
                // edge.
                x=(float)var.getX();
                y=(float)var.getY();
                w=(float)var.getWidth();
                h=(float)(var.getHeight()-1.0f*wi);
                return new Rectangle2D.Float(x,y,w,h);

          default:
            // Any code outside 0 to 4 yields null, so callers of inset must be ready for a null
            // result.
            return null;
        }
    }

    /**
     * Get the border style set for the annotation.
     * @return The style of the border: 0 solid, 1 beveled, 2 dashed,
     * 3 inset, 4 underline; 0 if no style or an unknown style is set.
     */
    public int getStyle() throws PdfException,IOException {
        int flags=PdfObject.flags;
        // A missing S entry means solid (0). An S value that is not a name throws
        // ClassCastException.
        PdfName name=(PdfName)getObject(PdfNames.S);
        PdfName reference=name;

        if(flags==0){
        if(name== null)
        return 0;
        reference=PdfNames.S;
        }

        // The name PdfNames.S used as its own value marks the solid style, because setStyle(0)
        // writes it that way.
        boolean b=reference.isSameName(name);

        if(flags==0){
        if(b) return 0;
        // DASHED maps to 1 (beveled), DASH_ARRAY to 2 (dashed) and INSET to 3. These pairings
        // mirror setStyle exactly, so the two methods must be changed together.
        b=PdfNames.DASHED.isSameName(name);
        }

        if(flags==0){
        if(b) return 1;
        b=PdfNames.DASH_ARRAY.isSameName(name);
        }

        if(flags==0){
        if(b) return 2;
        b=PdfNames.INSET.isSameName(name);
        }


        if(flags==0){
        if(b) return 3;
        b=PdfNames.UNDERLINE.isSameName(name);
        }

        if(flags==0){
        if(b) return 4;
        // An unrecognised name is reported to the owning document through an ErrorCodes entry, and
        // the method then returns 0, so unknown styles are drawn as solid.
        getDocument().report(new ErrorCodes(texts[0],
                texts[1]+name ));
        b=false;
        }
        return b ? 1 : 0;
    }

    /**
     * Message parts: entries 0 and 1 build the error report in getStyle, entries 2 and 3 the debug
     * message in paintStyled, and entry 4 the exception text in setStyle.
     */
    private static final String[] texts={
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern()
    };


    public final int getTypeCode(){
        // This is the value isBorderAppearance compares against.
        return 275;
    }


    /**
     * Get the width of the annotation border.
     * @return The border width, 1 if no width is set.
     */
    public int getFontCache() throws PdfException, IOException {
         // The W entry is cast to PdfNumber, so a non-numeric entry throws ClassCastException.
         // Only a missing entry falls back to 1.
         PdfNumber n=(PdfNumber)getObject(PdfNames.W);

         if(PdfObject.flags==0){
         if (n== null)
            return 1;
         }

         return n.intValue();
    }

    /**
     * Reset the appearance of the annotation to the default appearance,
     * by removing the dash entry and setting a solid border of width 1.
     */
    public void reset() throws PdfException, IOException {
        // Removes the DASH entry, then writes width 1 and the solid style name, so that a later
        // getStyle and getFontCache return 0 and 1.
        this.remove(PdfNames.DASH);
        this.setBorderWidth(1);
        this.setStyle(0);
    }

    /**
     * Draw the rectangular annotation border using a copy of the supplied
     * Graphics2D, which is disposed afterwards.
     * @param var The Graphics2D object to use for drawing the border.
     * @param var1 The bounds for the annotation border.
     * @param var2 The border color.
     * @param var3 The color to use for filling the annotation.
     */
    public void paint(Graphics2D var, Rectangle2D var1, Color var2, Color var3) throws PdfException, IOException {
        // Always draws a rectangular border; paintStyled must be called directly to get an
        // ellipse.
        this.paintStyled(var, var1, var2, var3, SHAPE_RECTANGLE);
    }


    /**
     * Draw the annotation border in the given shape.
     *
     * @param var The Graphics2D object to draw with.
     * @param var1 The bounds for the annotation border.
     * @param var2 The border color, or <code>null</code> for the current color.
     * @param var3 The fill color, or <code>null</code> for no fill.
     * @param var4 <code>SHAPE_ELLIPSE</code> for an elliptical border, else rectangular.
     */
    public void paintStyled(Graphics2D var,
                            Rectangle2D var1,
                            Color var2,
                            Color var3,
                            int var4)
    throws PdfException, IOException {

        int flags=PdfObject.flags;
        Graphics2D colormyuborgff=var;

        // All color and stroke changes go to this copy, which is disposed before each return, so
        // the caller's Graphics2D keeps its own state.
        Graphics2D copy=(Graphics2D)colormyuborgff.create();
        RectangularShape myshap=null;
        RectangularShape shelljorojkils=null;


       int width=getFontCache();
       int style=width;
       Color fillCheck=var3;

       if(flags==0){
            // A null border color falls back to the copy's current color, which at this point is
            // the caller's color.
            if (var2 == null){
                var2 = copy.getColor();
            }
       }
       else
            fillCheck=var2;

       // The fill is painted first so that the border strokes drawn afterwards lie on top of its
       // edges.
       if (fillCheck != null ){
            copy.setColor(var3);
            if (var4 == SHAPE_ELLIPSE )
            myshap = new Ellipse2D.Double(var1.getX(), var1.getY(),
                               var1.getWidth(), var1.getHeight());
            else
            myshap = new Rectangle2D.Double(var1.getX(), var1.getY(),
                               var1.getWidth(), var1.getHeight());
            copy.fill(myshap);
       }


        if(flags==0){
                // A zero or negative width stops after the fill, so no border of any style is
                // drawn.
                if (width <= 0) {
                    copy.dispose();
                    return;
                }
            else
                style = getStyle();
        }

        switch (style) {
            case 0: // solid
                {
                    copy.setColor(var2);

                    copy.setStroke(new BasicStroke(width));

                    // The stroke is centred on its path, so the shape is moved in by half a width
                    // and shrunk by one width. This keeps the outer edge of the stroke on the
                    // bounds: for (0,0,100,50) and width 4 the shape is (2,2,96,46).
                    double x = var1.getX() + (double) width / 2;
                    double y = var1.getY() + (double) width / 2;
                    // Here w holds the height and h holds the width, and the constructor calls
                    // below pass them as (h, w), so the shape still gets the right width and
                    // height.
                    double w = ( var1.getHeight() - width );
                    double h = ( var1.getWidth() - width);

                    if(flags==0){
                    if (var4 == SHAPE_ELLIPSE)
                        myshap = new Ellipse2D.Double(x, y, h, w);
                    else
                        myshap = new Rectangle2D.Double(x, y, h, w);
                    }
                    else
                        myshap = new Rectangle2D.Double(x, y, h, w);


                    copy.draw(myshap);

                    break;
                }

            case 1: // beveled
                {
                    copy.setColor(Color.white);

                    // Builds a band inside the stroke area that is filled in white, then fills a
                    // copy rotated 180 degrees in a darker color, which gives the raised two-tone
                    // look.
                    GeneralPath path = new GeneralPath();
                    double h = (double) var1.getHeight() - 2 * (double) width;
                    double w = var1.getWidth() - 2 * (double) width;

                    if (var4 == SHAPE_ELLIPSE) {
                        double cx = var1.getWidth() / 2;
                        double cy = var1.getHeight() / 2;
                        double mw = w / 2;
                        double mh = h / 2;

                        // a is 45 degrees, the angle at which the ellipse band starts and ends.
                        double a = 3.141592653589793 / 4;

                        // d sets how far along the 45-degree direction the outer arc starts. When
                        // mw equals mh it reduces to that radius.
                        double d = Math.sqrt(Math.pow(mh, 2) * Math.pow(mh, 2) /
                                             (Math.pow(mh, 2) *
                                              Math.pow(Math.cos(a), 2) +
                                              Math.pow(mw, 2) *
                                              Math.pow(Math.sin(a), 2)));

                        path.moveTo((float) (cx - d * Math.cos(a)),
                                    (float) (cy + d * Math.sin(a)));

                        // The outer half-ellipse runs from 225 degrees back to 45 degrees and is
                        // joined to the current point.
                        path.append(new Arc2D.Double(cx - mw, cy - mh, 2 * mw,
                                                     2 * mh,
                                                     225, -180, Arc2D.OPEN),
                                                     true);

                        // The inner ellipse is one more width smaller on each side. A line to its
                        // 45-degree point and an arc forward to 225 degrees close the crescent.
                        mw = (w - 2 * (float) width) / 2;
                        mh = (h - 2 * (float) width) / 2;
                        d = Math.sqrt(Math.pow(mh, 2) * Math.pow(mh, 2) /
                                      (Math.pow(mh, 2) *
                                       Math.pow(Math.cos(a), 2) +
                                       Math.pow(mw, 2) *
                                       Math.pow(Math.sin(a), 2)));
                        path.lineTo((float) (cx + d * Math.cos(a)),
                                    (float) (cy - d * Math.sin(a)));
                        path.append(new Arc2D.Double(cx - mw, cy - mh, 2 * mw,
                                                     2 * mh,
                                                     45, 180, Arc2D.OPEN),
                                                     true);
                    }
                    // For a rectangle, an L-shaped band one width thick is traced. For bounds
                    // (0,0,100,50) and width 2 the points are (2,48), (2,2), (98,2), (96,4), (4,4)
                    // and (4,46).
                    if (var4 != SHAPE_ELLIPSE || flags != 0) {
                        double x = var1.getX() + width;
                        double y = var1.getY() + width + h;

                        path.moveTo((float)x, (float)y);
                        path.lineTo((float)x, (float)(y - h));
                        path.lineTo((float)(x + w), (float)(y - h));
                        path.lineTo((float)(x + w - width), (float)(y - h +width));
                        path.lineTo((float)(x + width), (float)(y - h + width));
                        path.lineTo((float)(x + width), (float)(y - width));
                    }

                    path.closePath();
                    copy.fill(path);

                    // The opposite band uses the darker form of the fill color, or dark gray when
                    // there is no fill.
                    Color c = var3 != null ? var3.darker() : Color.
                              darkGray;

                    if(flags==0)
                        copy.setColor(c);
                    else
                        copy.setColor(var3);

                    // Rotating the same path half a turn about the centre of the bounds puts it
                    // along the opposite two sides.
                    copy.fill((GeneralPath)path.createTransformedShape(
                        AffineTransform.getRotateInstance(
                            3.141592653589793, var1.getCenterX(),
                            var1.getCenterY())));

                    // The outline is stroked last over both bands. In the beveled style it is
                    // always rectangular, even for an ellipse.
                    copy.setColor(var2);

                    copy.setStroke(new BasicStroke(width));

                    double x = var1.getX() + (double) width / 2;
                    double y = var1.getY() + (double) width / 2;
                    double w1 = ( var1.getHeight() - width );
                    double h1 = ( var1.getWidth() - width);

                    copy.draw(new Rectangle2D.Double(x, y, h1, w1));

                    break;
                }

            case 2: // dashed
                {
                    copy.setColor(var2);

                    float[] dash = ( float[] ) null;
                    // Uses the stored dash array when there is one, and otherwise a single dash
                    // length of 3, meaning equal dashes and gaps.
                    PdfArray a = getDashStyle();


                    if(flags==0){
                    if (a!=null){
                        dash = a.toFloatArray();

                        if(flags!=0)
                            dash=new float[]{3};
                    }
                else
                    dash = new float[] {
                        3};
                    }
                    else
                        dash[0] = 3;

                    // BasicStroke throws IllegalArgumentException for an empty, negative or
                    // all-zero dash array, so a stored array with such values stops the drawing
                    // here.
                    copy.setStroke(new BasicStroke(width,
                                                    BasicStroke.CAP_SQUARE,
                                                    BasicStroke.JOIN_MITER,
                                                    10.0f, dash, 0.0f));


                    // Same half-width inset as in the solid case, here with w and h named in the
                    // usual way.
                    double x = var1.getX() + (double) width / 2;
                    double y = var1.getY() + (double) width / 2;
                    double h = ( var1.getHeight() - width );
                    double w = ( var1.getWidth() - width);

                    if(flags==0){
                    if (var4 == SHAPE_ELLIPSE)
                        shelljorojkils = new Ellipse2D.Double(x, y, w, h);
                    else
                        shelljorojkils = new Rectangle2D.Double(x, y, w, h);
                    }
                    else
                        shelljorojkils = new Rectangle2D.Double(x, y, w, h);


                    copy.draw(shelljorojkils);

                    break;
                }

            case 3: // inset
                {
                    // Inset uses fixed grays, gray first and light gray for the rotated band, so
                    // unlike beveled it ignores the fill color.
                    copy.setColor(Color.gray);

                    GeneralPath path = new GeneralPath();
                    double h = (double) var1.getHeight() - 2 * (double) width;
                    double w = var1.getWidth() - 2 * (double) width;

                    if (var4 == SHAPE_ELLIPSE) {
                        double cx = var1.getWidth() / 2;
                        double cy = var1.getHeight() / 2;
                        double mw = w / 2;
                        double mh = h / 2;

                        double a = 3.141592653589793 / 4;

                        double d = Math.sqrt(Math.pow(mh, 2) * Math.pow(mh, 2) /
                                             (Math.pow(mh, 2) *
                                              Math.pow(Math.cos(a), 2) +
                                              Math.pow(mw, 2) *
                                              Math.pow(Math.sin(a), 2)));

                        path.moveTo((float) (cx - d * Math.cos(a)),
                                    (float) (cy + d * Math.sin(a)));

                        path.append(new Arc2D.Double(cx - mw, cy - mh, 2 * mw,
                                                     2 * mh,
                                                     225, -180, Arc2D.OPEN),
                                                     true);

                        mw = (w - 2 * (float) width) / 2;
                        mh = (h - 2 * (float) width) / 2;
                        d = Math.sqrt(Math.pow(mh, 2) * Math.pow(mh, 2) /
                                      (Math.pow(mh, 2) *
                                       Math.pow(Math.cos(a), 2) +
                                       Math.pow(mw, 2) *
                                       Math.pow(Math.sin(a), 2)));
                        path.lineTo((float) (cx + d * Math.cos(a)),
                                    (float) (cy - d * Math.sin(a)));
                        path.append(new Arc2D.Double(cx - mw, cy - mh, 2 * mw,
                                                     2 * mh,
                                                     45, 180, Arc2D.OPEN),
                                                     true);
                    }
                    if (var4 != SHAPE_ELLIPSE || flags != 0) {
                        double x = var1.getX() + width;
                        double y = var1.getY() + width + h;

                        path.moveTo((float)x, (float)y);
                        path.lineTo((float)x, (float)(y - h));
                        path.lineTo((float)(x + w), (float)(y - h));
                        path.lineTo((float)(x + w - width), (float)(y - h +width));
                        path.lineTo((float)(x + width), (float)(y - h + width));
                        path.lineTo((float)(x + width), (float)(y - width));
                    }

                    path.closePath();
                    copy.fill(path);

                    copy.setColor(Color.lightGray);

                    copy.fill((GeneralPath)path.createTransformedShape(
                        AffineTransform.getRotateInstance(
                            3.141592653589793, var1.getCenterX(),
                            var1.getCenterY())));

                    copy.setColor(var2);

                    copy.setStroke(new BasicStroke(width));

                    double x = var1.getX() + (double) width / 2;
                    double y = var1.getY() + (double) width / 2;
                    double h1 = ( var1.getHeight() - width );
                    double w1 = ( var1.getWidth() - width);

                    // Unlike beveled, the inset outline follows the requested shape, so an ellipse
                    // gets an elliptical stroke.
                    if(flags==0){
                    if (var4 == SHAPE_ELLIPSE)
                        shelljorojkils = new Ellipse2D.Double(x, y, w1, h1);
                    else
                        shelljorojkils = new Rectangle2D.Double(x, y, w1, h1);
                    }
                    else
                        shelljorojkils = new Rectangle2D.Double(x, y, w1, h1);


                    copy.draw(shelljorojkils);

                    break;
                }

            case 4: // underline
                {
                    copy.setColor(var2);

                    copy.setStroke(new BasicStroke(width));

                    double x = var1.getX() + (double) width / 2;
                    double y = var1.getY() + (double) width / 2;
                    double h = ( var1.getHeight() - width );
                    double w = ( var1.getWidth() - width);

                    // The line runs along y equal to the bounds' far y edge minus half a width.
                    // For (0,0,100,50) and width 2 it goes from (1,49) to (99,49).
                    copy.draw(new Line2D.Double(x, y + h, x + w, y + h));

                    break;
                }

            default:
                // Any other style value draws no border and only logs a debug message that
                // includes the style.
                DebugLog.sendMessageChecked(texts[2],

                texts[3] + getStyle());
        }

        // Releases the copy made at the start. The early return for a zero width disposes it
        // separately.
        copy.dispose();
    }

    /**
     * Set the width of the annotation border.
     * @param var The border width.
     */
    public void setBorderWidth(int var) throws PdfException, IOException {
       // Stores the width as a PdfNumber under W, replacing any earlier value; getFontCache reads
       // it back.
       put(PdfNames.W, new PdfNumber(var));
    }


    /**
     * Set the border style for the annotation.
     * The border may be set to one of,
     * <ul>solid: 0</ul>
     * <ul>beveled: 1</ul>
     * <ul>dashed: 2</ul>
     * <ul>inset: 3</ul>
     * <ul>underline: 4</ul>
     * @param var The annotation border style.
     * @throws PdfException for any other style.
     */

    public void setStyle(int var) throws PdfException, IOException {
        int flags=PdfObject.flags;

        if(flags==0){
            // Writes the style names that getStyle decodes; both methods must keep the same
            // pairing of codes and names.
            switch (var) {
            case 2:
                put(PdfNames.S, PdfNames.DASH_ARRAY);
                break;

            case 1:
                put(PdfNames.S, PdfNames.DASHED);
                break;

            case 3:
                put(PdfNames.S, PdfNames.INSET);
                break;

            case 0:
                 // The solid style is stored as the name S itself.
                 put(PdfNames.S, PdfNames.S);
                 break;

            case 4:
                 put(PdfNames.S, PdfNames.UNDERLINE);
                 break;

            default:
                // Codes outside 0 to 4 throw before anything is written, so the dictionary keeps
                // its previous style.
                throw new PdfException(texts[4]+var);

        }
        }
        else {
            put(PdfNames.S, PdfNames.DASH_ARRAY);
            put(PdfNames.S, PdfNames.INSET);
            put(PdfNames.S, PdfNames.S);
            put(PdfNames.S, PdfNames.UNDERLINE);
            throw new PdfException(texts[4]+var);
        }
    }

};

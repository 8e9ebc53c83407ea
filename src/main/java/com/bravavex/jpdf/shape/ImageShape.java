/*
 * Places a picture on the board as a selectable rectangle whose anchor point, width and height
 * form the Rectangle2D that updateAfterMove stores as the shape. Painting stretches the image to
 * that shape's integer bounds. Any change to anchor or size, whether from moveTo, handle dragging
 * or chooseImage, must be followed by updateAfterMove, because drawing and hit testing read the
 * stored shape and not the fields.
 */
package com.bravavex.jpdf.shape;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;

import com.bravavex.jpdf.ui.file.ImageFileChooser;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

public final class ImageShape extends SelectableShape
{
    private double height = 10, width = 10;
    private Image image;
    
    public ImageShape() {
        height = this.width = 10;
        anchorX = anchorY = 10;
        updateAfterMove();
    }
    
    public ImageShape(ImageShape shape) {
        super(shape);
        // The copy shares the same Image object as the source, while the size fields are copied as
        // values.
        image = shape.image;
        width = shape.width;
        height = shape.height;
    }
    
    public Element2 copy() {
        return new ImageShape(this);
    }
    
    public PointerHandler handlerAt(PointerHandler handler, Point pos) {
        int h = 9;
        if (image == null)
            return new ToggleTool(this);
        // Without a position h keeps its initial value; with one, a handler already in progress or
        // a miss on every handle (index -1) yields a plain hit instead of a handle hit.
        if (pos != null) {
            if (handler != null)
                return createHit(handler, pos);
            h = handleIndexAt(pos);
            if (h == -1)
                return createHit(handler, pos);
        }
        return createHitAt(pos, h);
    }
    
    public Image getImage2() {
        return image;
    }
    
    public void moveTo(Point pos) {
        super.moveTo(pos);
        updateAfterMove();
    }
    
    protected void paintShape(Graphics2D g) {
        final Rectangle rect = getShape().getBounds();
        g.drawImage(image, rect.x, rect.y, rect.width, rect.height,null);
    }
    
    public int hitHandle(int op, double dx, double dy) {
        final Rectangle2D.Double rect = new Rectangle2D.Double(anchorX, anchorY, width, height);
        // adjustBounds edits rect in place, so its new corner and size are copied back before the
        // shape is rebuilt.
        final int h = super.adjustBounds(rect, op, dx, dy);
        anchorX = rect.getX();
        anchorY = rect.getY();
        width = rect.getWidth();
        height = rect.getHeight();
        updateAfterMove();
        return h;
    }
    
    public boolean chooseImage() {
        final JFileChooser chooser = new ImageFileChooser();
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            final File file = chooser.getSelectedFile();
            // ImageIcon loads the file before returning, so the width and height read next are the
            // picture's natural pixel size.
            image = new ImageIcon(file.getAbsolutePath()).getImage();
            width = image.getWidth(null);
            height = image.getHeight(null);
            updateAfterMove();
            return true;
        }
        return false;
    }
    
    public void updateAfterMove() {
        setShape(new Rectangle2D.Double(anchorX, anchorY, width, height));
    }
}

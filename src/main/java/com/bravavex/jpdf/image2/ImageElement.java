/*
 * Names one image field of an ImageBuilder's document and lets callers fill it. Each image setter
 * ends in the document AcroForm's setImage call, keyed by this element's name, after loading a
 * file, path or AWT image through the shared ImageConverter. Size and image queries go to the
 * owning builder; the visible flag is kept only here.
 */
package com.bravavex.jpdf.image2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.image.ImageBuilder;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

public class ImageElement {
    protected String name;
    /**
     * Must be set before any image call, since every such call goes through it.
     */
    private ImageBuilder owner = null;
    private boolean visible = true;
    
    public ImageElement(String name_, ImageBuilder owner_) {
        owner = owner_; name = name_;
    }

    public void setImage(PixelImage im)
            throws IOException, PdfException {
        owner.getDocument().getAcroForm().setImage(name, im);
    }

    public void setImageFile(File file)
            throws IOException, PdfException {
        setImage(ImageConverter.getInstance().load(file));
    }

    /**
     * The parameter is the path to load and shadows the name field, but setImage still targets
     * this element by the field's name.
     */
    public void setImagePath(String name)
            throws IOException, PdfException {
        setImage(ImageConverter.getInstance().load(name));
    }

    public void setAwtImage(Image im)
            throws IOException, PdfException {
        setImage(ImageConverter.getInstance().load(im));
    }
    
    /**
     * Same target as setImage, but the flag is passed on to the AcroForm call.
     */
    public void setImageWithFlag(PixelImage im, boolean flag)
           throws IOException, PdfException {
        owner.getDocument().getAcroForm().setImage(name, im, flag);
    }
    
    public PixelImage getImage()
           throws IOException, PdfException {
        // The element's name is not passed, so the result is decided by the builder alone.
        return owner.createImage(Color.black);
    }
    
    public String getName() { return name; }
    
    public int getWidth()
           throws IOException, PdfException {
        return owner.getFontCache();
    }

    public int getHeight()
           throws IOException, PdfException {
        return owner.getHeight();
    }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean flag) { visible = flag; }
}

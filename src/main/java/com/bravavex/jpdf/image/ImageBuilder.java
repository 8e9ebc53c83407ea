/*
 * Image XObject that decodes its sampled data into a pixel image and writes pixel images back as
 * 8-bit samples. createImage keeps its result in the cache: DCT-encoded data goes through ImageIO
 * first, and if that yields nothing or the data is not DCT, decodeSamples unpacks each sample by
 * bit position, maps it through the Decode array and converts it to RGB through the color space.
 * setSource writes samples and fills the same cache, so a later createImage returns that image
 * without decoding. build draws the cached image over the color set by withBackground.
 */
package com.bravavex.jpdf.image;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.colorspace.IndexedColorSpace;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.image2.ImageConverter;
import com.bravavex.jpdf.image2.PixelImage;
import com.bravavex.jpdf.objects.PrintOptions2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;

/** <p>Image XObject with sampled data: decodes its samples through its color space into a pixel image, and writes a pixel image as its samples.</p> */

public class ImageBuilder extends ImageBase
{
  /**
   * Fill color build paints under the image; white unless withBackground changes it.
   */
  private Color background=Color.white;

  final static public boolean isImageObject(PdfValue pa)
  {
    // The same type code that getTypeCode returns identifies an image object.
    return pa.getTypeCode()==34049;
  }

  public ImageBuilder()
  {
  }

  public ImageBuilder(ImageBuilder other)
  {
    super(other);
  }

  public PdfValue copy()
  {
    return new ImageBuilder(this);
  }

  public int getTypeCode()
  {
    return 34049;
  }

  public void updateFilterChain() throws PdfException,IOException
  {
    super.updateFilterChain();
    // The entry is put again after the filter chain is rebuilt, so the dictionary keeps its /Image
    // subtype.
    put(PdfNames.SUBTYPE,PdfNames.IMAGE);
  }

  /** Uses the image mask as this image's /Mask. */
  public void setStencil(StencilImage stencil) throws PdfException,IOException
  {
    put(PdfNames.Mask,stencil);
  }

  /** Uses the color ranges as this image's color key /Mask. */
  public void setMaskArray(int[] mask) throws PdfException,IOException
  {
    put(PdfNames.Mask,new PdfArray(mask));
  }

  /** Writes the pixels as 8-bit samples, gray or RGB by the image's type. */
  public void setSource(PixelImage image) throws PdfException,IOException
  {
    // The dictionary entries are written first so they describe the samples that follow: always 8
    // bits per component, with DeviceGray for gray images and DeviceRGB for all others.
    put(PdfNames.Width,new PdfNumber(image.getWidth()));
    put(PdfNames.Height,new PdfNumber(image.getHeight()));
    put(PdfNames.BitsPerComponent,new PdfNumber(8));
    put(PdfNames.ColorSpace,image.getType()==PixelImage.TYPE_GRAY?PdfNames.DEVICE_GRAY:PdfNames.DEVICE_RGB);
    OutputStream os=openOutputStream();
    image.writeTo(os);
    os.flush();
    os.close();
    // The written image becomes the cache, so createImage returns it as it is rather than decoding
    // the new samples.
    setCachedImage(image);
  }

  public ImageBuilder withBackground(Color color)
  {
    background=color;
    return this;
  }

  /** Returns the image drawn over the background color. */
  public Image build() throws PdfException,IOException
  {
    PixelImage cp=createImage(background);
    // Math.max(1, ...) keeps a zero-sized image from making the BufferedImage constructor throw.
    BufferedImage out=new BufferedImage(Math.max(1,cp.getWidth()),Math.max(1,cp.getHeight()),BufferedImage.TYPE_INT_RGB);
    Graphics2D g=out.createGraphics();
    g.setColor(background);
    g.fillRect(0,0,out.getWidth(),out.getHeight());
    g.drawImage(cp.getImage(),0,0,null);
    g.dispose();
    return out;
  }

  public PixelImage createImage(Color cs) throws IOException,PdfException
  {
    PixelImage cp=getCachedImage();
    if(cp==null)
    {
      BufferedImage image=null;
      if(isDctEncoded())
        image=ImageIO.read(new ByteArrayInputStream(getData().toByteArray()));
      if(image==null)
        image=decodeSamples();
      cp=ImageConverter.getInstance().toPixelImage(image);
      setCachedImage(cp);
    }
    return cp;
  }

  private BufferedImage decodeSamples() throws PdfException,IOException
  {
    int width=getFontCache();
    int height=getHeight();
    PdfNumber bits=(PdfNumber)getObject(PdfNames.BitsPerComponent);
    int bpc=bits==null?8:bits.intValue();
    ColorSpace2 space=ColorSpaceFactory.getInstance().createColorSpace(getDocument(),getObject(PdfNames.ColorSpace));
    // At least one component is used, so the decode and value arrays are never empty.
    int comps=Math.max(1,space.getFontCache());
    boolean indexed=IndexedColorSpace.isIndexed(space);
    // The largest sample value: 255 for 8 bits, 15 for 4 bits, 1 for 1 bit.
    float max=(1<<bpc)-1;
    float[] decode=new float[2*comps];
    PdfArray da=(PdfArray)getObject(PdfNames.Decode);
    for(int c=0;c<comps;c++)
    {
      decode[2*c]=da!=null?((PdfNumber)da.get(2*c)).floatValue():0;
      // Without a Decode array each component maps [0, 1], except an indexed space, which maps [0,
      // max] so that samples stay table indices; 4-bit indexed gives [0, 15].
      decode[2*c+1]=da!=null?((PdfNumber)da.get(2*c+1)).floatValue():(indexed?max:1);
    }
    byte[] data=getDecodedBytes();
    BufferedImage out=new BufferedImage(Math.max(1,width),Math.max(1,height),BufferedImage.TYPE_INT_RGB);
    // Rows are padded to whole bytes: width 10 with one 1-bit component needs (10 + 7) / 8 = 2
    // bytes.
    int rowBytes=(width*comps*bpc+7)/8;
    float[] values=new float[comps];
    int[] row=new int[width];
    for(int y=0;y<height;y++)
    {
      // Each row starts at a byte boundary; the long keeps y * rowBytes * 8 from overflowing on
      // large images.
      long bit=(long)y*rowBytes*8;
      for(int x=0;x<width;x++)
      {
        for(int c=0;c<comps;c++,bit+=bpc)
        {
          int sample=readSample(data,bit,bpc);
          // Linear map onto the decode range: with [0, 1] and 8 bits, sample 128 becomes 128 /
          // 255, about 0.502.
          values[c]=decode[2*c]+sample*(decode[2*c+1]-decode[2*c])/max;
        }
        row[x]=space.toRGB(values).getRGB();
      }
      out.setRGB(0,y,width,1,row,0,width);
    }
    return out;
  }

  /** Reads the sample of the given bit size at the given bit position, 0 past the data. */
  private static int readSample(byte[] data,long bit,int bpc)
  {
    int pos=(int)(bit>>3);
    // 8- and 16-bit samples are whole bytes; 16-bit samples are read high byte first.
    if(bpc==8) return pos<data.length?data[pos]&0xFF:0;
    if(bpc==16) return pos+1<data.length?((data[pos]&0xFF)<<8)|(data[pos+1]&0xFF):0;
    if(pos>=data.length) return 0;
    // Smaller samples are shifted out of one byte: 2 bits at bit offset 4 gives shift 8 - 4 - 2 =
    // 2 and mask 3.
    int shift=8-(int)(bit&7)-bpc;
    return ((data[pos]&0xFF)>>shift)&((1<<bpc)-1);
  }

  public boolean paint(Color cs,PrintOptions2 pop,List al) throws IOException,PdfException
  {
    // Returns whatever List.add reports after appending the decoded image.
    return al.add(createImage(cs));
  }
}

/*
 * Turns a one-bit-per-pixel image mask stream into a palette image drawn in a caller-given color,
 * and writes such masks back. createImage unpacks the stream bits row by row into one byte per
 * pixel, then wraps them in a raster. It pairs that raster with a two-entry palette built from the
 * Decode array and the color, converts the result through ImageConverter, and caches it in
 * ImageBase. When activeFlag is 0, paint adds that image to the caller's list. writeData first
 * marks the dictionary as an image mask with one bit per component and then replaces the stream
 * bytes with the given rows.
 */
package com.bravavex.jpdf.image;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.errors.ErrorCodes;
import com.bravavex.jpdf.filter.BitInputStream;
import com.bravavex.jpdf.filter.DecodeException;
import com.bravavex.jpdf.image2.ImageConverter;
import com.bravavex.jpdf.image2.PixelImage;
import com.bravavex.jpdf.objects.PrintOptions2;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/** <p>Image mask with one bit per pixel, painted through a two-entry palette in a single color.</p> */

final public class StencilImage extends ImageBase
{
  final static private String[] lookupStrings = { "" + "".intern(), "" + "".intern(), "".intern() };

  /**
   * With activeFlag at 0, the result is true only for the type code 34050, which
   * StencilImage.getTypeCode returns. Any other code yields false because flags is cleared before
   * the low-bit test.
   */
  final static public boolean isCompatibleFilter(PdfValue pa)
  {
    int flags=pa.getTypeCode();
    if(activeFlag==0)
    {
      if(flags==34050) return true;
      flags=0;
    }

    flags&=1;
    return flags!=0;
  }

  public StencilImage()
  {
  }

  public StencilImage(PdfDictionary4 dict,ByteArrayBuilder sequence)
  {
    super(dict,sequence);
  }

  public StencilImage(StencilImage other)
  {
    super(other);
  }

  public PdfValue copy()
  {
    return new StencilImage(this);
  }

  public boolean equals(Object other)
  {
    boolean same=other instanceof StencilImage;

    if(activeFlag==0)
    {
      // With activeFlag at 0, equality needs the same class and equal hash codes.
      if(same&&hashCode()==other.hashCode()) return true;
      return false;
    }
    return same;
  }

  private IndexColorModel buildPalette(Color p) throws PdfException,IOException
  {
    // The defaults match a Decode array of [0 1] when no Decode entry exists.
    int rgbs=0;//index 0
    int rgbs2=1;//index 1

    PdfArray ua=getDecode();
    PdfValue pa=ua;

    if(ua!=null)
    {
      pa=ua.get(0);
      rgbs=((PdfNumber)pa).intValue();
    }
    if(ua!=null)
    {
      pa=ua.get(1);
      rgbs2=((PdfNumber)pa).intValue();
    }

    if(activeFlag==0)
    {
      // A 0xFF000000 base gives an opaque entry, and 0 gives a transparent one. With Decode [0 1],
      // index 0 becomes the opaque paint color and index 1 becomes transparent. With Decode [1 0],
      // the two are swapped.
      rgbs=(rgbs==1)?(0):(-16777216);
    }
    // Only the RGB bits of the paint color are kept, so the alpha chosen above decides visibility.
    rgbs|=p.getRGB()&0x00FFFFFF;

    if(activeFlag==0)
    {
      rgbs2=(rgbs2==0)?(-16777216):(0);
    }
    rgbs2|=p.getRGB()&0x00FFFFFF;

    Color c1=new Color(rgbs,true);
    Color c2=new Color(rgbs2,true);

    byte[] r,g,b,a;
    r=new byte[2];
    g=new byte[2];
    b=new byte[2];
    a=new byte[2];

    r[0]=(byte)c1.getRed();
    r[1]=(byte)c2.getRed();
    g[0]=(byte)c1.getGreen();
    g[1]=(byte)c2.getGreen();
    b[0]=(byte)c1.getBlue();
    b[1]=(byte)c2.getBlue();
    a[0]=(byte)c1.getAlpha();
    a[1]=(byte)c2.getAlpha();

    // Four bits per index are enough to cover the two entries, and each sample is stored as 0 or
    // 1.
    IndexColorModel pal=new IndexColorModel(4,2,r,g,b,a);
    return pal;
  }

  public com.bravavex.jpdf.image2.PixelImage createImage(Color cs) throws PdfException,IOException
  {
    PixelImage cp=getCachedImage();
    // The color only affects the image built here. On a cache hit the stored image is returned as
    // it is.
    if(activeFlag==0&&cp==null)
    {
      int width=getFontCache();
      int height=getHeight();

      byte[] pixels=unpackRows(width,height);
      // The buffer holds width*height bytes, the same length that unpackRows returns.
      DataBufferByte db=new DataBufferByte(pixels,width*height,0);

      // one byte per pixel, the low four bits hold the palette index
      int[] bits={15};
      SinglePixelPackedSampleModel SinglePixelPackedSampleModel=new SinglePixelPackedSampleModel(0,width,height,bits);

      WritableRaster WPR=Raster.createWritableRaster(SinglePixelPackedSampleModel,db,null);
      IndexColorModel palette=buildPalette(cs);

      BufferedImage BufferedImage=new BufferedImage(palette,WPR,false,null);

      cp=ImageConverter.getInstance().toPixelImage(BufferedImage);
      setCachedImage(cp);
    }

    return cp;
  }

  private byte[] unpackRows(int width,int height) throws PdfException,IOException
  {
    // The long product catches sizes whose pixel count would overflow an int before the array is
    // allocated.
    if(width<0||height<0||(long)width*(long)height>Integer.MAX_VALUE)
      throw new IOException("Invalid image size: "+width+"x"+height);

    byte[] pixels=new byte[width*height];

    BitInputStream rawData=new BitInputStream(openInputStream());
    try
    {
      int nSkip=0;

      // rows are padded to whole bytes
      int modWidth=width%8;
      if(modWidth!=0)
        nSkip=(8-modWidth);

      int pixelPos=0,bit;
      for(int y=0;y<height;y++)
      {
        for(int x=0;x<width;x++)
        {
          bit=(int)rawData.readBits(1);
          // Each stored byte is the raw bit value, 0 or 1, which later serves as the palette
          // index.
          pixels[pixelPos++]=(byte)bit;
        }
        if(nSkip!=0) rawData.readBits(nSkip);
      }
      return pixels;
    }
    catch(DecodeException ex)
    {
      // report the failure and keep the pixels read so far
      getDocument().report(ErrorCodes.DECODE_ERROR);
    }
    finally
    {
      // The bit stream is closed on success, on a decode error and on any other exception.
      rawData.close();
    }

    // Reached only after a DecodeException; bytes that were never read stay 0.
    return pixels;
  }

  public final int getTypeCode()
  {
    // This is the code that isCompatibleFilter accepts.
    return 34050;
  }

  public void updateFilterChain() throws PdfException,IOException
  {
    super.updateFilterChain();

    put(PdfNames.SUBTYPE,PdfNames.IMAGE);
    put(PdfNames.IMAGE_MASK,new PdfBoolean(true));
    setFilterSpec(PdfNames.DEFAULT_FILTER);

    // setWidth writes BITS_PER_COMPONENT, so this declares one bit per sample.
    setWidth(1);
  }

  public void writeData(byte rows[][]) throws PdfException,IOException
  {
    updateFilterChain();
    // A fresh builder discards any earlier stream bytes before the new rows go through the output
    // stream.
    data=new ByteArrayBuilder();

    OutputStream OutputStream=openOutputStream();
    for(int y=0;y<rows.length;y++)
    {
      // Rows are written as given, so each one must already be packed one bit per pixel and padded
      // to whole bytes, as unpackRows expects.
      OutputStream.write(rows[y]);
    }
    OutputStream.flush();
    OutputStream.close();
  }

  public boolean paint(Color cs,PrintOptions2 pop,List al) throws IOException,PdfException
  {
    long start=0;
    boolean debug=DebugLog.verbose;
    boolean rc2=debug;

    if(activeFlag==0)
    {
      if(debug)
      {
        start=System.currentTimeMillis();
        System.out.print(new StringBuffer(lookupStrings[2]).append(getFontCache()).append("").append(getHeight()).append(lookupStrings[0]).toString());
      }
      // The return value is whatever List.add returns for the newly built or cached image.
      rc2=al.add(createImage(cs));
    }

    boolean verbose=DebugLog.verbose;
    if(activeFlag==0)
    {
      if(verbose)
      {
        // elapsed time in seconds
        long duration=(System.currentTimeMillis()-start)/1000L;
        System.out.println(new StringBuffer(lookupStrings[1]).append(duration).toString());
      }
      return rc2;
    }

    // Reached only when activeFlag is not 0; no image is added in that case.
    return verbose;
  }
}

package com.bravavex.jpdf.font.truetype;

import com.bravavex.dialog.Glyph;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.font.FontFile;
import com.bravavex.jpdf.util.LruCache;
import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class TrueTypeGlyphs implements FontFile {

  private final static short FLAG_ARG_1_AND_2_ARE_WORDS = 1;
  private final static short FLAG_ARGS_ARE_XY_VALUES = 2;
  private final static short FLAG_ROUND_XY_TO_GRID = 4;
  private final static short FLAG_WE_HAVE_A_SCALE = 8;
  private final static short FLAG_MORE_COMPONENTS = 32;
  private final static short FLAG_WE_HAVE_AN_X_AND_Y_SCALE = 64;
  private final static short FLAG_WE_HAVE_A_TWO_BY_TWO = 128;
  private final static short FLAG_WE_HAVE_INSTRUCTIONS = 256;
  private final static short FLAG_USE_MY_METRICS = 512;
  private final static short FLAG_OVERLAP_COMPOUND = 1024;
  private final static short FLAG_SCALED_COMPONENT_OFFSET = 2048;
  private final static short FLAG_UNSCALED_COMPONENT_OFFSET = 4096;
  private LruCache glyphCache;
  private CmapTable metrics;
  private GlyphReader glyphTable;
  private FontInfo headerTable;
  private FontHeader fontHeader;
  private String postScriptName;
  private String familyName;
  private String styleName;
  private MetricsTable advanceTable;
  private CharMap charMap;

  private int cachedStyleIndex;

  private final Set<Integer> glyphsInProgress = new HashSet<Integer>();



  /**
   * Creates a new <code>TrueTypeGlyphs</code> instance.
   *
   * @param glyphTable TrueType font glyphs
   * @param fontInfo font specific data
   * @param fontHeader the font header for transforms
   * @param nameTable the name information
   * @param metrics the character map table
   * @param advanceTable the advance widths
	 * @param charMap character mappings
   */
  TrueTypeGlyphs(final GlyphReader glyphTable,
                 final FontInfo fontInfo,
                 final FontHeader fontHeader,
                 final NameTable nameTable,
                 final CmapTable metrics,
                 final MetricsTable advanceTable,
								 CharMap charMap) {

    this.glyphCache = new LruCache();
    cachedStyleIndex = -1;
    this.glyphTable = glyphTable;
    this.headerTable = fontInfo;
    this.fontHeader = fontHeader;
    this.metrics = metrics;
    this.advanceTable = advanceTable;
    this.charMap = charMap;

    this.postScriptName = nameTable.getName(6);

    this.familyName = nameTable.getName(1);
    if(this.familyName == null)
	    this.familyName = decodedStrings[1];

    this.styleName = nameTable.getName(2);
    if(this.styleName == null)
	    this.styleName = nameTable.getName(4);
    if(this.styleName == null)
	    this.styleName = decodedStrings[0];

    if(this.postScriptName == null)
	    this.postScriptName = getFamilyName() + '-' + getStyleName();
  }

  /**
   * reads a composite glyph
   *
   * @param reader stream for composite
   * @param glyphPath the bounding path
   * @param glyphIndex the composite glyph, which may take over a component's advance width
   * @throws java.io.IOException if unreadable
   * @throws java.awt.FontFormatException the component glyph can't be found
   */
  private void readCompositeGlyph(final ScaledStreamReader reader,
                                  final GeneralPath glyphPath,
																	int glyphIndex)
          throws IOException, FontFormatException {

    int componentFlags, componentIndex;
	  double argument1, argument2;
	  /*
	   * Loop through all components
	   */
		do {
      componentFlags = reader.readUnsignedShort();
      componentIndex = reader.readUnsignedShort();


      /*
        read the arguments for positioning the component
       */
      if ((componentFlags & FLAG_ARG_1_AND_2_ARE_WORDS) == 0) {
	      argument1 = (byte) reader.readUnsignedByte();
	      argument2 = (byte) reader.readUnsignedByte();
      } else {
        argument1 = reader.readShort();
        argument2 = reader.readShort();
      }


      if ((componentFlags & FLAG_ARGS_ARE_XY_VALUES) != 0) {
	      argument1/= 64;
        argument2/= 64;
      } else {
        // the arguments are point numbers, which are not applied
        argument1 = 0;
        argument2 = 0;
      }


      float xScale;
      float yScale;
			xScale = yScale = 1.0f;
      float scale01 = 0.0f, scale10 = 0.0f;

			/*
       * now read the information for scaling
       */
      if ((componentFlags & FLAG_WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
	      /*
	     * two values for scaling
	     */
        xScale = reader.readFixed();

        yScale = reader.readFixed();


      } else if ((componentFlags & FLAG_WE_HAVE_A_SCALE) != 0) {
	        /*
          single scaling value for both x and y
         */
          xScale = reader.readFixed();
          yScale = xScale;


      } else if ((componentFlags & FLAG_WE_HAVE_A_TWO_BY_TWO) != 0) {
	      /*
        full transformation matrix
        */
        xScale = reader.readFixed();
        scale01 = reader.readFixed();
        scale10 = reader.readFixed();
        yScale = reader.readFixed();

      }


		 /*
     * get the component outline
     */
		GeneralPath component;
		if ((componentFlags & FLAG_USE_MY_METRICS) !=0) {
      MetricsTable componentTable = advanceTable;

      float componentWidth = componentTable.getValue(componentIndex);

      if (componentWidth != 0) {
        advanceTable.setValue(glyphIndex, componentWidth);
      }
			component = getGlyph(componentIndex).path;
    } else {
			component = getGlyph(componentIndex).path;
		}


		boolean identity = argument1 == 0 && argument2 == 0
						&& xScale == 1.0f && yScale == 1.0f
						&& scale10 == 0.0f && scale01 == 0.0f;

		if (identity) {
			glyphPath.append(component, false);
		} else {

			if ((componentFlags & FLAG_SCALED_COMPONENT_OFFSET) != 0) {


				float maxFactor = Math.max(xScale, yScale);

				argument1 *= maxFactor;
				argument2 *= maxFactor;

			}

			if (transform == null)
				transform = new AffineTransform(xScale, scale01, scale10, yScale, argument1, argument2);
			else
				transform.setTransform(xScale, scale01, scale10, yScale, argument1, argument2);
			glyphPath.append(component.getPathIterator(transform), false);
		}

		/*
		 * See if another component follows
		 */
	}

	while ((componentFlags & FLAG_MORE_COMPONENTS) != 0);
}

  /**
   * reads a plain glyph
   *
   * @param reader stream for composite
   * @param glyphPath the bounding path
   * @throws java.io.IOException if unreadable
   */
  private void readSimpleGlyph(final ScaledStreamReader reader,
                               final GeneralPath glyphPath)
          throws IOException {

    final GlyphOutline outline;

    outline = new GlyphOutline(reader);
    outline.appendTo(glyphPath);


  }


  public boolean hasGlyph(final int index) {
    boolean result=false;

    if (index < glyphTable.glyphCount())
      result = true;



    return result;


  }

  /**
   * Closes the underlying glyph stream.
   *
   * @throws java.io.IOException if closing fails
   */
  public void close() throws IOException {
    glyphTable.stream.close();
  }

  /**
   * Get the actual path and bounding box of the glyph.
   *
   * @param index
   * @return Path and Bounding box for this glyph
   * @throws java.awt.FontFormatException
   */
  public Glyph getGlyph(final int index) throws FontFormatException {

    Glyph glyph;
    glyph = (Glyph) glyphCache.get(index);

    if (glyph == null) {
	    int numContours;
	    ScaledStreamReader reader = null;
	    Integer pendingIndex = null;

      try {
	      int glyphIndex;

	      if (hasGlyph(index))
	        glyphIndex = index;
	      else
	        glyphIndex = getMissingGlyphCode();

	      byte[] glyphData = glyphTable.glyphData(glyphIndex);

				if (glyphData == null) {
	        final Rectangle2D bounds = (Rectangle2D) getBounds().clone(); // a copy: the font's own box stays
	        final float advance = advanceTable.getValue(glyphIndex);
          bounds.setRect(bounds.getX(), bounds.getY(), advance, bounds.getHeight());
          glyph = new Glyph(new GeneralPath(), bounds);



				}
				else {
				 /*
				  * Create the reader for the glyph data
				  */

					pendingIndex = Integer.valueOf(glyphIndex);
					if (!glyphsInProgress.add(pendingIndex)) {
						pendingIndex = null;
						throw new FontFormatException("Glyph " + glyphIndex + " contains itself as a component");
					}

					reader = new ScaledStreamReader(glyphData,this.fontHeader);


					/*
					 * number of contours, negative for a composite glyph
					 */
					numContours = reader.readCached();


					final Rectangle2D glyphBounds;
		glyphBounds = reader.readBounds();
                final GeneralPath glyphPath;

                glyphPath = new GeneralPath(0x01);

						if (numContours > 0)
							readSimpleGlyph(reader, glyphPath);
						else if (numContours < 0)
						    readCompositeGlyph(reader,glyphPath,glyphIndex);

                glyph = new Glyph(glyphPath, glyphBounds);

				}

					/*
					 * Cache the glyph
					 */
        glyphCache.put(glyphIndex, glyph);

      } catch (IOException ex) {
        throw new FontFormatException(ex.toString());
      } finally {
        StreamUtils.closeQuietly(reader);
        if (pendingIndex != null)
          glyphsInProgress.remove(pendingIndex);
      }
    }

    return glyph;
  }

  private int getLineHeight() {
    return (int) (headerTable.glyphMinX());
  }

  private int getVerticalMetric(boolean useJava) {
	    return (int) (headerTable.glyphMinY());
  }
  public String getFamilyName() {
      return familyName;
  }

  public Rectangle2D getBounds() {
    return fontHeader.boundingBox();
  }



  /**
   * get the encoding from the character map
   *
   * @return Encoding character mappings present in font file
   */
    public CharEncoding getHeader() {
  	return metrics.getLookup();
  }

public AffineTransform getFontMatrix() {

    double factor = 72.0 * fontHeader.unitScale() * 0.90;

    return AffineTransform.getScaleInstance(factor, -factor);

  }




  public String getStyleName() {

    return styleName;
  }

  /**
   * Maps a character to its glyph.
   *
   * @param uc Unicode character
   * @return glyph
   */
  public int getAdvanceWidth(final int uc) {

    int glyph = charMap.lookup(uc);
    if (glyph == 0) {


      if (metrics.getFormat() == 0)
        glyph = metrics.getValue(uc);
      else
        glyph = metrics.getReverse(uc);
    }


    return glyph;

  }

	public String getGlyphName(int index) {
		return Integer.toHexString(charMap.reverse(index));
	}

  /**
   * Measures a glyph path against the given width.
   *
	 * @param path glyph path
	 * @param width glyph width
   * @return measurement
   */
  public Rectangle2D measurePath(final GeneralPath path,final float width) {
	    final Rectangle2D bounds,result;

	    if (width != 0) {

          double location;
          int mark;




          bounds = path.getBounds2D();



          location = bounds.getMinX() < 0 ? bounds.getMinX() : 0;


	        mark = getVerticalMetric(true);


          bounds.setRect(location, mark,
                         location + width
                         - location, getLineHeight() - mark);

	        result = bounds;
	    }
			else
		    result = EMPTY_BOUNDS;


	    return result;
  }

  public int getMissingGlyphCode() {

    int index = this.cachedStyleIndex;

    if (index == -1) {
      if (hasGlyph(0))
        this.cachedStyleIndex = 0;
      else if (hasGlyph(1))
        this.cachedStyleIndex = 1;
      else if (hasGlyph(2))
        this.cachedStyleIndex = 2;
      else
        this.cachedStyleIndex = 0;
    }
    index = cachedStyleIndex;

    return index;
  }


  public int getGlyphCount() {
    return glyphTable.glyphCount();
  }

  public String getPostScriptName() {
    return postScriptName;
  }

	public boolean hasCharMap() {
		return charMap.hasMap();
	}

	AffineTransform transform;
  private final static String[] decodedStrings;

  static {
    String[] temp0 = new String[0x02];
    char[] axBuffer = "".toCharArray();


      for (int isk= 0, bound = axBuffer.length; bound > isk; isk++) {
        int key;
        switch (isk % 5) {
          case 0: key = 41; break;
          case 1: key = 21; break;
          case 2: key = 24; break;
          case 3: key = 79; break;
          default: key = 71; break;
        }
        axBuffer[isk] = ((char) (axBuffer[isk] ^ key));

      }

    temp0[0x0] = new String(axBuffer).intern();


	axBuffer =    "".toCharArray();

      for (int isk = 0, bound = axBuffer.length; bound > isk; isk++) {
        int key;
        switch (isk % 5) {
          case 0: key = 41; break;
          case 1: key = 21; break;
          case 2: key = 24; break;
          case 3: key = 79; break;
          default: key = 71; break;
        }
        axBuffer[isk] = ((char) (axBuffer[isk] ^ key));

      }


    temp0[0x1] = new String(axBuffer).intern();


    decodedStrings = temp0;
  }
}

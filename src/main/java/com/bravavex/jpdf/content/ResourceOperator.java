/*
 * Handles the "sh" operator, which names a shading resource. onParse pops the name, writeTo writes
 * it before the operator, and apply looks it up among the /Shading resources and paints the canvas
 * clip with the resulting paint under the state's composite. The static helpers turn a shading
 * dictionary into a paint: createPaint gives an axial paint or an empty one, and
 * createPatternPaint handles shading patterns by adding the pattern matrix to the pattern space.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.core.FunctionDictionary;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.graphics.AxialPaint;
import com.bravavex.jpdf.graphics.EmptyPaint;
import com.bravavex.jpdf.graphics.ShadingPaint;
import com.bravavex.jpdf.render.GraphicsState;

public final class ResourceOperator extends PdfObject {
	
	private PdfName resource; 

	public ResourceOperator() {
		super();
	}


	public ResourceOperator(PdfName resource) {
		super();
		this.resource = resource;
	}	
	
	public void writeTo(OutputStream out) throws PdfException, IOException {
        writeContent(out, resource);
        out.write(0x20);  
        writeString(out, getOperatorName()); 
	}
	
	public String getOperatorName() {
		return operator;
	}


	public PdfName getResource() {
		return resource;
	}

	public void onParse(MarkerStack stack) throws PdfException {
		this.resource = super.readName(stack);
	}

	/** Fills the clip with the named /Shading resource, in the current user space. */
	public void apply(GraphicsState gs) throws PdfException, IOException {
		// The state's current transform is passed, so the shading is placed by whatever transform
		// earlier operators set.
		gs.canvas.setPaint(createPaint(lookupResource(PdfNames.SHADING, resource), gs.getTransform()));
		gs.canvas.setComposite(gs.composite);
		// The clip shape itself is filled, so no current path is needed or consumed.
		gs.canvas.fill(gs.canvas.getClip());
	}

	/** The paint of a shading whose space the transform takes to the device: an axial one (type 2), else one that paints nothing. */
	static ShadingPaint createPaint(PdfValue value, AffineTransform xform) throws PdfException, IOException {
		// Anything that is not a FunctionDictionary of TYPE_2, including null, yields an
		// EmptyPaint rather than an error.
		if (!(value instanceof FunctionDictionary) || ((FunctionDictionary) value).getFunctionType() != FunctionDictionary.TYPE_2)
			return new EmptyPaint();
		FunctionDictionary shading = (FunctionDictionary) value;
		PdfArray flags = shading.getDecode();
		// The first two decode entries must be PdfBoolean; true becomes 1 and false becomes 0, so
		// [true false] gives {1, 0}.
		PdfArray extend = new PdfArray(new int[] {((PdfBoolean) flags.get(0)).getValue() ? 1 : 0, ((PdfBoolean) flags.get(1)).getValue() ? 1 : 0});
		return new AxialPaint(shading.getFilter(), shading.getDomain(), extend, shading.getEncode(), xform,
				ColorSpaceFactory.getInstance().createColorSpace(shading.getValue2(), shading.getObject(PdfNames.COLOR_SPACE)));
	}

	/** The paint of a shading pattern (/PatternType 2): its shading in the page's space with the pattern's /Matrix; null for a tiling pattern. */
	static ShadingPaint createPatternPaint(PdfValue value, GraphicsState gs) throws PdfException, IOException {
		PdfDictionary4 pattern = (PdfDictionary4) value;
		// A null pattern or a /PatternType other than 2 returns null; a non-number type fails the
		// cast.
		PdfNumber type = pattern == null ? null : (PdfNumber) pattern.getObject(PdfNames.PATTERN_TYPE);
		if (type == null || type.intValue() != 2)
			return null;
		// Copied, so concatenating the matrix leaves gs.patternSpace unchanged.
		AffineTransform xform = new AffineTransform(gs.patternSpace);
		PdfArray matrix = (PdfArray) pattern.getObject(PdfNames.MATRIX);
		// Concatenation maps points by the pattern matrix first, then by pattern space: with an
		// identity pattern space, a matrix translating by (10,0) moves the shading 10 units right.
		if (matrix != null)
			xform.concatenate(matrix.toAffineTransform());
		return createPaint(pattern.getObject(PdfNames.SHADING), xform);
	}

    private static final String operator = "sh".intern();

	// XOR-decodes an operator name with a repeating five-value key
	private static String decode(String s) {
		// The key cycles every five characters, so the sixth character reuses the first key.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 83; break;
				case 1: key = 30; break;
				case 2: key = 38; break;
				case 3: key = 56; break;
				default: key = 66; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}

/*
 * Handles the "cm" operator, which concatenates a matrix onto the state's transform. The six
 * fields follow operand order a b c d e f, which maps to AffineTransform's m00, m10, m01, m11, m02
 * and m12. They come from an AffineTransform, six floats, or the operand stack; toAffineTransform
 * rebuilds the matrix for apply, and writeTo emits the values in the same order before the name.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.ObjectFlags;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class TransformOperator extends PathOperator {
	
	private float scaleX;
	private float shearX;
	private float translateX;
	private float shearY;
	private float scaleY;
    private float translateY;
	
	
	public TransformOperator() {
		super();
	}

	public TransformOperator(AffineTransform transform) {
		super();
		// Narrowed to float, so any precision beyond float is gone before a later write.
		scaleX = (float)transform.getScaleX();
		shearY = (float)transform.getShearY();
		shearX = (float)transform.getShearX();
		scaleY = (float)transform.getScaleY();
		translateX = (float)transform.getTranslateX();
		translateY = (float)transform.getTranslateY();
	}
	
	public TransformOperator(float scaleX, float shearY, float shearX, float scaleY, 
			float translateX, float translateY) {
		super();
		this.scaleX = scaleX;
		this.shearY = shearY;
		this.shearX = shearX;
		this.scaleY = scaleY;
		this.translateX = translateX;
		this.translateY = translateY;
	}
	
	public void writeTo(OutputStream out) throws IOException {
		int flag = OperatorBase.flag;
        PdfObject.writeFloat(out, formatFloat(scaleX));
		out.write(0x20);
        PdfObject.writeFloat(out, formatFloat(shearY));
		out.write(0x20);
        PdfObject.writeFloat(out, formatFloat(shearX));
		out.write(0x20);
        PdfObject.writeFloat(out, formatFloat(scaleY));
		out.write(0x20);
        PdfObject.writeFloat(out, formatFloat(translateX));
		out.write(0x20);
        PdfObject.writeFloat(out, formatFloat(translateY));
		out.write(0x20);
        PdfObject.writeString(out, getOperatorName());
        // While the shared flag is non-zero, each write flips ObjectFlags.toggle, so two writes
        // leave it as it was.
        if(flag != 0) {
        	ObjectFlags.toggle = !ObjectFlags.toggle;
        }
	}
	

	public String getOperatorName() {
		return operator;
	}
	
	/**
	 * Operands 2 0 0 2 10 20 give a matrix that maps (1,1) to (12,22).
	 */
	public AffineTransform toAffineTransform() {
		return new AffineTransform(scaleX, shearY, shearX, scaleY, 
				translateX, translateY);
	}

	public void apply(GraphicsState state) {
		state.concatenate(toAffineTransform());
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// Popped in reverse: the last operand, f, is translateY and the first, a, is scaleX.
		this.translateY = super.readNumber(stack);
		this.translateX = super.readNumber(stack);
		this.scaleY = super.readNumber(stack);
		this.shearX = super.readNumber(stack);
		this.shearY = super.readNumber(stack);
		this.scaleX = super.readNumber(stack);
	}
	
	private static final String operator = "cm".intern();

	// XOR-decodes an operator name with a repeating five-value key
	private static String decode(String s) {
		// Each position uses the key at index i % 5, so the sixth character reuses the first key.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 58; break;
				case 1: key = 55; break;
				case 2: key = 1; break;
				case 3: key = 20; break;
				default: key = 6; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}

}

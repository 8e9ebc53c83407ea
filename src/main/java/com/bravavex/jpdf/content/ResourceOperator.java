package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.cache.MarkerStack;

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

    private static final String operator = "sh".intern();

	// XOR-decodes an operator name with a repeating five-value key
	private static String decode(String s) {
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

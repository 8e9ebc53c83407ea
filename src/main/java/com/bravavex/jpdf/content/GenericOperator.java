package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.core.PdfValue;

/**
 * An operator that does not change what is rendered (BMC, MP, DP, BX, EX, d0, d1,
 * the inline image keywords): it keeps its operands to write them back.
 */
public final class GenericOperator extends PdfObject {
	private final String name;
	private final ArrayList operands = new ArrayList();

	public GenericOperator(String name) {
		this.name = name;
	}

	public String getOperatorName() {
		return name;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		for (int i = 0; i < operands.size(); i++) {
			if (operands.get(i) instanceof PdfValue) {
				writeContent(out, (PdfValue) operands.get(i));
				out.write(0x20);
			}
		}
		writeString(out, name);
	}

	public void onParse(MarkerStack stack) throws PdfException {
		operands.clear();
		operands.addAll(stack);
	}
}

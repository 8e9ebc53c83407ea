/*
 * Dictionary subtype with type code 4353 that carries a code stream under the CODE_STREAM key.
 * matches recognizes values by that code. resolve resolves the code stream again when the
 * dictionary belongs to a different document than the target.
 */
package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.dict.PageNode;

import java.io.IOException;

public final class CodeDictionary extends Dictionary {

    /**
     * With checks enabled, this is true exactly when the type code is 4353.
     */
    public static boolean matches(PdfValue value) {
        int type = value.getTypeCode();
        if (!checksDisabled) {
            if (type == 4353) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public CodeDictionary() {
    }

    public CodeDictionary(CodeDictionary other) {
        super(other);
    }

    public PdfValue copy() {
        return new CodeDictionary(this);
    }

    public Dictionary resolve(PdfDocument doc) throws PdfException, IOException {
        boolean disabled = checksDisabled;
        CodeDictionary resolved = (CodeDictionary) super.resolve(doc);
        // When checksDisabled is set, the original object is returned, not the resolved one.
        if (disabled) {
            return this;
        }

        // A dictionary taken from another document needs its code stream resolved as well.
        if (this.getReference() != null
                && this.getDocument().getDocumentId().compareTo(doc.getDocumentId()) != 0) {
            resolved.setCodeStream(this.getCodeStream().resolveInherited(doc));
        }

        return resolved;
    }

    public PageNode getCodeStream() throws PdfException, IOException {
        // The result is cast, so a value that is not a PageNode throws ClassCastException.
        return (PageNode) this.resolveObject(PdfNames.CODE_STREAM, Defaults.CODE_STREAM);
    }

    public int getTypeCode() {
        return 4353;
    }

    public void setCodeStream(PageNode codeStream) throws PdfException, IOException {
        this.put(PdfNames.CODE_STREAM, codeStream);
    }
}

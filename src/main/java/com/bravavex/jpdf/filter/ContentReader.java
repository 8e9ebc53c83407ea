/*
 * Reads a content stream as a series of operator objects. Tokens come from a PdfLexer2 over the
 * stream. A token found in the OperatorCache is returned after it takes the operands gathered on
 * the MarkerStack; any other token is pushed back and parsed onto that stack as operands. Every
 * constructor ends in init, and close drops all state.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfPage;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.content.OperatorCache;
import com.bravavex.jpdf.graphics.PageSource;
import com.bravavex.jpdf.cache.PdfLexer2;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.ObjectParser;
import com.bravavex.dialog.CharSource;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentReader {
    private PdfLexer2 lexer;
    private MarkerStack markers;
    private PageSource source;
    private OperatorCache cache;

    /**
     * Reads from an in-memory copy of the content, with the dictionary as owner.
     */
    public ContentReader(byte[] byArray, PdfDictionary2 pdfDictionary2) {
        this.init(pdfDictionary2, new ByteArrayInputStream(byArray));
    }

    public ContentReader(PageSource owner, InputStream is) {
        this.init(owner, is);
    }

    public ContentReader(PdfDictionary2 pdfDictionary2) throws PdfException, IOException {
        InputStream inputStream = pdfDictionary2.openInputStream();
        this.init(pdfDictionary2, inputStream);
    }

    public ContentReader(PdfPage pdfPage) throws PdfException, IOException {
        InputStream inputStream = pdfPage.openInputStream();
        this.init(pdfPage, inputStream);
    }

    public ContentReader(PdfPage2 pdfPage2) throws PdfException, IOException {
        InputStream inputStream = pdfPage2.openInputStream();
        this.init(pdfPage2, inputStream);
    }

    /**
     * All fields are nulled once the lexer is closed, so a later next or close fails with a
     * NullPointerException.
     */
    public void close() throws IOException {
        this.lexer.close();
        this.lexer = null;
        this.markers = null;
        this.cache = null;
        this.source = null;
    }

    private void init(PageSource owner, InputStream is) {
        this.lexer = new PdfLexer2(new CharSource(is));
        this.markers = new MarkerStack();
        this.source = owner;
        this.cache = new OperatorCache();
    }

    /**
     * Operands build up on markers over several passes until an operator token arrives; at end of
     * input it returns null and drops any operands not followed by an operator.
     */
    private PdfObject readObject() throws IOException, PdfException {
        while (true) {
            String token = this.lexer.readToken();
            if (token == null) {
                return null;
            }
            PdfObject pdfObject = this.cache.lookup(token);
            if (pdfObject != null) {
                // The operator takes the collected operands first, and clearing afterwards keeps
                // them out of the next operator.
                pdfObject.onParse(this.markers);
                this.markers.clear();
                return pdfObject;
            }
            // not a known keyword: hand the token back and parse it as an operand
            this.lexer.setPending(token);
            // Operands are parsed in the context the owner gives through getValue2; if the lexer
            // then has nothing left, the reader reports end of input.
            ObjectParser.getInstance().parseTokens(this.source.getValue2(), this.lexer, this.markers, Defaults.DEFAULT);
            if (!this.lexer.hasMore()) {
                return null;
            }
        }
    }

    public PdfObject next() throws IOException, PdfException {
        PdfObject pdfObject = this.readObject();
        if (pdfObject != null) {
            pdfObject.setOwner(this.source);
        }
        return pdfObject;
    }
}

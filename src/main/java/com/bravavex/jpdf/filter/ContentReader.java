package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfPage;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.ContentObject;
import com.bravavex.jpdf.content.ContentObjectTable;
import com.bravavex.jpdf.model.ContentSource;
import com.bravavex.jpdf.parser.Lexer;
import com.bravavex.jpdf.parser.OperandList;
import com.bravavex.jpdf.parser.ParserKeys;
import com.bravavex.jpdf.parser.TokenParser;
import com.bravavex.util.ByteSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentReader {
    private Lexer lexer;
    private OperandList markers;
    private ContentSource source;
    private ContentObjectTable cache;

    public ContentReader(byte[] byArray, PdfDictionary2 pdfDictionary2) {
        this.init(pdfDictionary2, new ByteArrayInputStream(byArray));
    }

    public ContentReader(ContentSource owner, InputStream is) {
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

    public void close() throws IOException {
        this.lexer.close();
        this.lexer = null;
        this.markers = null;
        this.cache = null;
        this.source = null;
    }

    private void init(ContentSource owner, InputStream is) {
        this.lexer = new Lexer(new ByteSource(is));
        this.markers = new OperandList();
        this.source = owner;
        this.cache = new ContentObjectTable();
    }

    private ContentObject readObject() throws IOException, PdfException {
        while (true) {
            String token = this.lexer.readToken();
            if (token == null) {
                return null;
            }
            ContentObject pdfObject = this.cache.lookup(token);
            if (pdfObject != null) {
                pdfObject.onParse(this.markers);
                this.markers.clear();
                return pdfObject;
            }
            // not a known keyword: hand the token back and parse it as an operand
            this.lexer.setPending(token);
            TokenParser.getInstance().parseTokens(this.source.getValue2(), this.lexer, this.markers, ParserKeys.DEFAULT);
            if (!this.lexer.hasMore()) {
                return null;
            }
        }
    }

    public ContentObject next() throws IOException, PdfException {
        ContentObject pdfObject = this.readObject();
        if (pdfObject != null) {
            pdfObject.setOwner(this.source);
        }
        return pdfObject;
    }
}

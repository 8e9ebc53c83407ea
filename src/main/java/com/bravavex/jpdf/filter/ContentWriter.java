package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.graphics.PageModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes content-stream operators, one a line, for a page or a form; on close
 * the text goes after the content the form already has, or into a new content
 * stream added to the page's contents.
 */
public final class ContentWriter {
    private final PageModel target;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public ContentWriter(PageModel target) {
        this.target = target;
    }

    public void add(PdfObject operator) throws PdfException, IOException {
        operator.writeTo(buffer);
        buffer.write('\n');
    }

    /** Adds content-stream text as it is. */
    public void add(String content) throws IOException {
        for (int i = 0; i < content.length(); i++)
            buffer.write(content.charAt(i));
        buffer.write('\n');
    }

    public void close() throws PdfException, IOException {
        if (target instanceof PdfStream) {
            PdfStream stream = (PdfStream) target;
            byte[] old = stream.getDataLength() > 0 ? stream.getDecodedBytes() : new byte[0];
            OutputStream os = stream.openOutputStream();
            os.write(old);
            buffer.writeTo(os);
            os.close();
        } else {
            PdfDocument document = target.getValue2();
            PdfStream stream = new PdfStream();
            document.flushObject(stream);
            OutputStream os = stream.openOutputStream();
            buffer.writeTo(os);
            os.close();
            PdfDictionary2 page = (PdfDictionary2) target;
            PdfArray contents = page.readContents();
            contents.add(stream.getReference());
            page.writeContents(contents);
        }
        buffer.reset();
    }
}

package com.bravavex.jpdf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Builds the small PDF files the tests read. */
public final class TestPdfs {
    private TestPdfs() {
    }

    /**
     * Two pages (612 x 792 with a content stream, 300 x 400 rotated 90) and an Info
     * dictionary, with a classic xref table; startxref points {@code shift} bytes off.
     */
    static byte[] classic(int shift) {
        // Object 5 is the plain content stream.
        return classic(shift, "5 0 R");
    }

    /**
     * The same file with page 1's /Contents set to {@code contents} (objects 7 and 8 hold filtered
     * streams, {@code more} are objects 9 on).
     */
    static byte[] classic(int shift, String contents, String... more) {
        // /Length of object 5 is the string's length, which equals its byte count because the text
        // is ASCII.
        String content = "BT /F1 12 Tf 72 712 Td (Hello) Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + contents + " /Resources << >> >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Rotate 90 >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Title (Test Title) /Author (Jane Doe) /Subject (Caf\\351) /Keywords (pdf test)"
                + " /Creator (handmade) /Producer (jpdf tests) /CreationDate (D:20240102030405Z) >>",
            "<< /Length 15 /Filter [/ASCIIHexDecode /RunLengthDecode] >>\nstream\n0448656C6C6F80>\nendstream",
            "<< /Length 22 /Filter /ASCII85Decode >>\nstream\n0H`%lD'1Pe+>GPmC`lX~>\nendstream",
        };
        // Extra objects follow the eight fixed ones, so the first is object 9.
        objects = java.util.stream.Stream.concat(java.util.Arrays.stream(objects), java.util.Arrays.stream(more))
            .toArray(String[]::new);
        // Object 6 is the Info dictionary.
        return file(" /Info 6 0 R", shift, objects);
    }

    /**
     * A file of the given objects, numbered from 1 (1 0 R is the catalog), with a classic xref table;
     * the trailer gets the extra {@code entries}, and startxref points {@code shift} bytes off.
     */
    public static byte[] file(String entries, int shift, String... objects) {
        // The second line is a comment of four chars above 127, each written as one byte by
        // ISO-8859-1.
        StringBuilder out = new StringBuilder("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        List<Integer> offsets = new ArrayList<Integer>();
        for (int i = 0; i < objects.length; i++) {
            // Offsets are counted in chars; they equal byte offsets only while every char stays
            // within ISO-8859-1.
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        // Entry 0 heads the free list with generation 65535.
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1)
            .append(" /Root 1 0 R").append(entries).append(" >>\nstartxref\n").append(xref + shift).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A stream object with the given dictionary entries and (binary) data. */
    static String stream(String entries, byte[] data) {
        // /Length is the byte count; ISO-8859-1 turns each byte into one char, and file() turns it
        // back into the same byte.
        return "<< /Length " + data.length + " " + entries + " >>\nstream\n"
            + new String(data, StandardCharsets.ISO_8859_1) + "\nendstream";
    }

    static byte[] resource(String name) throws java.io.IOException {
        // A relative name is looked up in the package of TestPdfs.
        try (java.io.InputStream in = TestPdfs.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}

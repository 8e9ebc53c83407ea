/*
 * Takes exactly one argument, the path of a PDF, opens it as a PdfDocument and prints its details
 * from the DocumentInfo returned by getPageTree. Pages are looked up by number from 1 to the page
 * count. The document is closed in a finally block, so it is released even when a read throws.
 */
package com.bravavex.jpdf.example;

import com.bravavex.jpdf.DocumentInfo;
import com.bravavex.jpdf.PdfDocument;

import java.awt.print.PageFormat;
import java.io.File;

/**
 * The example start: opens the PDF named on the command line and prints its page count,
 * version, Info entries and the size of each page (in points).
 */
public final class PdfInfo {
    public static void main(String[] args) throws Exception {
        // Any other argument count prints the usage line and exits with status 2 before a document
        // is opened.
        if (args.length != 1) {
            System.err.println("usage: PdfInfo file.pdf");
            System.exit(2);
        }
        PdfDocument document = new PdfDocument(new File(args[0]));
        try {
            DocumentInfo info = document.getPageTree();
            System.out.println("Pages:    " + document.getPageCount());
            System.out.println("Version:  " + info.getVersion());
            System.out.println("Title:    " + info.getTitle());
            System.out.println("Author:   " + info.getAuthor());
            System.out.println("Subject:  " + info.getSubject());
            System.out.println("Keywords: " + info.getKeywords());
            System.out.println("Creator:  " + info.getCreator());
            System.out.println("Producer: " + info.getProducer());
            System.out.println("Created:  " + format(info.getCreationDate()));
            System.out.println("Modified: " + format(info.getModificationDate()));
            // Page numbers run from 1 through getPageCount inclusive, and each is passed as is to
            // getPageFormat.
            for (int i = 1; i <= document.getPageCount(); i++) {
                PageFormat format = info.getPageFormat(i);
                System.out.println("Page " + i + ": " + format.getWidth() + " x " + format.getHeight());
            }
        } finally {
            document.close();
        }
    }

    /**
     * A missing date prints as an empty string; otherwise %tF gives the ISO date and %<tT reuses
     * the same argument for the 24-hour time.
     */
    private static String format(java.util.Calendar date) {
        return date == null ? "" : String.format("%tF %<tT", date);
    }
}

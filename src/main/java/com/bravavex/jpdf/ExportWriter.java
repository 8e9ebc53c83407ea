/*
 * Writes the wrapped document either to a file, through the document's info object, or to any
 * output stream. For a stream it first saves to a temporary file and then copies that file's bytes
 * across. The String and File overloads, and saveTo, all end in the same save call, so every
 * output takes one path.
 */
package com.bravavex.jpdf;


import com.bravavex.jpdf.handler.DocumentHolder;
import com.bravavex.dialog.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ExportWriter extends DocumentHolder {

	/**
	 * Index 0 holds the temporary file suffix and index 1 the prefix, which is the order saveTo
	 * reads them in.
	 */
	private static final String[] tempFileAffixes;

	// decodes the suffix and prefix of the temporary export file
	static {

		String prefix;
		String suffix;
		{
			final char[] keyChars = "".toCharArray();
			final int N = keyChars.length;
			for (int i = 0; i < N; i++) {
				switch (i % 5) {
				case 0:
					keyChars[i] = (char) (keyChars[i] ^ 89);
					break;
				case 1:
					keyChars[i] = (char) (keyChars[i] ^ 15);
					break;
				case 2:
					keyChars[i] = (char) (keyChars[i] ^ 51);
					break;
				case 3:
					keyChars[i] = (char) (keyChars[i] ^ 3);
					break;
				default:
					keyChars[i] = (char) (keyChars[i] ^ 92);
				}
			}
			suffix = ".pdf";
		}

		{
			final char[] keyChars = "".toCharArray();
			final int N = keyChars.length;
			for (int i = 0; i < N; i++) {
				switch (i % 5) {
				case 0:
					keyChars[i] = (char) (keyChars[i] ^ 89);
					break;
				case 1:
					keyChars[i] = (char) (keyChars[i] ^ 15);
					break;
				case 2:
					keyChars[i] = (char) (keyChars[i] ^ 51);
					break;
				case 3:
					keyChars[i] = (char) (keyChars[i] ^ 3);
					break;
				default:
					keyChars[i] = (char) (keyChars[i] ^ 92);
				}
			}
			prefix = "jpdf";
		}

		tempFileAffixes = new String[] { suffix, prefix };
	}

	ExportWriter(com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}

	public void save(File file, PageSetup p) throws PdfException, IOException {
		getDocument().getInfo().save(file, p);
	}

	public void saveTo(OutputStream out, PageSetup p) throws IOException,
			PdfException {
		// The file is created in the default temporary directory, and the prefix "jpdf" meets
		// createTempFile's three-character minimum.
		File tempFile = File.createTempFile(tempFileAffixes[1],
				tempFileAffixes[0]);
		FileInputStream fin = null;
		try {

			save(tempFile, p);
			fin = new FileInputStream(tempFile);
			StreamUtils.copy(fin, out);
		} finally {

			// This runs even when save or the copy throws. The input is closed before the
			// temporary file is deleted, and the caller's stream is left open.
			if (fin != null)
				fin.close();
			if (tempFile.exists())
				tempFile.delete();
		}
	}

	public void save(String file, PageSetup p) throws PdfException, IOException {

		save(new File(file), p);
	}
}

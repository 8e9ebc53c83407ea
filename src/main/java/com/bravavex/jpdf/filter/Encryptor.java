/*
 * Applies or removes predictor filtering one byte at a time. Predictor 2 takes the difference
 * between each sample and the one at the same position in the previous pass. Predictors 10 to 15
 * apply PNG row filters (none, sub, up, average, Paeth) with a type byte before each row. Encoding
 * instances pass results to an EncryptedOutputStream through write. Decoding instances also read
 * from a DecryptInputStream. Parameters are read at construction, and buffers are sized from them
 * on the first filterByte call.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.PdfException;
import com.bravavex.util.Log;

import java.io.IOException;

final class Encryptor {
    private static final int UNSET = -1;
    private static final String[] strings;
    /**
     * True for the output-stream constructors: predictions are then subtracted instead of added.
     */
    private boolean encode;
    private DecryptInputStream decoder;
    private int predictor;
    private int colors;
    private int columns;
    private int bitsPerComponent;
    private int pixelBytes;
    private int rowLength;
    /**
     * Bytes per PNG row, colors times columns; at the 8-bit depth these predictors need, it equals
     * rowLength.
     */
    private int rowEnd;
    private boolean started;
    private boolean eof;
    /**
     * PNG filter type of the current row, or -1 when the next byte starts a new row.
     */
    private int predictorType;
    /**
     * Used only by predictor 2: the last sample at each of the columns positions, zeroed after
     * every colors passes.
     */
    private int[] previous;
    /**
     * rows[0] is the row being filled and rows[1] the one before it; both start zeroed, so the
     * first row predicts against a zero row above.
     */
    private byte[][] rows;
    private int bufferRows;
    private int rowIndex;
    private int rowPosition;
    private EncryptedOutputStream output;

    public Encryptor(DecryptInputStream decryptInputStream) throws PdfException, IOException {
        this(decryptInputStream, null, null);
    }

    public Encryptor(DecryptInputStream decryptInputStream, PdfStream pdfStream, PdfDictionary4 pdfDictionary4)
            throws PdfException, IOException {
        this(false);
        decoder = decryptInputStream;
        readParams(pdfStream, pdfDictionary4);
    }

    public Encryptor(EncryptedOutputStream encryptedOutputStream) throws PdfException, IOException {
        this(encryptedOutputStream, null, null);
    }

    public Encryptor(EncryptedOutputStream encryptedOutputStream, PdfStream pdfStream, PdfDictionary4 pdfDictionary4)
            throws PdfException, IOException {
        this(true);
        output = encryptedOutputStream;
        readParams(pdfStream, pdfDictionary4);
    }

    /**
     * Defaults for omitted keys: predictor 1 (no prediction), one color, one column, 8 bits.
     */
    private Encryptor(boolean bl) {
        encode = bl;
        started = false;
        predictor = 1;
        colors = 1;
        columns = 1;
        bitsPerComponent = 8;
    }

    /**
     * Each key overrides its default only if present; a null dictionary keeps every default
     * without looking at the stream.
     */
    private void readParams(PdfStream pdfStream, PdfDictionary4 pdfDictionary4) throws PdfException, IOException {
        if (pdfDictionary4 == null) {
            return;
        }
        PdfNumber pdfNumber = (PdfNumber) this.lookupValue(pdfStream, pdfDictionary4, PdfNames.PREDICTOR);
        if (pdfNumber != null) {
            this.predictor = pdfNumber.intValue();
        }
        pdfNumber = (PdfNumber) this.lookupValue(pdfStream, pdfDictionary4, PdfNames.COLUMNS);
        if (pdfNumber != null) {
            this.colors = pdfNumber.intValue();
        }
        pdfNumber = (PdfNumber) this.lookupValue(pdfStream, pdfDictionary4, PdfNames.COLORS);
        if (pdfNumber != null) {
            this.columns = pdfNumber.intValue();
        }
        pdfNumber = (PdfNumber) this.lookupValue(pdfStream, pdfDictionary4, PdfNames.BITS_PER_COMPONENT);
        if (pdfNumber != null) {
            this.bitsPerComponent = pdfNumber.intValue();
        }
    }

    /**
     * Predicts the byte at rowPosition from left (rows[0][rowPosition]), up (rows[1][rowPosition +
     * pixelBytes]) and upper-left (rows[1][rowPosition]). Average example: left 10 and up 21 give
     * 31 >> 1 = 15, since + binds tighter than >>.
     */
    private int predictPixel() {
        switch (predictorType) {
            default: {
                Log.warn(strings[1], strings[0]);
                // unknown types predict zero, like type 0
            }
            case 0: {
                return 0;
            }
            case 1: {
                return rows[0][rowPosition] & 0xFF;
            }
            case 2: {
                return rows[1][rowPosition + pixelBytes] & 0xFF;
            }
            case 3: {
                return (rows[0][rowPosition] & 0xFF) + (rows[1][rowPosition + pixelBytes] & 0xFF) >> 1;
            }
            case 4: {
                break;
            }
        }
        // Paeth predictor
        int left = rows[0][rowPosition] & 0xFF;
        int up = rows[1][rowPosition + pixelBytes] & 0xFF;
        int upperLeft = rows[1][rowPosition] & 0xFF;
        // Paeth picks the neighbour closest to left + up - upperLeft, preferring left, then up:
        // 10, 20 and 5 give estimate 25 and distances 15, 5 and 20, so up (20) is returned.
        int estimate = left + up - upperLeft;
        int distLeft = Math.abs(estimate - left);
        int distUp = Math.abs(estimate - up);
        int distUpperLeft = Math.abs(estimate - upperLeft);
        if (distLeft <= distUp && distLeft <= distUpperLeft) {
            return left;
        }
        return distUp > distUpperLeft ? upperLeft : up;
    }

    /**
     * The stream dictionary is consulted only when the parameter dictionary has no value.
     */
    private PdfValue lookupValue(PdfStream pdfStream, PdfDictionary4 pdfDictionary4, PdfName pdfName) throws PdfException, IOException {
        PdfValue pdfValue = null;
        if (pdfDictionary4 != null) {
            pdfValue = pdfDictionary4.getObject(pdfName);
        }
        if (pdfValue == null) {
            if (pdfStream != null) {
                pdfValue = pdfStream.getObject(pdfName);
            }
        }
        return pdfValue;
    }

    /**
     * Any parameter this class cannot handle makes it fall back to predictor 1, which passes bytes
     * through unchanged.
     */
    private void initRows() {
        if (this.colors < 1) {
            predictor = 1;
        } else if (columns < 1) {
            predictor = 1;
        } else if (bitsPerComponent < 1) {
            predictor = 1;
        }
        bufferRows = 0;
        switch (predictor) {
            case 2: {
                // filterByte splits packed samples within one byte, so only depths that divide 8
                // are supported.
                if (bitsPerComponent != 1 && bitsPerComponent != 2 && bitsPerComponent != 4 && bitsPerComponent != 8) {
                    predictor = 1;
                }
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                // The PNG path treats each byte as one sample, so only 8-bit depth is kept, with
                // two buffers for the current and previous rows.
                if (bitsPerComponent == 8) {
                    bufferRows = 2;
                    break;
                }
                predictor = 1;
                break;
            }
            default: {
                predictor = 1;
            }
        }
        // The long cast keeps the check itself from overflowing, and the 7 leaves room for
        // rounding up to whole bytes in rowLength.
        if (predictor != 1 && (long) colors * columns * bitsPerComponent > Integer.MAX_VALUE - 7) {
            // row sizes that do not fit an int cannot be predicted
            predictor = 1;
            bufferRows = 0;
        }
        pixelBytes = (bitsPerComponent * columns + 7) / 8;
        // Rounds up to whole bytes: 3 colors, 5 columns and 4 bits give (60 + 7) / 8 = 8.
        rowLength = (colors * columns * bitsPerComponent + 7) / 8;
        rowEnd = columns * colors;
        predictorType = -1;
        previous = new int[predictor == 2 ? columns : 0];
        int n = 0;
        while (n < previous.length) {
            previous[n] = 0;
            ++n;
        }
        rows = new byte[bufferRows][];
        n = 0;
        while (n < bufferRows) {
            // Data starts at index pixelBytes, and the leading zero bytes act as the left
            // neighbour of a row's first pixel.
            this.rows[n] = new byte[rowLength + pixelBytes];
            int n2 = 0;
            while (n2 < rowLength + pixelBytes) {
                this.rows[n][n2] = 0;
                ++n2;
            }
            ++n;
        }
        rowIndex = 0;
        rowPosition = 0;
        eof = false;
        started = true;
    }

    /**
     * At a row start, encoding writes the row type first (10 to 14 give 0 to 4). Decoding takes n
     * as the type, ends on types above 4 or when no data byte follows, and reads that data byte
     * itself. The first call of a row therefore consumes two input bytes.
     */
    private int decodeValue(int n) throws IOException {
        if (predictorType == -1) {
            if (encode) {
                // predictors from 15 up are written with row type 1
                if (predictor >= 15) {
                    predictorType = 1;
                } else {
                    predictorType = predictor - 10;
                }
                output.writeRaw(predictorType);
            } else {
                // the first byte of each row is its type
                if (n > 4) {
                    eof = true;
                    return -1;
                }
                predictorType = n;
                n = decoder.readInput();
                if (n < 0) {
                    eof = true;
                    return -1;
                }
            }
        }
        int prediction = predictPixel();
        int result;
        if (encode) {
            // Encoding stores the raw byte and decoding the rebuilt one, so both sides predict
            // from the same values; & 0xFF wraps results, so decoding 250 with prediction 10 gives
            // 4.
            result = n - prediction & 0xFF;
            rows[0][rowPosition + pixelBytes] = (byte) n;
        } else {
            result = n + prediction & 0xFF;
            rows[0][rowPosition + pixelBytes] = (byte) result;
        }
        // Each byte of the reused buffer is overwritten before it is read as a left neighbour, and
        // a predictorType of -1 makes the next byte a row type.
        if (++rowPosition == rowEnd) {
            // rotate the row buffers so the finished row becomes the previous one
            byte[] lastRow = rows[bufferRows - 1];
            int index = bufferRows - 1;
            while (index > 0) {
                rows[index] = rows[index - 1];
                --index;
            }
            rows[0] = lastRow;
            rowPosition = 0;
            predictorType = -1;
        }
        return result;
    }

    /**
     * Returns the filtered byte, or -1 once a negative input or a decode end has been seen. That
     * end state persists, so every later call returns -1.
     */
    public int filterByte(int n) throws IOException {
        if (!started) {
            this.initRows();
        }
        if (n < 0) {
            eof = true;
        }
        if (eof) {
            return -1;
        }
        switch (predictor) {
            case 1: {
                return n & 0xFF;
            }
            case 2: {
                break;
            }
            default: {
                return this.decodeValue(n);
            }
        }
        // Each byte is one sample. Encoding 5 and then 7 at the same position yields 5 and 2, and
        // decoding 5 and 2 restores 5 and 7.
        if (bitsPerComponent == 8) {
            int result;
            if (encode) {
                n = n & 0xFF;
                result = n - previous[rowPosition] & 0xFF;
                previous[rowPosition] = n;
            } else {
                result = n + previous[rowPosition] & 0xFF;
                previous[rowPosition] = result;
            }
            if (++rowPosition == columns) {
                rowPosition = 0;
                if (++rowIndex == colors) {
                    rowIndex = 0;
                    int index = 0;
                    while (index < columns) {
                        previous[index] = 0;
                        ++index;
                    }
                }
            }
            return result;
        }
        // several samples packed into one byte, highest bits first
        int mask = (1 << bitsPerComponent) - 1;
        int shift = 8 - bitsPerComponent;
        int bitMask = mask << shift;
        int result = 0;
        while (bitMask != 0) {
            int sample = (n & bitMask) >>> shift;
            if (encode) {
                result += (sample - previous[rowPosition] & mask) << shift;
                previous[rowPosition] = sample;
            } else {
                int decoded = sample + previous[rowPosition] & mask;
                result += decoded << shift;
                previous[rowPosition] = decoded;
            }
            if (++rowPosition == columns) {
                rowPosition = 0;
                if (++rowIndex == colors) {
                    rowIndex = 0;
                    int index = 0;
                    while (index < columns) {
                        previous[index] = 0;
                        ++index;
                    }
                    // When the last of the colors passes ends partway through a byte, the byte's
                    // remaining samples are skipped and their bits stay zero in the result.
                    return result;
                }
            }
            bitMask >>>= bitsPerComponent;
            shift -= bitsPerComponent;
        }
        return result;
    }

    /**
     * Filters the byte, then passes the result to the output stream's writeRaw.
     */
    public void write(int n) throws IOException {
        output.writeRaw(this.filterByte(n));
    }

    static {
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        while (length > index) {
            chars[index] = (char) (chars[index] ^ (index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 25 : 89) : 84) : 82) : 14));
            ++index;
        }
        decoded[0] = new String(chars).intern();
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        index = 0;
        while (length2 > index) {
            chars2[index] = (char) (chars2[index] ^ (index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 25 : 89) : 84) : 82) : 14));
            ++index;
        }
        decoded[1] = new String(chars2).intern();
        strings = decoded;
    }
}

/*
 * Inflates FlateDecode data into the inherited output buffer through a FlateDecoder. fill()
 * repeatedly asks the decoder for as many bytes as outBuf can still hold, and treats a zero-byte
 * result as end of data. The public constructors give the decoder this stream, while the protected
 * range constructor gives it the raw input stream. Both constructors then read an optional
 * predictor, looking first in the parameter dictionary and then in the stream, and pass it to the
 * decoder. readInput, readShort and read24 read big-endian values straight from inBuf.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.io.InputStream;

/**
 * This input stream decodes a FlateDecode (aka ZLIB) stream.
 */
final class FlateInputStream extends FilterDecoder{
    private FlateDecoder decoder;
    private static final String scrambledText;
    static{
        // XOR-decode the message text
        char[] chars = "".toCharArray();
        int length = chars.length;
        for( int i = 0; i < length; i++ ){
            chars[i] ^= i % 5 == 0 ? 'Q' : (i % 5 == 1 ? '$' : (i % 5 == 2
                    ? '\'' : (i % 5 == 3 ? 'C' : 'G')));
        }
        scrambledText = new String( chars ).intern();
    }

    /**
     * Constructor of FlateInputStream.
     */
    public FlateInputStream(InputStream in) throws IOException, PdfException{
        this( in, null, null );
    }

    /**
     * Constructor of FlateInputStream reading only the given content range.
     */
    protected FlateInputStream(InputStream in, int contentOffset,
            int contentLength, PdfStream lengthStream, PdfDictionary4 parms)
            throws IOException, PdfException{
        super( in, contentOffset, contentLength, 0 );
        // Unlike the public constructor, the decoder here receives the given stream itself rather
        // than this object.
        decoder = new FlateDecoder( in );
        // This call must come after the decoder is created, because loadPredictor calls
        // setPredictor on it.
        loadPredictor( lengthStream, parms );
    }

    /**
     * Constructor
     */
    public FlateInputStream(InputStream in, PdfStream lengthStream,
            PdfDictionary4 params) throws IOException, PdfException{
        super( in, 0 );
        this.decoder = new FlateDecoder( this );
        loadPredictor( lengthStream, params );
    }

    /**
     * Fill the internal buffer with decoded stream data.
     */
    public void fill(){
        while( true ){
            if( outPos >= outBuf.length || eof || error != null )
                return;
            // The request is limited to the remaining space, e.g. a 4096-byte outBuf with outPos
            // 4000 allows at most 96 bytes.
            int decodeCount = decoder.inflate( outBuf, outPos, outBuf.length -
                    outPos );
            outPos += decodeCount;
            // Without this, a decoder returning zero forever would keep the loop spinning; setting
            // eof makes the next check return.
            if( decodeCount == 0 )
                eof = true;
        }
    }

    /**
     * Looks up a value by name, first in the parameters, then in the stream.
     */
    private PdfValue findObject(PdfStream contentLength, PdfDictionary4 params,
            PdfName name) throws PdfException, IOException{
        PdfValue obj = null;
        if( params != null )
            obj = params.getObject( name );
        // params take precedence, and the stream dictionary is consulted only when params is null
        // or lacks the entry. If both are null, the result is null.
        if( obj == null && contentLength != null ){
            obj = contentLength.getObject( name );
        }
        return obj;
    }

    /**
     * Load the predictor values.
     */
    private void loadPredictor(PdfStream lengthStream, PdfDictionary4 params)
            throws PdfException, IOException{
        // The cast throws ClassCastException if the entry exists but is not a PdfNumber.
        PdfNumber predictor = (PdfNumber)findObject( lengthStream, params,
                PdfNames.PREDICTOR );
        if( predictor != null )
            decoder.setPredictor( predictor.intValue() );
    }

    /**
     * Read a byte
     */
    int readInput(){
        if( inLen <= inPos ){
            if( !ensureInput() ){
                // An error already recorded is kept rather than overwritten. Unlike
                // DecryptInputStream, running out of input here counts as an error, not a normal
                // end.
                if( error != null )
                    return -1;
                error = new DecodeException( scrambledText );
                return -1;
            }
        }

        return inBuf[inPos++] & 0xff;
    }

    /**
     * Read a short.
     */
    int readShort(){
        int avail = inLen - inPos;
        if( avail >= 2 ){
            inPos += 2;
            // Reads big-endian, e.g. bytes 0x12, 0x34 give 0x1234 = 4660. It does not call
            // ensureInput, so fewer than two buffered bytes yield -1 and leave inPos unchanged.
            return ((inBuf[inPos - 2] & 0xff) << 8) +
                    (inBuf[inPos - 1] & 0xff);
        }
        return -1;
    }

    /**
     * Read a 24-bit value.
     */
    int read24(){
        int avail = inLen - inPos;
        if( avail >= 3 ){
            inPos += 3;
            // Reads big-endian, e.g. bytes 0x01, 0x02, 0x03 give 66051. With fewer than three
            // buffered bytes it returns -1 without refilling.
            return ((inBuf[inPos - 3] & 0xff) << 16) +
                    ((inBuf[inPos - 2] & 0xff) << 8) +
                    (inBuf[inPos - 1] & 0xff);
        }
        return -1;
    }

}

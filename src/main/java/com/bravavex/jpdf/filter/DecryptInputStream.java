/*
 * Decrypts the underlying stream byte by byte through an Encryptor. fill() takes each raw byte
 * from the inherited input buffer inBuf, passes it through the Encryptor and stores the result in
 * outBuf. It stops when outBuf is full, the input runs out, the Encryptor returns a negative
 * value, or an error is recorded. Failures are kept in the inherited error field rather than
 * thrown. readInput() gives the same masked raw-byte access, returning -1 at the end of input.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * DecryptInputStream decrypts the underlying stream data byte by byte through
 * an Encryptor.
 */
public final class DecryptInputStream extends FilterDecoder{
    private Encryptor transform;
    private static final String scrambledText;
    static{
        // XOR-decode the message text
        char[] chars = "".toCharArray();
        int length = chars.length;
        for( int i = 0; i < length; i++ ){
            chars[i] ^= i % 5 == 0 ? 8 : (i % 5 == 1 ? 30 : (i % 5 == 2
                    ? 86 : (i % 5 == 3 ? 21 : 61)));
        }
        scrambledText = new String( chars ).intern();
    }

    /**
     * Constructor
     */
    public DecryptInputStream(InputStream in) throws PdfException, IOException{
        this( in, null, null );
    }

    /**
     * Constructor
     */
    public DecryptInputStream(InputStream in, PdfStream lengthStream,
            PdfDictionary4 params) throws PdfException, IOException{
        super( in, 1 );
        // The Encryptor is built after super() so that it can be handed this fully set-up stream;
        // the one-argument constructor passes null for both lengthStream and params.
        this.transform = new Encryptor( this, lengthStream, params );
    }

    /**
     * Constructor
     */
    protected DecryptInputStream(DecryptInputStream in, int contentOffset,
            int contentLength, PdfStream lengthStream, PdfDictionary4 parms)
            throws PdfException, IOException{
        super( in, contentOffset, contentLength, 1 );
        this.transform = new Encryptor( this, lengthStream, parms );
    }

    /**
     * Fill the internal buffer with decoded stream data.
     */
    public void fill(){
        int nextByte;
        while( true ){
            // The first condition means no free slot is left in outBuf. Once eof or error is set,
            // later fill() calls return at once.
            if( outPos > outBuf.length - 1 || eof || error != null )
                return;
            // inBuf is refilled only after every buffered byte is used. If ensureInput cannot
            // supply more, that is treated as a normal end of data, not an error.
            if( inLen <= inPos ){
                if( !ensureInput() ){
                    eof = true;
                    return;
                }
            }
            // Masking maps the signed byte into 0..255, so raw byte -1 becomes 255 and cannot be
            // mistaken for the negative end signal checked below.
            nextByte = inBuf[inPos++] & 0xff;
            try{
                if( ( nextByte = transform.filterByte( nextByte ) ) < 0 ){ // end of the predicted data
                    eof = true;
                    return;
                }
                outBuf[outPos++] = (byte)nextByte;
            }
            catch( IOException ex ){
                // fill() declares no checked exception, so the failure is stored with the original
                // message appended and surfaces through the inherited error state.
                error = new DecodeException( scrambledText + ex.getMessage() );
                return;
            }
        }
    }

    /**
     * Read a byte
     */
    int readInput(){
        if( inLen <= inPos ){
            if( !ensureInput() ){
                eof = true;
                return -1;
            }
        }
        return inBuf[inPos++] & 0xff;
    }
}

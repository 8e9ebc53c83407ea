package com.bravavex.jpdf.filter;

import java.io.InputStream;

/**
 * This filter decodes the data from an underlying stream. The algorithm is the
 * run length decoding algorithm. To realize this the next run length (one byte)
 * is determined in the input stream. If this marker (EOD) has the value of 0x80
 * the input will be finished, otherwise the data is appended to the data. If
 * the length value has a value between 0 and 127 then the next (length + 1)
 * bytes will be copied from the input stream to the outstream. But if the
 * length value has a value between 129 to 255 (128 is EOD) then the next
 * (257-length) bytes will be taken (copied) from one byte at the input stream.
 */
final class RunLengthInputStream2 extends FilterDecoder{
    private static final int END_MARKER = 0x80;
    private static final String[] scrambledTexts;
    static{
        // XOR-decode the message texts
        char[] chars = "".toCharArray();
        int length = chars.length;
        for( int i = 0; i < length; i++ ){
            chars[i] ^= i % 5 == 0 ? 34 : (i % 5 == 1 ? 2 : (i % 5 == 2
                    ? 99 : (i % 5 == 3 ? 41 : 125)));
        }
        String string1 = new String( chars ).intern();
        chars = "".toCharArray();
        length = chars.length;
        for( int i = 0; i < length; i++ ){
            chars[i] ^= i % 5 == 0 ? 34 : (i % 5 == 1 ? 2 : (i % 5 == 2
                    ? 99 : (i % 5 == 3 ? 41 : 125)));
        }
        String string2 = new String( chars ).intern();
        chars = "".toCharArray();
        length = chars.length;
        for( int i = 0; i < length; i++ ){
            chars[i] ^= i % 5 == 0 ? 34 : (i % 5 == 1 ? 2 : (i % 5 == 2
                    ? 99 : (i % 5 == 3 ? 41 : 125)));
        }
        String string3 = new String( chars ).intern();
        scrambledTexts = new String[] {string1, string2, string3};
    }

    /**
     * Constructor
     */
    protected RunLengthInputStream2(InputStream in){
        super( in, END_MARKER );
    }

    /**
     * Constructor
     */
    protected RunLengthInputStream2(InputStream in, int contentOffset,
            int contentLength){
        super( in, contentOffset, contentLength, END_MARKER );
    }

    /**
     * Fill the internal buffer with decoded stream data.
     */
    public void fill(){
        int runlen;
        fillLoop: while( true ){
            // check shutdown conditions
            if( outPos > outBuf.length - END_MARKER || eof || error != null )
                return;

            // get next run-len count
            if( inLen <= inPos ){
                if( !ensureInput() ){
                    error = new DecodeException( scrambledTexts[2] );
                    return;
                }
            }
            runlen = inBuf[inPos++] & 0xff;

            if( runlen == END_MARKER ){ // found end marker
                eof = true;
                return;
            }
            else if( runlen > END_MARKER ){
                // copy bytes
                int bt = 256 - runlen;
                if( inLen <= inPos ){
                    if( !ensureInput() ){
                        error = new DecodeException( scrambledTexts[1] );
                        return;
                    }
                }
                int val = inBuf[inPos++] & 0xff;
                do{
                    outBuf[outPos++] = (byte)val;
                }
                while( bt-- > 0 );
                continue fillLoop;
            }
            else{ // copy literal run
                do{
                    if( inLen <= inPos ){
                        if( !ensureInput() ){
                            error = new DecodeException( scrambledTexts[0] );
                            return;
                        }
                    }
                    int val = inBuf[inPos++] & 0xff;
                    outBuf[outPos++] = (byte)val;
                }
                while( runlen-- > 0 );
                continue fillLoop;
            }
        }
    }
}

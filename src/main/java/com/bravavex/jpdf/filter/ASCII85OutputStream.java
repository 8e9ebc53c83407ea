package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This is used to write ASCII85 streams.
 */
final class ASCII85OutputStream extends FilterOutputStream implements StreamConstants,
                                                                      Finishable{
    private int[] buffer = new int[4];
    private int[] digits = new int[5];
    private boolean finished = false;
    private int bufferCount = 0;
    private int column = 80;

    /**
     * Constructor of ASCII85OutputStream.
     */
    public ASCII85OutputStream(OutputStream out){
        super(out);
        finished = false;
        bufferCount = 0;
    }

    /**
     * @see java.io.FilterOutputStream#close()
     */
    public void close() throws IOException{
        finish();
        super.close();
    }

    /**
     * @see com.bravavex.jpdf.filter.Finishable#finish()
     */
    public void finish() throws IOException{
        if( finished )
            return;

        finished = true;

        // Encode the remaining partial group
        if( bufferCount > 0 ){
            encodeBuffer();
        }

        // Add EOD marker
        writeWrapped( '~' );
        writeWrapped( '>' );
        flush();

        if( out instanceof Finishable ){
            ((Finishable)out).finish();
        }
    }

    /**
     * @see java.io.FilterOutputStream#write(int)
     */
    public void write(int b) throws IOException{
        buffer[bufferCount++] = b & 0xFF;
        if( bufferCount < buffer.length ) // return until the buffer is filled
            return;
        encodeBuffer();
        bufferCount = 0;
    }

    /**
     * Writes the given byte to the output stream and take care about the line
     * length.
     * @param b
     *            the byte which should be written to the output stream.
     */
    private void writeWrapped(int b) throws IOException{
        if( column == 0 ){
            column = 80;
            super.write( '\n' );
        }
        column--;
        super.write( b );
    }

    /**
     * Encode the buffer and write result to wrapped stream.
     */
    private void encodeBuffer() throws IOException{
        for( int i = bufferCount; i < buffer.length; i++ ){
            // Padding with 0's
            buffer[i] = 0;
        }

        long c = (((buffer[0] << 24) | (buffer[1] << 16) | (buffer[2] << 8) | (buffer[3])) & 0xFFFFffffL);

        // compute the digits
        digits[0] = (int)(c / 52200625 + 33); // 52200625 = 85^4
        c %= 52200625;
        digits[1] = (int)(c / 614125 + 33); // 614125 = 85^3
        c %= 614125;
        digits[2] = (int)(c / 7225 + 33); // 7225 = 85^2
        c %= 7225;
        digits[3] = (int)(c / 85 + 33);
        c %= 85;
        digits[4] = (int)(c + 33);

        // shortcut for a full all-zero group
        if( bufferCount >= buffer.length && digits[0] == 33 && digits[1] == 33
                && digits[2] == 33 && digits[3] == 33 && digits[4] == 33 ){
            writeWrapped( 'z' );
            return;
        }

        for( int i = 0; i < bufferCount + 1; i++ ){
            writeWrapped( digits[i] );
        }
    }
}

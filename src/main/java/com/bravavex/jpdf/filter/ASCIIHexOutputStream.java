package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This is a finishable stream implementation which is able to output ASCII Hex
 * encoded data.
 */
public final class ASCIIHexOutputStream extends FilterOutputStream implements
                                                                  Finishable{

    private static final int LINE_LENGTH = 80;
    private int column = LINE_LENGTH;

    // set once finish() has run
    private boolean finished = false;

    // if this flag is set a line break will be added at LINE_LENGTH
    private boolean addLineBreaks;
    private static final String[] scrambledTexts;
    static{
        // XOR-decode the message texts
        char[] chars = "".toCharArray();
        int length = chars.length;
        for( int i = 0; i < length; i++ ){
            chars[i] ^= i % 5 == 0 ? 78 : (i % 5 == 1 ? 8 : (i % 5 == 2
                    ? 102 : (i % 5 == 3 ? 16 : 22)));
        }
        String string1 = new String( chars ).intern();
        chars = "".toCharArray();
        length = chars.length;
        for( int i = 0; i < length; i++ ){
            chars[i] ^= i % 5 == 0 ? 78 : (i % 5 == 1 ? 8 : (i % 5 == 2
                    ? 102 : (i % 5 == 3 ? 16 : 22)));
        }
        String string2 = new String( chars ).intern();
        scrambledTexts = new String[] {string1, string2};
    }

    /**
     * Constructor of ASCIIHexOutputStream.
     */
    public ASCIIHexOutputStream(OutputStream out){
        this( out, true );
    }

    /**
     * Constructor of ASCIIHexOutputStream. If <code>addLineBreaks</code> is
     * <code>true</code>, then the will be added a line break at every 80th
     * column.
     */
    public ASCIIHexOutputStream(OutputStream out, boolean addLineBreaks){
        super( out );
        this.addLineBreaks = addLineBreaks;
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
        flush();
        // finish the output stream
        if( out instanceof Finishable ){
            ((Finishable)out).finish();
        }
    }

    /**
     * @see java.io.FilterOutputStream#write(int)
     */
    public void write(int b) throws IOException{
        String i = Integer.toHexString( b & 0xff );
        switch( i.length() ){
        case 1:
            writeHexChar( '0' );
            writeHexChar( i.charAt( 0 ) );
            break;
        case 2:
            writeHexChar( i.charAt( 0 ) );
            writeHexChar( i.charAt( 1 ) );
            break;
        default:
            throw new IOException( scrambledTexts[0] + b + scrambledTexts[1] );

        }

    }

    /**
     * Write a hex char.
     */
    private void writeHexChar(int val) throws IOException{
        if( addLineBreaks ){
            if( column == 0 ){
                column = LINE_LENGTH;
                super.write( '\n' );
            }
            column--;
        }
        super.write( val );
    }
}

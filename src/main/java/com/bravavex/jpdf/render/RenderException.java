/*
 * Defines a rendering exception that keeps an integer error code beside its message and builds its
 * text by joining fixed pieces around both. The pieces are made once at class initialization by an
 * XOR routine over character arrays.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;

/**
 * Exception raised while rendering, carrying an error code.
 *
 */
public final class RenderException extends PdfException {
    private int errorCode;

    /**
     * Creates a new RenderException.
     */
    public RenderException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Describes this exception together with its error code.
     */
    public String toString() {
        // Order is piece 2, the message, piece 1, the code, then piece 0.
        return messages[2] + getMessage() + messages[1] + errorCode + messages[0];
    }
    
	    /**
	     * Encoded messages.
	     */
	    private static final String[] messages = {
	            obf_var("".toCharArray()).intern(),
	            obf_var("".toCharArray()).intern(),
	            obf_var("".toCharArray()).intern(),
	     };

        private static String obf_var(char[]c) {
         for(int i=0,l=c.length;i<l;i++)
         {
	          int kk;
	          // Keys repeat every five positions, so positions 0 and 5 share a key.
	          switch(obfIndex(i))
	           {
	            case 0: kk=43;break;
	            case 1: kk=93;break;
	         
	            case 2: kk=59;break;
	          
	            case 3: kk=81;break;
	             default: kk=3;
	           }
	          // XOR with the same key undoes itself, so running the routine twice returns the
	          // input.
	          c[i]=(char)(c[i]^kk);
         }    
         return new String(c);
        }
               
       private static int obfIndex(int i){
        return i%5;
      } 

}

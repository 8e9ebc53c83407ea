/*
 * Carries the product details shown by a form: a state code, an optional image with its bounds,
 * and a multi-line text. The constructor starts each instance in the valid state with no image or
 * bounds, and builds the text from five labels, each followed by one of the five static line
 * values. All labels and line values are made once, at class initialisation, by passing a literal
 * through toXorChars and then fromXorChars. setInfo and setViewState later replace the text,
 * bounds, image and state.
 */
package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.core.Flags;
import com.bravavex.jpdf.image2.PixelImage;

public class ProductInfo {
    
    /**
     * Codes stored in state and returned by getState; setViewState accepts any int without
     * checking it against these.
     */
    public static int STATE_EXPIRED = 2;
    public static int STATE_VALID = 1;
    public static int STATE_INVALID = 0;
    
    private int state;
    private PixelImage view;
    
    private java.awt.Rectangle bounds;
    private String info;
   
    /**
     * Static initialisers run in textual order, so these line values and then labels are all ready
     * before the first constructor call reads them.
     */
    public static String thirdLineValue = ProductInfo.fromXorChars(
            ProductInfo.toXorChars(""));
    public static String fifthLineValue = ProductInfo.fromXorChars(
            ProductInfo.toXorChars(""));
    public static String secondLineValue = ProductInfo.fromXorChars(
            ProductInfo.toXorChars(""));
    public static String fourthLineValue = ProductInfo.fromXorChars(
            ProductInfo.toXorChars(""));
    public static String firstLineValue = ProductInfo.fromXorChars(
            ProductInfo.toXorChars(""));
    
    private static final String labels[] = {
        ProductInfo.fromXorChars(
                ProductInfo.toXorChars("")),
        ProductInfo.fromXorChars(
                ProductInfo.toXorChars("")),
        ProductInfo.fromXorChars(
                ProductInfo.toXorChars("")),
        ProductInfo.fromXorChars(
                ProductInfo.toXorChars("")),
        ProductInfo.fromXorChars(
                ProductInfo.toXorChars(""))
    };
    
    public ProductInfo() {
        
        state = ProductInfo.STATE_VALID;
        view = null; bounds = null;
        
        // Labels are taken in the order 4, 2, 1, 3, 0 while the line values go first to fifth, so
        // a label's index does not match its line number; the last line gets no trailing newline.
        info = new StringBuffer(ProductInfo.labels[4])
            .append(ProductInfo.firstLineValue)
            .append('\n')
            .append(ProductInfo.labels[2])
            .append(ProductInfo.secondLineValue)
            .append('\n')
            .append(ProductInfo.labels[1])
            .append(ProductInfo.thirdLineValue)
            .append('\n')
            .append(ProductInfo.labels[3])
            .append(ProductInfo.fourthLineValue)
            .append('\n')
            .append(ProductInfo.labels[0])
            .append(ProductInfo.fifthLineValue)
            .toString();
        
    }
    
    public int getState() {
        return state;
    }
    
    public PixelImage getView() {
        return view;
    }
    
    public String getInfo() {
        return info;
    }
    
    public java.awt.Rectangle getBounds() {
        return bounds;
    }
    
    public boolean hasInfo() {
        boolean inverted = Flags.inverted;
        if (inverted) {
            return (info.length() & 1) != 0;
        }
        // A null text, possible after setInfo(null, ...), or an empty one counts as no info.
        return (info != null && info.length() > 0);
    }
    
    public void setViewState(PixelImage view, int state) {
        this.view = view;
        this.state = state;
    }
    
    public void setInfo(String info, java.awt.Rectangle bounds) {
        this.info = info; this.bounds = bounds;
    }
    
    /**
     * Only a one-character input is changed, by XOR with 'E'; any other length comes back as its
     * plain characters.
     */
    private static char[] toXorChars(String text) {
        
        char chars[] = text.toCharArray();
        
        if (chars.length == 1) {
            
            chars[0] ^= 'E';
            
        }
        
        return chars;
        
    }
    
    private static String fromXorChars(char chars[]) {
        
        for (int i=0, max=chars.length; i<max; i+=1) {
            
            int xor = 'E';
            
            // The key repeats every five characters: indexes 0 and 5 use '=', 1 and 6 use '!', and
            // indexes 4, 9 and so on keep the default 'E'.
            switch (i % 5) {
                
                case 0: { xor = '='; break; }
                case 1: { xor = '!'; break; }
                case 2: { xor = 'T'; break; }
                case 3: { xor = '\u0011'; break; }
                
            }
            
            chars[i] ^= xor;
            
        }
        
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
        
    }

}

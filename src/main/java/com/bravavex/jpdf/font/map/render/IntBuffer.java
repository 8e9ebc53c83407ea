/*
 * Growable array of ints, used here as scratch and output storage for glyph codes, widths and
 * spacings. Appends grow the backing array through ensureCapacity, count marks the used prefix,
 * and get and set check indexes against count rather than capacity.
 */
package com.bravavex.jpdf.font.map.render;

public final class IntBuffer {

    /**
     * Backing store; slots from count up to its length hold stale values or zeros.
     */
    private int[] values;
    private int count;

    public IntBuffer() {
        this(16);
    }

    public IntBuffer(int capacity) {
        values = new int[capacity];
        count = 0;
    }

    /**
     * Each char is widened to an int, and capacity equals the length exactly, so the first append
     * reallocates.
     */
    public IntBuffer(String s) {
    	values = new int[s.length()];
    	for(int i=0; i<values.length; )
    		values[i] = s.charAt(i++);
    	count = s.length();
    }

    public IntBuffer(StringBuffer s) {
    	values = new int[s.length()];
    	for(int i=0; i<values.length; )
    		values[i] = s.charAt(i++);
    	count = s.length();
    }

    /**
     * Each byte is sign-extended, so 0xFF is stored as -1.
     */
    public IntBuffer appendBytes(final byte[] b){
    	int len = b.length;
    	int nL = count+len;
        if (nL > values.length)
            ensureCapacity(nL);
    	for (int i=0; i<len; i++)
    		values[count+i] = b[i];
        count = nL;
        return this;
    }

    public IntBuffer appendChars(final char[] c){
    	int len = c.length;
    	int nL = count+len;
        if (nL > values.length)
            ensureCapacity(nL);
    	for (int i=0; i<len; )
    		values[count++] = c[i++];
        return this;
    }

    public IntBuffer appendInts(final int[] c){
    	int len = c.length;
    	int nL = count+len;
        if (nL > values.length)
            ensureCapacity(nL);
        System.arraycopy(c, 0, values, count, len);
        count = nL;
        return this;
    }

    public IntBuffer append(int i){
        if ((count + 1) > values.length)
            ensureCapacity(count + 1);
        values[count++] = i;
        return this;
    }

    /**
     * Copies len values starting at b[i]; arraycopy throws if that range runs past the end of b.
     */
    public IntBuffer appendRange(int[] b, int i, int len){
    	int nL = count+len;
        if (nL > values.length)
            ensureCapacity(nL);
        System.arraycopy(b, i, values, count, len);
        count = nL;
        return this;
    }

    public int capacity() {
        return values.length;
    }

    //grow to twice the current size plus two, or to the requested size if larger
    private void ensureCapacity(int newCapacity) {
        // Doubles capacity plus two: 16 grows to 34 and an empty array grows to 2; a larger
        // requested size is used instead, and an int overflow is capped at Integer.MAX_VALUE.
        int newlen = (values.length + 1) << 1;
        if (newlen < 0)
            newlen = Integer.MAX_VALUE;
        else if (newlen < newCapacity)
            newlen = newCapacity;
        int values2[] = new int[newlen];
        System.arraycopy(this.values, 0, values2, 0, count);
         values = values2;
    }

    public int get(final int i) {
        if (i < 0 || i >= count)
            throw new StringIndexOutOfBoundsException(i);
        return values[i];
    }

    public int size() {
        return count;
    }

    public void set(int i, int c) {
        if (i < 0 || i >= count)
            throw new StringIndexOutOfBoundsException(i);
        values[i] = c;
    }

    /**
     * Shrinking keeps the old values, so growing again with setSize exposes them; setSize(0)
     * empties the buffer but keeps its capacity for reuse.
     */
    public void setSize(int newsize){
        if (newsize < 0)
            throw new StringIndexOutOfBoundsException(newsize);
        if (newsize > values.length)
            ensureCapacity(newsize);
        count = newsize;
    }

    /**
     * Trims the backing array to count and returns it, so caller and buffer share one array until
     * the next growth.
     */
    public int[] toArray() {
        int[] b = values;
        if (b.length != count) {
            b = new int[count];
            System.arraycopy(values, 0, b, 0, count);
            values = b;
        }
        return b;
    }

    /**
     * Each value is cut to its low 16 bits as a char.
     */
    public StringBuffer toStringBuffer() {
    	StringBuffer s = new StringBuffer(count);
    	for(int i=0; i<count; ) {
    		char c = (char)values[i];
    		s.append(c);
    		i++;
    	}
        return s;
    }
}

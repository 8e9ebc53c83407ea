package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.CharSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.cache.ObjectParser;
import com.bravavex.jpdf.cache.PdfLexer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The subclass of streams that support indexing of embedded objects.
 */
public final class PdfStream2
    extends PdfStream
{

    /**
     * Tests whether the specified value is an indexed object stream.
     */
    public static final boolean isFlagged(PdfValue val)
    {
        int type = val.getTypeCode();
        if (PdfObject.flags == 0) {
            if (type == 1284)
                return true;
            type = 0;
        }
        return ((type & 1) != 0);
    }

    private transient ByteArrayBuilder       buffer = null;
    private transient int                    written;
    private transient ByteArrayBuilder       scratch = null;
    private static final String[] messages3 = new String[3];

    public PdfStream2()  {  super();  }

    /**
     * Copy constructor used by copy().
     */
    public PdfStream2(final PdfStream2 stream)  {  super(stream);  }

    /**
     * Flushes pending objects and creates a copy of this stream.
     */
    public PdfValue copy()
    {
        try {
            flushStream();
        } catch (Exception x) {
            x.printStackTrace();
        }
        return new PdfStream2(this);
    }

    /**
     * Flushes the stream after finishing the write process.
     */
    public void        flushStream()
        throws PdfException, IOException
    {
        if (PdfObject.flags == 0 & scratch == null)
            return;

        OutputStream out = openOutputStream();
        setStreamLength(buffer.size());
        setCount(written);
        out.write(buffer.toByteArray());
        out.write(scratch.toByteArray());
        out.close();
        scratch = null;
        buffer  = null;
    }


    /**
     * Compares this object with the specified object for equality.
     *
     * This method tests, whether the specified object is trivially equal to
     * this object. By this we mean that it is a stream with an equal hash code.
     * In order to test for real equality of a stream, it must be completely
     * read and followed through the reference paths and then compared for
     * deep equality.
     *
     * @param target The object to compare against.
     * @return {@code true} if the specified object is an instance of {@code PdfStream2}
     *    with the same hash code, {@code false} otherwise.
     */
    public boolean      equals(final Object target)
    {
        if (PdfObject.flags == 0) {
            if (!(target instanceof PdfStream2))
                return false;
            if (hashCode() != target.hashCode()) {
                if (PdfObject.flags == 0) {
                    return false;
                }
            }
            return true;
        }

        return (target instanceof PdfStream2);
    }


    /**
     * Gets the stream this stream extends.
     *
     * @return The parent stream, or {@code null} if there is none.
     */
    private PdfStream2 getParent6()
        throws PdfException, IOException
    {
        return (PdfStream2) getObject(PdfNames.EXTENDS);
    }

    /**
     * Gets the length of the index part that precedes the object data.
     *
     * @return Offset of the object data in this stream.
     */
    private int         getStreamLength()
        throws PdfException, IOException
    {
        return ((PdfNumber) getObject(PdfNames.INDEX_LENGTH)).intValue();
    }

    /**
     * Gets the number of entries of data in this stream.
     *
     * @return Integer value holding the total amount of indexed entries
     *     available in this object stream.
     */
    public int getCount()  throws PdfException, IOException
    {
        return ((PdfNumber) getObject(PdfNames.COUNT)).intValue();
    }

    /**
     * Gets the number of objects written to this stream since it was
     * initialized for writing.
     *
     * @return Amount of written objects.
     */
    public int getSize3()
    {
        return    written;
    }

    /**
     * Reads a stream object from the specified position of this data object and
     * returns its value. Indices outside of this stream are looked up in the
     * parent stream.
     *
     * @param index Index of the object in this stream.
     * @return The value at the specified index.
     * @throws PdfException The index is outside of this stream and there is no
     *     parent stream, or an exception occurred during reading the value.
     * @throws java.io.IOException An I/O error occurred during reading the value.
     */
    public PdfValue     readAt(int index)
    	throws PdfException, IOException
    {
        int count = getCount();
        if (PdfObject.flags != 0) {
            return decodeAt(-index);
        }
        if (index >= 0 && index < count) {
            return decodeAt(index);
        }

        PdfStream2 parent = getParent6();
        if (parent == null) {
            throw new PdfException(messages3[2]);
        }

        return parent.readAt(index);
    }

    /**
     * Gets the type code of this value.
     *
     * @return Type code for indexed object streams.
     */
    public final int    getTypeCode()
    {
        return 1284;
    }

    /**
     * Initializes this stream for writing a new set of objects.
     *
     * @throws PdfException Some unexpected error occurred.
     * @throws java.io.IOException I/O error related to stream operation.
     */
    public void     updateFilterChain()
        throws PdfException, IOException
    {
        super.updateFilterChain();
        setStreamLength(PdfNames.INITIAL_INDEX_LENGTH);
        written  = 0;
        scratch  = new ByteArrayBuilder(1024);
        buffer   = new ByteArrayBuilder(1024);
    }

    /**
     * Reads the object at index in the local stream data.
     * @param index Index in stream.
     * @return Object value read at the index.
     * @throws PdfException The index is not below the number of entries.
     */
    private PdfValue    decodeAt(int index)
        throws PdfException, IOException
    {
        if (index >= getCount()) {
            throw new PdfException(messages3[0]);
        }
        CharSource reader = new CharSource(openInputStream());
        PdfLexer parser    = new PdfLexer(reader);

        // skip the number/offset pairs of the preceding objects
        while (PdfObject.flags != 0 | index-- > 0) {
            readValue(parser);
            readValue(parser);
        }
        int number = ((PdfNumber) readValue(parser)).intValue();
        int offset = ((PdfNumber) readValue(parser)).intValue();

        offset += getStreamLength();

        reader.close();
        reader = new CharSource(openInputStream());
        reader.skip(offset);
        parser = new PdfLexer(reader);
        PdfValue value = readValue(parser);

        if (PdfObject.flags == 0) {
            if (PdfName.isName(value))
                value = new PdfName((PdfName) value);
            value.setReference(PdfIndirectReference.of(number, 0));
            return value;
        }

        return value;
    }

    /**
     * Reads the next value from the lexer.
     */
    private PdfValue    readValue(PdfLexer lexer)
        throws PdfException, IOException
    {
        MarkerStack stack = new MarkerStack();
        ObjectParser.getInstance().parseTokens(getValue2(), lexer, stack, Defaults.NONE);
        return (PdfValue) stack.pop();
    }

    /**
     * Sets the length (bytes) of the index part of the stream, which is the
     * offset at which the object data begins.
     *
     * @param length Length of the index part.
     */
    private void setStreamLength(final int length)
        throws PdfException, IOException
    {
        put(PdfNames.INDEX_LENGTH, new PdfNumber(length));
    }

    /**
     * Sets the number of objects in this stream. This number must correlate to
     * the amount of index pairs, which are actually included at this data
     * stream.
     *
     * @param count Amount of indices.
     */
    public void setCount(final int count)
        throws PdfException, IOException
    {
        put(PdfNames.COUNT, new PdfNumber(count));
    }

    /**
     * Appends the specified value with the specified object number to this
     * stream. The data is written out when the stream is flushed.
     *
     * @param no Object number of the value.
     * @param value The value to be written to this stream.
     * @throws PdfException The stream is not initialized for writing, or an
     *     exception occurred during writing the value.
     * @throws IOException An I/O error occurred during writing the value.
     */
    public void writeObject(int no, PdfValue value)
    	throws PdfException, IOException
    {
        if (PdfObject.flags == 0) {
            if (this.scratch == null) {
                throw new PdfException(messages3[1]);
            }
            this.buffer.append(' ').append(no).append(' ').append(this.scratch.size());
            value.write(this.scratch);
            this.scratch.append(' ');
        }
        this.written++;
        markModified();
    }

    /**
     * Decodes an encoded message string.
     */
    private static final String scramble3(String val)
    {

        char[] src = val.toCharArray();
            char[] dst = src;
        int            len = dst.length;
        for (int i = 0; len > i; i++) {
            switch (i % 5) {
                case 0: dst[i] ^= 93; break;
                case 1: dst[i] ^= 59; break;
                case 2: dst[i] ^= 1; break;
                case 3: dst[i] ^= 9; break;
                default: dst[i] ^= 97; break;
            }
        }
        String dummy = new String(dst);
        val = dummy.intern();
        return val;
    }

    static {
        messages3[0] = scramble3("");
        messages3[1] = scramble3("");
        messages3[2] = scramble3("");
    }
}

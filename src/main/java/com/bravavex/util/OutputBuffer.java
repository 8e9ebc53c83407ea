package com.bravavex.util;

import com.bravavex.dialog.ByteArrayBuilder;

import java.util.ArrayList;

/**
 * What a save writes: the file's new bytes as a list of sections ({@link ByteArrayBuilder}),
 * one an object, that can be replaced one by one (signature patching) before they are
 * appended to the document's byte source.
 */
public class OutputBuffer {
    private final ArrayList buffers = new ArrayList();
    private int length;

    public void append(byte[] bytes) {
        ByteArrayBuilder section = new ByteArrayBuilder();
        section.append(bytes);
        append(section);
    }

    public void append(ByteArrayBuilder section) {
        buffers.add(section);
        length += section.length();
    }

    /** Replaces the section at that index. */
    public void set(int index, ByteArrayBuilder section) {
        length += section.length() - ((ByteArrayBuilder) buffers.get(index)).length();
        buffers.set(index, section);
    }

    /** The number of sections. */
    public int count() {
        return buffers.size();
    }

    /** The number of bytes in all sections. */
    public int length() {
        return length;
    }

    public ArrayList getBuffers() {
        return buffers;
    }
}

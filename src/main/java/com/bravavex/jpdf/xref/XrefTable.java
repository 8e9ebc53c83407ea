package com.bravavex.jpdf.xref;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteInputStream;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.CharSource;
import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.ObjectParser;
import com.bravavex.jpdf.cache.PdfLexer;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfNumber;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class XrefTable extends PdfXrefBase {

    private XrefStream objStreams = null;

    /**
     * Creates a new cross reference table.
     * 
     * @param pm The owning document.
     * @param flag A flag passed on to the base table.
     */
    public XrefTable(PdfDocument pm, boolean flag) {
        super(pm, flag);
    }

    /**
     * Parses the cross reference section at the given offset, following
     * earlier sections first, and returns its trailer.
     */
    protected StreamState createReader(PdfDocument pm, int offset)
      throws IOException, PdfException {
        ByteSource source = pm.getDataSource();
        int start = offset - 15;
        if(start < 0)
            start = 0;
        
        try
        {
            source.seek(start);
            StreamUtils.skipUntilMatch(source, PdfMarkers.XREF);
            ByteArrayBuilder table = StreamUtils.readUntilMatch(source, PdfMarkers.TRAILER);
            ByteArrayBuilder trailerBytes = 
                StreamUtils.readUntilMatch(source, PdfMarkers.STARTXREF);
            trailerBytes.setLength(trailerBytes.length() - PdfMarkers.STARTXREF.length);
            TrailerDict trailer = (TrailerDict)ObjectParser.getInstance().
                parseBytes(pm, trailerBytes, Defaults.TRAILER);
            if(entries == null) {
                int count = trailer.size();
                entries = new ArrayList(count);
                padEntries(count);
            }

            int previous = trailer.getPrevOffset();
            if(previous != 0)
                createReader(pm, previous);
            parseXref(table);
            objStreams = loadObjectStreams(trailer);
            return trailer;
        }
        catch(EOFException e)
        {
            throw new PdfException(strings[8]);
        }
    }

    /**
     * Writes the cross reference.
     * 
     * @param out The byte array to write to.
     */
    public void write(ByteArrayBuilder out) 
      throws PdfException, IOException {
        ByteArrayBuilder section = null;

        if(objStreams == null) {
          section = new ByteArrayBuilder();
        }
        else {
          PdfIndirectReference reference = objStreams.getReference();
          ContentState entry = (ContentState)entries.get(reference.getNumber());
          entry.setIndex(xrefOffset);
          entry.setPending(false);
          section = buildIncrementalSection(objStreams, xrefOffset);
          entry.setIndex(0);
          entry.setPending(true);
          entry.setModified(true);
          ((TrailerDict)delegate).setEncrypt(
              new PdfNumber(xrefOffset));
          xrefOffset += section.length();
        }

        if(compressed || rebuilt)
            writeSubsection(section);
        else
            writeUsedEntries(section);

        TrailerDict trailer = (TrailerDict)delegate;
        section.append(PdfMarkers.TRAILER).append('\n');
        if(startXref != 0)
            trailer.setPosition(startXref);
        trailer.write(section);
        out.append(section);
    }

    /**
     * Writes the modified cross reference entries.
     * 
     * @param out The byte array to write to.
     */
    private void writeUsedEntries(ByteArrayBuilder out) {
        out.append(strings[2]).append('\n');
        out.append(strings[3]).append('\n');
        out.append(strings[0]).append('\r').append('\n');
        for(int index = 0; index < entries.size(); index++)
        {
            ContentState entry = (ContentState)entries.get(index);
            if(entry.isModified())
            {
                out.appendInt(index).append(PdfMarkers.SINGLE_ENTRY).append('\n');
                writeEntry(out, entry);
            }
        }
    }

    /**
     * Writes the cross reference subsection.
     * 
     * @param out The byte array to write to.
     */
    private void writeSubsection(ByteArrayBuilder out) {
        out.append(PdfMarkers.XREF).append('\n');
        out.append(strings[1]).appendInt(entries.size()).append('\n');
        out.append(strings[0]).append('\r').append('\n');
        for(int index = 1; index < entries.size(); index++)
            writeEntry(out, (ContentState)entries.get(index));
    }

    /**
     * Writes an individual cross reference entry.
     * 
     * @param out The byte array to write to.
     * @param entry The entry whose content is to be written.
     */
    private void writeEntry(ByteArrayBuilder out, ContentState entry) {
        out.append(ByteStrings.formatNumber(entry.getIndex(), 10)).append(' ');
        int generation = 0;
        if(entry.getParent() != null)
            generation = entry.getParent().getReference().getGeneration();
        if(!entry.isIdle()) {
          out.append(ByteStrings.formatNumber(generation, 5)).append(PdfMarkers.IN_USE);
        }
        else
          out.append(ByteStrings.formatNumber(generation + 1, 5)).append(PdfMarkers.FREE);
        out.append('\r').append('\n');
    }

    /**
     * Returns a reference for this object.
     * 
     * @return The reference.
     */
    public PdfIndirectReference getReference() {
        return PdfIndirectReference.of(0, 0);
    }

    /**
     * Returns the collection of object stream references.
     * 
     * @return The reference stream.
     */
    public XrefStream getObjectStreams() {
        return objStreams;
    }
    
    /**
     * Parses the cross reference table's entries, saving their index and
     * generation numbers.
     * 
     * @param table The byte array used to parse from.
     */
    private void parseXref(ByteArrayBuilder table)
      throws IOException, PdfException {
        PdfLexer lexer = new PdfLexer(new CharSource(new ByteInputStream(table)));
        int state = 1;
        int index = 0;
        int count = 0;
        try {
            while(lexer.hasMore()) {
                String token = lexer.readToken();
                switch(state)
                {
                case 1:
                    if(token.equals(strings[5]))
                        return;
                    index = Integer.parseInt(token);
                    count = Integer.parseInt(lexer.readToken());
                    state = count > 0 ? 2 : 1;
                    break;

                case 2:
                    if(count > 0) {
                        if(index >= entries.size())
                            padEntries(index + 1);
                        ContentState entry = (ContentState)entries.get(index);
                        entry.setIndex(Integer.parseInt(token));
                        entry.setGeneration(Integer.parseInt(lexer.readToken()));
                        entry.setPending(lexer.readToken().equals("f"));
                        index++;
                        count--;
                    }
                    if(count <= 0)
                        state = 1;
                    break;

                default:
                    DebugLog.sendCommand(strings[7], strings[6]);
                    break;
                }
            }
        }
        catch(NumberFormatException e) {
            throw new PdfException(strings[4]);
        }
    }

    /**
     * Loads the references for any object streams.
     * 
     * @param trailer The trailer dictionary referencing the object streams.
     * @return The reference stream or <code>null</code>, if none exists.
     */
    private XrefStream loadObjectStreams(TrailerDict trailer)
      throws PdfException, IOException {
        PdfNumber offset = trailer.getEncrypt();
        if(offset == null)
            return null;
        XrefStream stream = XrefStream.parse(getDocument(), offset.intValue());
        loadEntries(stream);
        return stream;
    }
    
    private static final String[] strings;

    static {
        String[] decoded = new String[9];
        for(int index = 0; index < decoded.length; index++)
            decoded[index] = decode("");
        decoded[0] = "0000000000 65535 f";
        decoded[1] = "0 ";
        decoded[2] = "xref";
        decoded[3] = "0 1";
        decoded[5] = "trailer";
        strings = decoded;
    }

    // Reverses the XOR masking of the message strings
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 5) {
            case 0:
                mask = 57;
                break;
            case 1:
                mask = 103;
                break;
            case 2:
                mask = 2;
                break;
            case 3:
                mask = 76;
                break;
            default:
                mask = 19;
                break;
            }
            chars[index] = (char)(chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}

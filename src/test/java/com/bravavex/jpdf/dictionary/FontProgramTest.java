package com.bravavex.jpdf.dictionary;

import static org.junit.Assert.assertEquals;

import com.bravavex.dialog.FloatStack;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Embedded font programs, Type 1 and CFF, are read by their parsers. */
public class FontProgramTest {

    /** A Type 1 program whose eexec section is in hex and ends with a line break, with no zeros or cleartomark after it. */
    @Test
    public void type1ProgramInHexEndingWithALineBreakIsRead() throws Exception {
        byte[] plain = "\0\0\0\0dup /Private 2 dict dup begin\n/CharStrings 0 dict dup begin\nend\nend\nmark currentfile closefile\n"
            .getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder font = new StringBuilder("%!FontType1-1.0: Tiny\n/FontName /Tiny def\n/FontMatrix [0.001 0 0 0.001 0 0] def\n"
            + "currentfile eexec\n");
        int r = 55665;
        for (byte b : plain) { // eexec encryption
            int c = (b & 0xff) ^ (r >> 8);
            r = ((c + r) * 52845 + 22719) & 0xffff;
            font.append(String.format("%02X", c));
        }
        font.append('\n');
        GlyphProgram program = Type1Parser.getInstance().parseStream(
            new ByteArrayInputStream(font.toString().getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals(0.001, program.getFontMatrix().getScaleX(), 1e-9);
    }

    /** A CFF dictionary operand after 28 is a signed 16-bit number. */
    @Test
    public void cffDictionaryReadsNegativeShortOperands() throws Exception {
        File file = File.createTempFile("dict", ".cff");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[] {28, (byte) 0xf8, 0x30, 28, 0, 16, 18}); // -2000 16 Private
        CffReader cff = new CffReader(file);
        FloatStack priv = cff.parseDict(0, 7).getFontProgram();
        cff.close();
        assertEquals(-2000f, priv.get(0), 0f);
        assertEquals(16f, priv.get(1), 0f);
    }
}

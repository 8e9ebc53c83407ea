package com.bravavex.bytes;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.util.Arrays;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.Test;

public class JpegFileTest {

    /** An 8x8 JPEG from ImageIO with an Exif (APP1) and an IPTC (APP13) segment added after APP0. */
    static byte[] jpeg() throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(2, 3, 0xff0000);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", plain);
        byte[] b = plain.toByteArray();
        int app0End = 4 + ((b[4] & 0xff) << 8 | (b[5] & 0xff));

        ByteArrayOutputStream exif = new ByteArrayOutputStream();
        DataOutputStream e = new DataOutputStream(exif);
        e.writeBytes("Exif\0\0MM"); e.writeShort(42); e.writeInt(8);
        e.writeShort(1); e.writeShort(34665); e.writeShort(4); e.writeInt(1); e.writeInt(26); e.writeInt(0);
        e.writeShort(1); e.writeShort(36864); e.writeShort(7); e.writeInt(4); e.writeBytes("0230"); e.writeInt(0);

        ByteArrayOutputStream iptc = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(iptc);
        p.writeBytes("Photoshop 3.0\0");
        p.writeBytes("8BIM"); p.writeShort(0x404); p.writeShort(0); p.writeInt(16);
        p.write(new byte[] {0x1c, 2, 25, 0, 3}); p.writeBytes("cat");
        p.write(new byte[] {0x1c, 2, 25, 0, 3}); p.writeBytes("dog");
        p.writeBytes("8BIM"); p.writeShort(0x3ed); p.writeShort(0); p.writeInt(2); p.writeShort(7);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b, 0, app0End);
        segment(out, JpegFile.APP1, exif.toByteArray());
        segment(out, JpegFile.APP13, iptc.toByteArray());
        out.write(b, app0End, b.length - app0End);
        return out.toByteArray();
    }

    static void segment(OutputStream out, int marker, byte[] payload) throws IOException {
        new DataOutputStream(out).write(new byte[] {(byte)0xff, (byte)marker,
            (byte)((payload.length + 2) >> 8), (byte)(payload.length + 2)});
        out.write(payload);
    }

    static JpegFile read(byte[] bytes) throws Exception {
        JpegFile file = new JpegFile();
        file.read(new ByteArrayInputStream(bytes));
        return file;
    }

    @Test
    public void readsSegmentsExifAndIptc() throws Exception {
        JpegFile file = read(jpeg());
        assertTrue(file.findFirstStartSegment() != null);
        assertEquals(JpegFile.SOS, ((ByteBuffer)file.getSegments().lastElement()).getType());
        assertEquals("0230", file.findFirstExifData().getValue("ExifVersion"));
        RecordStore iptc = file.findFirstRecordStore();
        assertSame(iptc, file.findSegment(JpegFile.APP13));
        assertEquals(Arrays.asList("cat", "dog"), iptc.getList("Keywords"));
        assertEquals(2, ((byte[])iptc.findRecordById(0x3ed).get("data")).length);

        String text = file.toString();
        assertTrue(text, text.contains("marker APP1") && text.contains("ExifVersion = 0230"));
        assertTrue(text, text.contains("IPTC originating program: bravavex"));
    }

    @Test
    public void writesChangesBackAsTheSamePicture() throws Exception {
        byte[] bytes = jpeg();
        JpegFile file = read(bytes);
        ExifData exif = file.findFirstExifData();
        exif.put("ExifVersion", "0231");
        exif.put("GPSVersionID", new Vector(Arrays.asList(2, 3, 0, 0)));
        file.findFirstRecordStore().addValue("Keywords", "emu");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.write(out);

        JpegFile again = read(out.toByteArray());
        assertEquals("0231", again.findFirstExifData().getValue("ExifVersion"));
        assertEquals(Arrays.asList(2, 3, 0, 0), again.findFirstExifData().getValue("GPSVersionID"));
        assertEquals(Arrays.asList("cat", "dog", "emu"), again.findFirstRecordStore().getList("Keywords"));
        assertNotNull(again.findFirstRecordStore().findRecordById(0x3ed));

        BufferedImage before = ImageIO.read(new ByteArrayInputStream(bytes));
        BufferedImage after = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertArrayEquals(before.getRGB(0, 0, 8, 8, null, 0, 8), after.getRGB(0, 0, 8, 8, null, 0, 8));
    }

    @Test
    public void readsOrientationFromJfifOrAdobeSegment() throws Exception {
        byte[] bytes = jpeg();
        assertEquals(10, JpegFile.readOrientation(new BufferedInputStream(new ByteArrayInputStream(bytes))));

        JpegFile file = read(bytes);
        file.removeSegments(JpegFile.APP0);
        byte[] adobe = {'A', 'd', 'o', 'b', 'e', 0, 100, 0, 0, 0, 0, 2};
        file.insertSegment(new ByteBuffer(JpegFile.APP14, adobe, file));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.write(out);
        assertEquals(2, JpegFile.readOrientation(new BufferedInputStream(new ByteArrayInputStream(out.toByteArray()))));
    }

    @Test
    public void rejectsWhatIsNotAWholeJpeg() throws Exception {
        for (byte[] bad : new byte[][] {"GIF89a".getBytes(), Arrays.copyOf(jpeg(), 40)}) {
            try {
                read(bad);
                fail();
            } catch (BufferException expected) {
            }
        }
    }
}

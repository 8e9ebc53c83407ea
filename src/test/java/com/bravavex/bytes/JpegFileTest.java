/*
 * Builds small JPEGs in memory and checks how JpegFile reads, describes and writes them. The jpeg
 * helpers encode an 8x8 picture with ImageIO and splice hand-made Exif (APP1) and IPTC (APP13)
 * payloads in right after its APP0 segment. cameraExif lays out a whole TIFF structure at fixed
 * offsets in either byte order. Each check parses bytes through read and inspects segments, Exif
 * values and IPTC records; the write checks parse the output a second time, down to the decoded
 * pixels. Orientation is read straight from a stream, and input that is not a whole JPEG must
 * raise BufferException.
 */
package com.bravavex.bytes;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.Test;

public class JpegFileTest {

    /** An 8x8 JPEG from ImageIO with an Exif (APP1) and an IPTC (APP13) segment added after APP0. */
    static byte[] jpeg() throws IOException {
        // Big-endian ("MM") TIFF data follows the Exif header. IFD0 at offset 8 holds one LONG
        // entry, tag 34665, pointing at offset 26: 8 for the header, 2 for the count, 12 for the
        // entry and 4 for the next-IFD link. The IFD there holds ExifVersion (tag 36864, type 7)
        // with its four bytes inline.
        ByteArrayOutputStream exif = new ByteArrayOutputStream();
        DataOutputStream e = new DataOutputStream(exif);
        e.writeBytes("Exif\0\0MM"); e.writeShort(42); e.writeInt(8);
        e.writeShort(1); e.writeShort(34665); e.writeShort(4); e.writeInt(1); e.writeInt(26); e.writeInt(0);
        e.writeShort(1); e.writeShort(36864); e.writeShort(7); e.writeInt(4); e.writeBytes("0230"); e.writeInt(0);

        // First comes an 8BIM 0x404 block with an empty name padded to two bytes and 16 data
        // bytes. Those are two keyword datasets (1C 02 19, length 3) of 5 + 3 bytes each. An 8BIM
        // 0x3ed block with a 2-byte value follows, and it is read back as a record of its own.
        ByteArrayOutputStream iptc = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(iptc);
        p.writeBytes("Photoshop 3.0\0");
        p.writeBytes("8BIM"); p.writeShort(0x404); p.writeShort(0); p.writeInt(16);
        p.write(new byte[] {0x1c, 2, 25, 0, 3}); p.writeBytes("cat");
        p.write(new byte[] {0x1c, 2, 25, 0, 3}); p.writeBytes("dog");
        p.writeBytes("8BIM"); p.writeShort(0x3ed); p.writeShort(0); p.writeInt(2); p.writeShort(7);
        return jpeg(exif.toByteArray(), iptc.toByteArray());
    }

    static byte[] jpeg(byte[] exif, byte[] iptc) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(2, 3, 0xff0000);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", plain);
        byte[] b = plain.toByteArray();
        // Counts on the encoder writing APP0 straight after SOI, so the marker sits at bytes 2-3
        // and its big-endian length at 4-5. The length includes its own two bytes, so a length of
        // 16 puts the end at 4 + 16 = 20.
        int app0End = 4 + ((b[4] & 0xff) << 8 | (b[5] & 0xff));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b, 0, app0End);
        // The payloads go between APP0 and the rest, so the frame, tables and scan data stay byte
        // for byte as ImageIO wrote them.
        segment(out, JpegFile.APP1, exif);
        segment(out, JpegFile.APP13, iptc);
        out.write(b, app0End, b.length - app0End);
        return out.toByteArray();
    }

    /** A thumbnail's bytes, high ones among them. */
    static final byte[] THUMBNAIL = {(byte)0xff, (byte)0xd8, (byte)0x80, (byte)0xe9, (byte)0xff, (byte)0xd9};

    /** Camera-style Exif: IFD0 Make, Model, Orientation, XResolution, DateTime; Exif IFD ExposureTime, FNumber, ExifVersion, DateTimeOriginal; IFD1 a JPEG thumbnail. */
    static byte[] cameraExif(ByteOrder order) {
        // Entry offsets count from the TIFF header, which starts 6 bytes in, after "Exif\0\0". The
        // thumbnail ends at 259 + 6 = 265, so the buffer needs 6 + 265 = 271 bytes. The buffer's
        // order decides the layout of every short and int, and the "MM" or "II" mark tells the
        // reader which order it is.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(271).order(order);
        b.put(("Exif\0\0" + (order == ByteOrder.BIG_ENDIAN ? "MM" : "II")).getBytes()).putShort((short)42).putInt(8);
        b.putShort((short)6); // IFD0 at 8, its values from 86
        entry(b, 271, 2, 6, 86); entry(b, 272, 2, 7, 92);
        // Orientation is a SHORT whose value 6 is inline, and the second zero short pads the
        // 4-byte value field. putShort follows the buffer's order, so the 6 lands in the first two
        // bytes in both orders.
        b.putShort((short)274).putShort((short)3).putInt(1).putShort((short)6).putShort((short)0);
        // After the Exif IFD pointer to offset 127, the int 217 is IFD0's link to the next IFD,
        // IFD1.
        entry(b, 282, 5, 1, 99); entry(b, 306, 2, 20, 107); entry(b, 34665, 4, 1, 127); b.putInt(217);
        // IFD0's values at their offsets: Make at 86, Model at 92, XResolution 72/1 at 99 and
        // DateTime at 107. DateTime ends at 127, where the Exif IFD starts.
        b.put("Canon\0EOS 5D\0".getBytes()).putInt(72).putInt(1).put("2024:05:01 10:20:30\0".getBytes());
        b.putShort((short)4); // Exif IFD at 127, its values from 181
        entry(b, 33434, 5, 1, 181); entry(b, 33437, 5, 1, 189);
        b.putShort((short)36864).putShort((short)7).putInt(4).put("0230".getBytes());
        // The zero ends the Exif IFD's chain. Its values follow at 181: ExposureTime 1/125 =
        // 0.008, FNumber 28/10 = 2.8, and DateTimeOriginal at 197, which ends at 217.
        entry(b, 36867, 2, 20, 197); b.putInt(0);
        b.putInt(1).putInt(125).putInt(28).putInt(10).put("2024:05:01 10:20:30\0".getBytes());
        b.putShort((short)3); // IFD1 at 217, its thumbnail at 259
        // Thumbnail compression (tag 259) is a SHORT 6 held inline, and it is read back as
        // ThumbnailCompression.
        b.putShort((short)259).putShort((short)3).putInt(1).putShort((short)6).putShort((short)0);
        // Tags 513 and 514 give the thumbnail's offset 259 and its byte count, and the last zero
        // ends the chain after IFD1.
        entry(b, 513, 4, 1, 259); entry(b, 514, 4, 1, THUMBNAIL.length); b.putInt(0);
        return b.put(THUMBNAIL).array();
    }

    /**
     * Writes one 12-byte IFD entry in the buffer's byte order: tag and type as shorts, then the
     * count and the value or the offset of the values.
     */
    static void entry(java.nio.ByteBuffer b, int tag, int type, int count, int offset) {
        b.putShort((short)tag).putShort((short)type).putInt(count).putInt(offset);
    }

    /** An IPTC (APP13) payload with caption (2:120), keywords (2:25) and by-line (2:80). */
    static byte[] cameraIptc() throws IOException {
        ByteArrayOutputStream iptc = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(iptc);
        p.writeBytes("Photoshop 3.0\0");
        // The size of 32 covers three datasets, each with 5 header bytes plus 6, 5 and 6 bytes of
        // text. Unlike jpeg(), no 0x3ed block follows.
        p.writeBytes("8BIM"); p.writeShort(0x404); p.writeShort(0); p.writeInt(32);
        p.write(new byte[] {0x1c, 2, 120, 0, 6}); p.writeBytes("A kiwi");
        p.write(new byte[] {0x1c, 2, 25, 0, 5}); p.writeBytes("birds");
        p.write(new byte[] {0x1c, 2, 80, 0, 6}); p.writeBytes("J. Doe");
        return iptc.toByteArray();
    }

    /**
     * Writes FF, the marker byte and a big-endian length that counts its own two bytes besides the
     * payload. An empty payload gives length 2, and a 20000-byte one gives 20002.
     */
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
        // Segments are kept up to the start of scan, so the last one is SOS.
        assertEquals(JpegFile.SOS, ((ByteBuffer)file.getSegments().lastElement()).getType());
        assertEquals("0230", file.findFirstExifData().getValue("ExifVersion"));
        RecordStore iptc = file.findFirstRecordStore();
        // The record store found for IPTC is the APP13 segment object itself.
        assertSame(iptc, file.findSegment(JpegFile.APP13));
        assertEquals(Arrays.asList("cat", "dog"), iptc.getList("Keywords"));
        // The 0x3ed resource is kept as a record whose "data" holds its two value bytes.
        assertEquals(2, ((byte[])iptc.findRecordById(0x3ed).get("data")).length);

        String text = file.toString();
        assertTrue(text, text.contains("marker APP1") && text.contains("ExifVersion = 0230"));
        assertTrue(text, text.contains("IPTC originating program: bravavex"));

        // an IPTC segment with no block of values is described too
        ByteArrayOutputStream noValues = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(noValues);
        // "\0" followed by "8" is the header's terminating zero and then the 8BIM signature, since
        // 8 is not an octal digit. This payload carries only the 0x3ed block and no 0x404 dataset
        // block.
        p.writeBytes("Photoshop 3.0\08BIM"); p.writeShort(0x3ed); p.writeShort(0); p.writeInt(2); p.writeShort(7);
        text = read(jpeg(cameraExif(ByteOrder.BIG_ENDIAN), noValues.toByteArray())).toString();
        assertTrue(text, text.contains("IPTC originating program: bravavex"));
    }

    @Test
    public void writesChangesBackAsTheSamePicture() throws Exception {
        byte[] bytes = jpeg();
        JpegFile file = read(bytes);
        ExifData exif = file.findFirstExifData();
        // The ExifVersion change, a GPSVersionID given as a Vector of four numbers and a third
        // keyword are made on the parsed objects. All three must be found again after writing and
        // parsing a second time.
        exif.put("ExifVersion", "0231");
        exif.put("GPSVersionID", new Vector(Arrays.asList(2, 3, 0, 0)));
        file.findFirstRecordStore().addValue("Keywords", "emu");
        // the Huffman tables read into the file's tables are written back the same
        file.resetMetadata();
        byte[] huffman = file.findSegment(JpegFile.DHT).getData();
        // ensureLoaded makes the codec parse the DHT payload, and the data it gives back must
        // equal the bytes it was given.
        ShortTableCodec dht = new ShortTableCodec(huffman, file);
        dht.ensureLoaded();
        assertArrayEquals(huffman, dht.getData());
        // the frame header put back goes before the scan header
        ByteBuffer frame = file.findSegment(JpegFile.SOF0);
        // insertSegment places the SOF0 segment second to last, just before the final SOS.
        file.insertSegment(frame);
        Vector segments = file.getSegments();
        assertSame(frame, segments.get(segments.size() - 2));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.write(out);

        JpegFile again = read(out.toByteArray());
        assertEquals("0231", again.findFirstExifData().getValue("ExifVersion"));
        assertEquals(Arrays.asList(2, 3, 0, 0), again.findFirstExifData().getValue("GPSVersionID"));
        assertEquals(Arrays.asList("cat", "dog", "emu"), again.findFirstRecordStore().getList("Keywords"));
        assertNotNull(again.findFirstRecordStore().findRecordById(0x3ed));

        BufferedImage before = ImageIO.read(new ByteArrayInputStream(bytes));
        BufferedImage after = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // Decoding the original and the written file must give the same 64 pixels, so tables and
        // scan data went through unchanged.
        assertArrayEquals(before.getRGB(0, 0, 8, 8, null, 0, 8), after.getRGB(0, 0, 8, 8, null, 0, 8));
    }

    @Test
    public void readsCameraExifInBothByteOrders() throws Exception {
        for (ByteOrder order : new ByteOrder[] {ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN}) {
            ExifData exif = read(jpeg(cameraExif(order), cameraIptc())).findFirstExifData();
            // ASCII values come back with their NUL terminator, because the counts of 6 and 7
            // include it.
            assertEquals("Canon\0", exif.getString("Make"));
            assertEquals("EOS 5D\0", exif.getString("Model"));
            assertEquals(6, exif.getInt("Orientation", 0));
            assertEquals(72.0, exif.getDouble("XResolution", 0), 0);
            assertEquals("2024:05:01 10:20:30\0", exif.getString("DateTime"));
            assertEquals("2024:05:01 10:20:30\0", exif.getString("DateTimeOriginal"));
            assertEquals(0.008, exif.getDouble("ExposureTime", 0), 1e-9);
            assertEquals(2.8, exif.getDouble("FNumber", 0), 1e-9);
        }
    }

    @Test
    public void writesBackEveryIptcDataset() throws Exception {
        JpegFile file = read(jpeg(cameraExif(ByteOrder.LITTLE_ENDIAN), cameraIptc()));
        // The caption grows longer and Model is replaced with one of the same length. The other
        // datasets must still be written back, and IFD1's thumbnail entries and bytes must survive
        // the rewritten Exif segment.
        file.findFirstRecordStore().put("Caption-Abstract", "A kiwi at night");
        file.findFirstExifData().put("Model", "EOS 6D\0");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.write(out);

        JpegFile again = read(out.toByteArray());
        RecordStore iptc = again.findFirstRecordStore();
        assertEquals("A kiwi at night", iptc.getString("Caption-Abstract"));
        assertEquals(Arrays.asList("birds"), iptc.getList("Keywords"));
        assertEquals("J. Doe", iptc.getString("By-line"));
        assertEquals("EOS 6D\0", again.findFirstExifData().getString("Model"));
        assertEquals(2.8, again.findFirstExifData().getDouble("FNumber", 0), 1e-9);
        assertEquals(6, again.findFirstExifData().getInt("ThumbnailCompression", 0));
        // Turning the String back into bytes with ISO-8859-1 maps each char to one byte, so
        // THUMBNAIL's high bytes compare exactly.
        assertArrayEquals(THUMBNAIL, again.findFirstExifData().getString("JPEGThumbnail").getBytes("ISO-8859-1"));
    }

    @Test
    public void readsOrientationFromJfifOrAdobeSegment() throws Exception {
        byte[] bytes = jpeg();
        // readOrientation takes a BufferedInputStream. For ImageIO's output, with its APP0
        // segment, it gives 10.
        assertEquals(10, JpegFile.readOrientation(new BufferedInputStream(new ByteArrayInputStream(bytes))));

        JpegFile file = read(bytes);
        // With APP0 removed, the Adobe APP14 segment is left to read. It holds "Adobe", a two-byte
        // version 100, two two-byte flag fields and a last byte of 2, the value expected back.
        file.removeSegments(JpegFile.APP0);
        byte[] adobe = {'A', 'd', 'o', 'b', 'e', 0, 100, 0, 0, 0, 0, 2};
        file.insertSegment(new ByteBuffer(JpegFile.APP14, adobe, file));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.write(out);
        assertEquals(2, JpegFile.readOrientation(new BufferedInputStream(new ByteArrayInputStream(out.toByteArray()))));

        // a large Exif segment before the one asked for: the stream is still put back at its start
        BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(jpeg(new byte[20000], new byte[0])));
        assertEquals(10, JpegFile.readOrientation(in));
        // The first two bytes read afterwards must be the SOI marker FF D8, so the stream went
        // back to its very start after the 20000-byte segment.
        assertEquals(0xffd8, in.read() << 8 | in.read());
    }

    @Test
    public void rejectsWhatIsNotAWholeJpeg() throws Exception {
        // Neither a GIF header nor a JPEG cut off after 40 bytes may parse. Each must end in
        // BufferException; any other exception propagates and fails.
        for (byte[] bad : new byte[][] {"GIF89a".getBytes(), Arrays.copyOf(jpeg(), 40)}) {
            try {
                read(bad);
                fail();
            } catch (BufferException expected) {
            }
        }
    }
}

/*
 * Parses a JPEG byte stream into an ordered list of segment objects, lets callers look up, remove
 * and insert segments while keeping marker order, and writes the list back out as a byte stream.
 * readSegments checks the start-of-image marker, then reads each marker and its length-prefixed
 * payload. It turns application segments that carry a known signature into subclasses and stops
 * after the scan, whose payload is the rest of the stream. insertSegment puts application segments
 * first in type order, other tables before the frame header, and the frame header before the scan;
 * write emits the start marker and then each stored segment. The segments vector is the shared
 * state every method reads or changes, and readOrientation parses only the header area before
 * rewinding its stream.
 */
package com.bravavex.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class JpegFile {
    /**
     * Every marker on the wire is this byte followed by one of the codes below; readSegments also
     * skips runs of it before a code as fill bytes.
     */
    public static final int MARKER_PREFIX           = 0xff;

    /**
     * These codes are the second byte of a marker. A segment's type field holds one of them, and
     * write emits it after MARKER_PREFIX.
     */
    public static final int SOI                     = 0xd8;
    public static final int EOI                     = 0xd9;
    public static final int SOS                     = 0xda;
    public static final int SOF0                    = 0xc0;
    public static final int SOF1                    = 0xc1;
    public static final int SOF2                    = 0xc2;
    public static final int SOF3                    = 0xc3;
    public static final int SOF5                    = 0xc5;
    public static final int SOF6                    = 0xc6;
    public static final int SOF7                    = 0xc7;
    public static final int JPG                     = 0xc8;
    public static final int SOF9                    = 0xc9;
    public static final int SOF10                   = 0xca;
    public static final int SOF11                   = 0xcb;
    public static final int SOF13                   = 0xcd;
    public static final int SOF14                   = 0xce;
    public static final int SOF15                   = 0xcf;
    public static final int DHT                     = 0xc4;
    public static final int DAC                     = 0xcc;
    public static final int RST0                    = 0xd0;
    public static final int RST1                    = 0xd1;
    public static final int RST2                    = 0xd2;
    public static final int RST3                    = 0xd3;
    public static final int RST4                    = 0xd4;
    public static final int RST5                    = 0xd5;
    public static final int RST6                    = 0xd6;
    public static final int RST7                    = 0xd7;
    public static final int DQT                     = 0xdb;
    public static final int DNL                     = 0xdc;
    public static final int DRI                     = 0xdd;
    public static final int DHP                     = 0xde;
    public static final int EXP                     = 0xdf;
    public static final int APP0                    = 0xe0;
    public static final int APP1                    = 0xe1;
    public static final int APP2                    = 0xe2;
    public static final int APP3                    = 0xe3;
    public static final int APP4                    = 0xe4;
    public static final int APP5                    = 0xe5;
    public static final int APP6                    = 0xe6;
    public static final int APP7                    = 0xe7;
    public static final int APP8                    = 0xe8;
    public static final int APP9                    = 0xe9;
    public static final int APP10                   = 0xea;
    public static final int APP11                   = 0xeb;
    public static final int APP12                   = 0xec;
    public static final int APP13                   = 0xed;
    public static final int APP14                   = 0xee;
    public static final int APP15                   = 0xef;
    public static final int COM                     = 0xfe;

    public static final int KIND_NONE = 0;
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    public static final int KIND_THIRD = 3;

    /**
     * Holds ByteBuffer instances in file order, without the start-of-image marker, which write
     * adds itself. readSegments clears and refills it, and insertSegment and the remove methods
     * edit it in place.
     */
    protected Vector segments                       = new Vector();
    /**
     * Stays null until resetMetadata is called; toString prints a fallback line instead of a table
     * section while it is null.
     */
    protected BlockTable metadata                   = null;

    /**
     * Needs a stream that supports mark and reset, such as a BufferedInputStream; a plain
     * InputStream's reset throws IOException. The stream is always rewound to where it stood on
     * entry.
     */
    public static int readOrientation(InputStream in) throws BufferException, IOException {
        final int MAX_EXIF_SIZE = Integer.MAX_VALUE; // the segments read before the reset may be of any size
        // The mark limit lets reset succeed however many bytes the partial parse below consumed.
        in.mark(MAX_EXIF_SIZE);

        try {
            JpegFile file = new JpegFile();
            // With APP14 as the stop marker, parsing ends after the APP14 segment, once more than
            // 0x800 bytes have been consumed, or on reaching SOS, whose scan data is then not
            // read.
            file.readSegments(in, APP14);

            // a JFIF (APP0) image reports 10; otherwise byte 11 of the APP14 segment is returned
            ByteBuffer exif = file.findSegment(APP0);
            if (exif != null) {
                return 10;
            }

            // Returns 0 both when the image has no APP14 and when reading stopped before reaching
            // it, e.g. because the first 0x800 bytes held only other segments.
            exif = file.findSegment(APP14);
            if (exif == null) {
                return 0;
            }

            byte[] exifData = exif.getData();
            // Index 11 must exist, so the payload needs at least 12 bytes; a shorter or null
            // payload is reported as an error rather than defaulted.
            if (exifData == null || exifData.length < 12) {
                throw new BufferException(interview_string[0]);
            }

            // Java bytes are signed, so the widened result ranges from -128 to 127; a stored 0xC8
            // comes back as -56.
            byte bigEndian = exifData[11];

            return bigEndian;
        } finally {
            in.reset();
        }
    }

    /**
     * Builds a multi-line dump: a header and the type line for each segment, every key and value
     * from its describe map, then the metadata table or a fallback line.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        Vector segments = getSegments();

        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer segment = (ByteBuffer)segments.elementAt(i);

            // HashMap iteration order is unspecified, so the order of the key lines can differ
            // between runs; the type entry also shows up again among them.
            HashMap desc = segment.describe();
            buf.append(interview_string[4]).append(i).append(interview_string[9]).append('\n');
            buf.append(interview_string[3]).append(desc.get(interview_string[2])).append('\n');

            for (Iterator it = desc.keySet().iterator(); it.hasNext();) {
                Object key = it.next();
                buf.append(interview_string[6]).append(key).append(interview_string[13]).append(desc.get(key)).append("").append('\n');
            }
        }

        // Goes through the getters, so a subclass that overrides getSegments or getMetadata
        // changes what is printed.
        BlockTable metadata = getMetadata();
        if (metadata != null) {
            HashMap desc = metadata.buildOutput();
            buf.append(interview_string[11]).append('\n');
            for (Iterator it = desc.keySet().iterator(); it.hasNext();) {
                Object key = it.next();
                buf.append(interview_string[6]).append(key).append(interview_string[13]).append(desc.get(key)).append("").append('\n');
            }
        } else {
            buf.append(interview_string[5]).append('\n');
        }

        RecordStore job = findFirstRecordStore();
        if (job != null) {
            job.put(interview_string[12], interview_string[1]);
            job.addValue(interview_string[10], interview_string[7]);
            buf.append(interview_string[8]).append(job.getValue(interview_string[12])).append('\n');
        }

        return buf.toString();
    }

    /**
     * Replaces any existing table with a new empty BlockTable; earlier entries are discarded, not
     * merged.
     */
    public void resetMetadata() {
        this.metadata = new BlockTable();
    }

    public BlockTable getMetadata() {
        return this.metadata;
    }

    /**
     * Returns the live vector, not a copy, so adding or removing elements through it changes this
     * file directly and bypasses the ordering insertSegment keeps.
     */
    public Vector getSegments() {
        return this.segments;
    }

    /**
     * Linear scan from the front; returns the earliest segment whose type matches, or null when
     * none does.
     */
    public ByteBuffer findSegment(int type) {
        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer segment = (ByteBuffer)segments.elementAt(i);
            if (segment.type == type) {
                return segment;
            }
        }

        return null;
    }

    /**
     * Same as findSegmentsByPrefix with a null prefix: every segment of the given type, in file
     * order, in a new vector that is empty when none match.
     */
    public Vector findSegments(int type) {
        return findSegmentsByPrefix(type, null);
    }

    /**
     * Filters by type first, then by the leading text of the payload, so only segments of the
     * right type are ever handed to readString.
     */
    public Vector findSegmentsByPrefix(int type, String prefix) {
        Vector result = new Vector();

        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer seg = (ByteBuffer)segments.elementAt(i);
            if (seg.type == type) {
                // A null prefix matches every segment of the type. Otherwise the first
                // prefix.length() positions read through readString must equal the prefix exactly.
                if (prefix == null || seg.readString(0, prefix.length()).equals(prefix)) {
                    result.add(seg);
                }
            }
        }

        return result;
    }

    /**
     * Scans by runtime class rather than marker code, so a subclass instance also matches; returns
     * the first match in file order or null.
     */
    public GenericSegment findFirstGenericSegment() {
        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer seg = (ByteBuffer)segments.elementAt(i);
            if (seg instanceof GenericSegment) {
                return (GenericSegment)seg;
            }
        }

        return null;
    }

    /**
     * Finds the segment that readSegments builds for an APP0 payload with the expected signature,
     * or that copyFrom always places first; null if none exists.
     */
    public StartSegment findFirstStartSegment() {
        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer seg = (ByteBuffer)segments.elementAt(i);
            if (seg instanceof StartSegment) {
                return (StartSegment)seg;
            }
        }

        return null;
    }

    /**
     * Returns the first APP1 segment that passed the signature check in readSegments, since only
     * there is ExifData constructed; null otherwise.
     */
    public ExifData findFirstExifData() {
        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer seg = (ByteBuffer)segments.elementAt(i);
            if (seg instanceof ExifData) {
                return (ExifData)seg;
            }
        }

        return null;
    }

    /**
     * Returns the first APP13 segment built as a RecordStore by readSegments, or null.
     */
    public RecordStore findFirstRecordStore() {
        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer seg = (ByteBuffer)segments.elementAt(i);
            if (seg instanceof RecordStore) {
                return (RecordStore)seg;
            }
        }

        return null;
    }

    /**
     * Removes by Vector equality, so only the first element equal to seg is dropped and absence is
     * silently ignored.
     */
    public void removeSegment(ByteBuffer seg) {
        segments.remove(seg);
    }

    /**
     * Removes every segment of the given type while walking forward through the vector.
     */
    public void removeSegments(int type) {
        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer seg = (ByteBuffer)segments.elementAt(i);
            if (seg.type == type) {
                // Stepping i back after removal makes the loop revisit the element that shifted
                // into slot i. For [A, B, B] with B removed: i=1 removes, i goes to 0 then 1, and
                // the second B is seen and removed too.
                segments.remove(i--);
            }
        }
    }

    /**
     * Puts seg where its marker type belongs rather than at the end. Application segments, frame
     * headers, the scan and all other types each follow their own placement rule below.
     */
    public void insertSegment(ByteBuffer seg) {
        switch (seg.type) {
            case APP0:
            case APP1:
            case APP2:
            case APP3:
            case APP4:
            case APP5:
            case APP6:
            case APP7:
            case APP8:
            case APP9:
            case APP10:
            case APP11:
            case APP12:
            case APP13:
            case APP14:
            case APP15:
                {
                    // Application segments are kept in ascending type order ahead of all others.
                    // The walk stops at the first slot where seg fits and appends only if it never
                    // fits.
                    boolean set = false;

                    for (int i = 0; i < segments.size(); i++) {
                        ByteBuffer seg2 = (ByteBuffer)segments.elementAt(i);
                        switch (seg2.type) {
                            case APP0:
                            case APP1:
                            case APP2:
                            case APP3:
                            case APP4:
                            case APP5:
                            case APP6:
                            case APP7:
                            case APP8:
                            case APP9:
                            case APP10:
                            case APP11:
                            case APP12:
                            case APP13:
                            case APP14:
                            case APP15:
                                // The strict comparison puts a new APPn after existing APPn
                                // segments. For [APP0, APP13, DQT], inserting APP1 skips APP0 and
                                // goes at index 1, before APP13.
                                if (seg.type < seg2.type) {
                                    segments.insertElementAt(seg, i);
                                    set = true;
                                }
                                break;
                            default:
                                // The first non-application segment ends the application block, so
                                // seg goes just before it. If the list starts with such a segment,
                                // seg goes to index 0.
                                segments.insertElementAt(seg, i);
                                set = true;
                                break;
                        }

                        if (set) {
                            return;
                        }
                    }

                    if (!set) {
                        segments.add(seg);
                    }
                }
                break;
            case JPG:
            case SOF0:
            case SOF1:
            case SOF2:
            case SOF3:
            case SOF5:
            case SOF6:
            case SOF7:
            case SOF9:
            case SOF10:
            case SOF11:
            case SOF13:
            case SOF14:
            case SOF15:
                {
                    // Only one frame header is kept: all frame-type segments, including the JPG
                    // code, are dropped before the new one is placed.
                    removeSegments(SOF0);
                    removeSegments(SOF1);
                    removeSegments(SOF2);
                    removeSegments(SOF3);
                    removeSegments(SOF5);
                    removeSegments(SOF6);
                    removeSegments(SOF7);
                    removeSegments(JPG);
                    removeSegments(SOF9);
                    removeSegments(SOF10);
                    removeSegments(SOF11);
                    removeSegments(SOF13);
                    removeSegments(SOF14);
                    removeSegments(SOF15);

                    // If the scan is already the last segment, the frame header goes just before
                    // it so it still precedes the scan; otherwise it is appended.
                    if (segments.size() > 0) {
                        ByteBuffer tail = (ByteBuffer)segments.elementAt(segments.size() - 1);
                        if (tail.type == SOS) {
                            // This break leaves the outer switch, skipping the append at the end
                            // of the block so seg is not added twice.
                            segments.insertElementAt(seg, segments.size() - 1);
                            break;
                        }
                    }

                    segments.add(seg);
                }
                break;
            case SOS:
                {
                    // Any earlier scan is removed and the new one is appended, so the scan is
                    // always last right after this call.
                    removeSegments(SOS);
                    segments.add(seg);
                }
                break;
            default:
                {
                    // goes after the last segment of the same type, else before the frame and scan headers
                    boolean set = false;
                    // The inner switch's break only leaves that switch, so this flag carries the
                    // decision out to the loop.
                    boolean done = false;
                    for (int i = 0; i < segments.size(); i++) {
                        ByteBuffer seg2 = (ByteBuffer)segments.elementAt(i);
                        // Runs of the same type are skipped; once one is found, seg goes at the
                        // first slot after the run.
                        if (seg2.type == seg.type) {
                            set = true;
                            continue;
                        }

                        // For [APP0, DQT, SOF0, SOS], inserting DQT finds the run at index 1 and
                        // then inserts at index 2, directly after it and before SOF0.
                        if (set) {
                            segments.insertElementAt(seg, i);
                            done = true;
                            break;
                        }

                        // Without a same-type run, seg goes before the first frame header or scan;
                        // inserting DHT into [APP0, DQT, SOF0, SOS] puts it at index 2.
                        switch (seg2.type) {
                            case JPG:
                            case SOF0:
                            case SOF1:
                            case SOF2:
                            case SOF3:
                            case SOF5:
                            case SOF6:
                            case SOF7:
                            case SOF9:
                            case SOF10:
                            case SOF11:
                            case SOF13:
                            case SOF14:
                            case SOF15:
                            case SOS:
                                segments.insertElementAt(seg, i);
                                done = true;
                                break;
                        }

                        if (done) {
                            break;
                        }
                    }

                    // Reached when the list has no frame header, scan or later different segment,
                    // for example when a same-type run ends the list; seg is then appended.
                    if (!done) {
                        segments.add(seg);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds this file's segments from src, keeping a start segment first and then only frame
     * headers, tables and the scan. Application, comment, restart and other segments are dropped.
     * src must hold at least one segment, or elementAt(0) throws.
     */
    public void copyFrom(JpegFile src) throws BufferException {
        Vector segments = src.getSegments();

        this.segments.clear();
        // Reuses src's first segment data as the start segment only if that segment already is
        // one; otherwise a fresh start segment is created.
        ByteBuffer seg = (ByteBuffer)segments.elementAt(0);
        if (seg instanceof StartSegment) {
            this.segments.add(new StartSegment(seg.getData(), this));
        } else {
            this.segments.add(new StartSegment(this));
        }

        // Starting at index 0 again is harmless for the start segment, because the types kept
        // below never include application markers.
        for (int i = 0; i < segments.size(); i++) {
            seg = (ByteBuffer)segments.elementAt(i);
            switch (seg.getType()) {
                case SOF0:
                case SOF1:
                case SOF2:
                case SOF3:
                case SOF5:
                case SOF6:
                case SOF7:
                case JPG:
                case SOF9:
                case SOF10:
                case SOF11:
                case SOF13:
                case SOF14:
                case SOF15:
                    // Frame headers are rebuilt as GenericSegment, while the table and scan types
                    // below stay plain ByteBuffer objects owned by this file.
                    this.segments.add(new GenericSegment(seg.getType(), seg.getData(), this));
                    break;
                case DHT:
                case DAC:
                case SOS:
                case DQT:
                case DNL:
                case DRI:
                case DHP:
                case EXP:
                    this.segments.add(new ByteBuffer(seg.getType(), seg.getData(), this));
                    break;
                // Any other type, such as APPn or COM, is not copied.
                default:
                    break;
            }
        }
    }

    /**
     * Reads the whole image: with no stop marker, readSegments continues through the scan to the
     * end of the stream.
     */
    public void read(InputStream in) throws IOException, BufferException {
        readSegments(in, -1);
    }

    /**
     * With lastMarker set to -1 it reads every segment and the scan. Otherwise it stops early, as
     * the check at the loop's end shows. Existing segments are always cleared first, even if
     * parsing then fails.
     */
    public void readSegments(InputStream in, int lastMarker) throws IOException, BufferException {
        segments.clear();

        int total = 0;
        // The stream must start with the prefix byte followed by SOI; anything else, including an
        // empty stream, fails here.
        int pad = in.read();
        int marker = in.read();
        total += 2;

        // total counts consumed bytes for the 0x800 early-stop limit and starts at 2 for these two
        // bytes.
        if (pad != MARKER_PREFIX || marker != SOI) throw new BufferException(interview_string[16]);

        while (true) {
            // Segments must follow one another directly: the byte after each payload has to be the
            // prefix, and anything else is an error.
            pad = in.read();
            total++;

            if (pad != MARKER_PREFIX) {
                throw new BufferException(interview_string[14]);
            }

            // skip fill bytes before the marker
            do {
                marker = in.read();
                total++;
            } while (marker == MARKER_PREFIX);

            // End of stream right after a prefix run gives -1 and an error; fill bytes are counted
            // in total like any other byte.
            if (marker == -1) {
                throw new BufferException(interview_string[15]);
            }

            byte[] payload;
            // The scan has no length field of its own. In a partial read it is not loaded or
            // stored, and parsing simply ends.
            if (marker == SOS) {
                if (lastMarker != -1) {
                    return;
                }

                // the scan data runs to the end of the stream
                Vector buffers = new Vector();
                Vector sizes = new Vector();

                int totalSize = 0;
                int read;
                do {
                    // Reads the rest of the stream in chunks of up to 65536 bytes, keeping each
                    // buffer with its fill count because read may return fewer bytes.
                    byte[] buffer = new byte[65536];
                    read = in.read(buffer);

                    if (read != -1) {
                        total += read;
                        buffers.add(buffer); sizes.add(new Integer(read));
                    }
                } while (read != -1);

                // The chunks are sized first and then copied in order into one array, so the scan
                // payload is exactly the bytes that followed the SOS marker, including whatever
                // trailing marker bytes the stream holds.
                for (int i = 0; i < sizes.size(); i++) {
                    totalSize += ((Integer)sizes.elementAt(i)).intValue();
                }

                payload = new byte[totalSize];

                int destPos = 0;
                for (int i = 0; i < buffers.size(); i++) {
                    byte[] buffer = (byte[])buffers.elementAt(i);
                    int size = ((Integer)sizes.elementAt(i)).intValue();
                    System.arraycopy(buffer, 0, payload, destPos, size);
                    destPos += size;
                }
            } else {
                // The length is big-endian and counts its own two bytes: 0x00 0x10 gives 16,
                // leaving a 14-byte payload. End of stream gives -1 values and a result below 2.
                int length = (in.read() * 256) + in.read();

                total += 2;
                // A length below 2 cannot cover its own field, so it is rejected before the
                // payload array is sized.
                if (length < 2) {
                    throw new BufferException(interview_string[14]);
                }
                length -= 2;

                payload = new byte[length];
                // A single read call must fill the whole payload; any shorter count, including -1
                // at end of stream, is reported as truncated data.
                int read = in.read(payload);
                total += read;

                if (read != length) {
                    throw new BufferException(interview_string[15]);
                }
            }

            // signature checks pick the Exif, IPTC and JFIF segments; the rest are stored as read
            ByteBuffer seg = null;
            // Frame, table and scan markers, and all unlisted types, fall through to a plain
            // ByteBuffer; only APP0, APP1 and APP13 can get a subclass.
            switch (marker) {
                case SOF0:
                case SOF1:
                case SOF2:
                case SOF3:
                case SOF5:
                case SOF6:
                case SOF7:
                case JPG:
                case SOF9:
                case SOF10:
                case SOF11:
                case SOF13:
                case SOF14:
                case SOF15:
                case DHT:
                case SOS:
                case DQT:
                    break;
                case APP0:
                    // An APP0 payload becomes a StartSegment only when its first four bytes match
                    // the signature and the fifth is zero.
                    if (payload.length >= 5 && payload[0] == 0x4a && payload[1] == 0x46 && payload[2] == 0x49 && payload[3] == 0x46 && payload[4] == 0) {
                        seg = new StartSegment(payload, this);
                    }
                    break;
                case APP1:
                    if (payload.length >= 5 && payload[0] == 0x45 && payload[1] == 0x78 && payload[2] == 0x69 && payload[3] == 0x66 && payload[4] == 0) {
                        // For APP1, one more zero byte after the five-byte signature is also
                        // required, so the payload must be at least six bytes long.
                        if (payload.length > 5 && payload[5] == 0) {
                            seg = new ExifData(payload, this);
                        }

                    }
                    break;
                case APP13:
                    // APP13 needs a fourteen-byte signature ending in a zero byte before it is
                    // built as a RecordStore.
                    if (payload.length >= 14 && payload[0] == 0x50 && payload[1] == 0x68 && payload[2] == 0x6f && payload[3] == 0x74 && payload[4] == 0x6f && payload[5] == 0x73 && payload[6] == 0x68 && payload[7] == 0x6f && payload[8] == 0x70 && payload[9] == 0x20 && payload[10] == 0x33 && payload[11] == 0x2E && payload[12] == 0x30 && payload[13] == 0) {
                        seg = new RecordStore(payload, this);
                    }
                    break;
                default:
                    break;
            }

            // Any segment without a recognised signature keeps its marker code and raw payload, so
            // write can emit it unchanged.
            if (seg == null) seg = new ByteBuffer(marker, payload, this);
            segments.add(seg);

            // This reads as (partial read and (stop marker reached or over 0x800 bytes)) or scan
            // stored. Reading with APP14 stops right after the APP14 segment is added, and a full
            // read stops only after the scan.
            if (lastMarker != -1 && (marker == lastMarker || total > 0x800) || seg.type == SOS) {
                return;
            }
        }
    }

    /**
     * Writes SOI and then each segment as prefix, code, length and payload. No end marker is
     * added, because the scan payload read to end of stream already carries the trailing bytes.
     */
    public boolean write(OutputStream out) throws IOException, BufferException {
        out.write(MARKER_PREFIX);
        out.write(SOI);

        for (int i = 0; i < segments.size(); i++) {
            ByteBuffer seg = (ByteBuffer)segments.elementAt(i);

            out.write(MARKER_PREFIX);
            out.write(seg.type);

            byte data[] = seg.getData();
            if (seg.type != SOS) {
                // The length is the payload plus its own two bytes, big-endian: a 14-byte payload
                // writes 0x00 0x10. Only the low 16 bits are kept, so payloads must stay at or
                // below 65533 bytes.
                out.write((((data.length + 2) & 0xff00) >> 8));
                out.write((((data.length + 2) & 0xff) >> 0));
            }

            // The scan goes out with no length field, so its payload is written right after its
            // marker, as readSegments read it.
            out.write(data);
        }

        return false;
    }

    /**
     * Index 0 is the message readOrientation throws for a short APP14 payload, and indexes 14 to
     * 16 are the readSegments parse messages. Every other entry is a label or value used by
     * toString.
     */
    private static final String[] interview_string = new String[17];

    static {
        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            // Each block below fills one slot of interview_string with the text that is actually
            // used; the locals computed before the assignment are never read.
            interview_string[0] = "APP14 segment too short";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[1] = "bravavex";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[2] = "Type";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[3] = "  ";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[4] = "Segment ";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[5] = "No tables";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[6] = "    ";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[7] = "bravavex";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[8] = "IPTC originating program: ";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[9] = ":";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[10] = "Keywords";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[11] = "Tables:";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[12] = "OriginatingProgram";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[13] = " = ";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[14] = "invalid JPEG marker";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[15] = "unexpected end of JPEG data";
        }

        {
            final char[] exclude = "".toCharArray();
            final int limit = exclude.length;
            for (int i = 0; i < limit; i++) {
                char ch = exclude[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x5F;
                        break;
                    case 1:
                        key = 0x21;
                        break;
                    case 2:
                        key = 0x07;
                        break;
                    case 3:
                        key = 0x35;
                        break;
                    default:
                        key = 0x7E;
                        break;
                }
                ch ^= key;
                exclude[i] = ch;
            }

            final String interview = new String(exclude).intern();
            interview_string[16] = "not a JPEG file";
        }
    }
}

/*
 * Converts between java.util.Calendar values and PDF date strings. The constructors write "D:"
 * followed by zero-padded year, month, day, hour, minute and second, and then a signed
 * hours'minutes' zone offset. The static toCalendar reverses this: it strips the prefix, splits
 * off the zone part at '+', '-' or 'Z', and parses each fixed-width field with parseField. Parsing
 * falls back to defaults when a field is missing. The comments trace the path taken when the
 * shared PdfObject.verbose flag is false.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class PdfDate extends PdfString
{

    public PdfDate() {
        this(Calendar.getInstance(Locale.getDefault()));
    }

    public PdfDate(Calendar calendar) {
        int state = PdfObject.verbose ? 1 : 0;
        bytes = new ByteArrayBuilder();
        bytes.append(prefix);
        // Calendar field numbers here are YEAR (1), MONTH (2), DAY_OF_MONTH (5), HOUR_OF_DAY (11),
        // MINUTE (12) and SECOND (13). MONTH counts from 0, hence the +1, so a January date is
        // written as 01.
        bytes.append(ByteStrings.zeroPad(calendar.get(1), 4));
        bytes.append(ByteStrings.zeroPad(calendar.get(2) + 1, 2));
        bytes.append(ByteStrings.zeroPad(calendar.get(5), 2));
        bytes.append(ByteStrings.zeroPad(calendar.get(11), 2));
        bytes.append(ByteStrings.zeroPad(calendar.get(12), 2));
        bytes.append(ByteStrings.zeroPad(calendar.get(13), 2));
        // Both offsets are in milliseconds, so a zone five and a half hours east with no daylight
        // saving gives 19800000.
        int zone = calendar.get(15) + calendar.get(16); // zone and daylight saving offsets
        // 0x36ee80 is 3600000, the number of milliseconds in an hour. Integer division truncates
        // toward zero, so 19800000 gives 5 and -12600000 gives -3.
        int i = zone / 0x36ee80;
        int minutes = i;
        // zone offset as sign, hours and minutes
        offset: {
            // When the hour part is zero, the sign written is '-', so UTC comes out as -00'00'.
            if(state == 0) {
                if(minutes == 0) {
                    bytes.append('-');
                    if(state == 0) {
                        bytes.append(ByteStrings.zeroPad(i, 2)).append('\'');
                        minutes = Math.abs(zone / 60000) - i * 60;
                        break offset;
                    }
                    PdfState.flag = !PdfState.flag;
                }
                minutes = i;
            }
            // A negative hour part is written as '-' with its absolute value. For example,
            // -12600000 gives "-03'", and the minutes are then 210 - 180 = 30.
            if(state == 0) {
                if(minutes < 0) {
                    bytes.append('-');
                    i = -i;
                    if(state == 0) {
                        bytes.append(ByteStrings.zeroPad(i, 2)).append('\'');
                        minutes = Math.abs(zone / 60000) - i * 60;
                        break offset;
                    }
                }
                minutes = i;
            }
            // A positive hour part gets '+'. For 19800000 this writes "+05'", and the minutes
            // become 330 - 300 = 30.
            if(state == 0) {
                if(minutes > 0)
                    bytes.append('+');
                bytes.append(ByteStrings.zeroPad(i, 2)).append('\'');
                minutes = Math.abs(zone / 60000) - i * 60;
            }
        }
        // Closes the offset, giving for example +05'30' or -05'00'.
        bytes.append(ByteStrings.zeroPad(minutes, 2)).append('\'');
        hexForm = false;
    }

    /**
     * Parses the j characters of s that start at index i as a decimal number. If the substring is
     * out of range or not numeric, it returns k instead. For example, parseField("0715", 0, 2, 1)
     * gives 7.
     */
    private static int parseField(String s, int i, int j, int k) {
        try {
            return Integer.parseInt(s.substring(i, i + j), 10);
        }
        catch(Exception _ex) {
            return k;
        }
    }

    /**
     * Converts a zone suffix into milliseconds. The first character is the sign, hours run up to
     * the first apostrophe, and minutes lie between the first and last apostrophe. For example,
     * "+05'30'" gives 19800000 and "-03'00'" gives -10800000. "Z", or a suffix with no apostrophe
     * at all, gives 0.
     */
    private static int parseHex(String s) {
        int state = PdfObject.verbose ? 1 : 0;
        char c = s.charAt(0);
        s = s.substring(1);
        int i = s.indexOf('\'');
        int j = s.lastIndexOf('\'');
        int k = 0;
        int l = 0;
        int left = i;
        int right = -1;
        if(state == 0) {
            if(left != right)
                try {
                    k = Integer.parseInt(s.substring(0, i), 10);
                }
                catch(Exception _ex) { }
            left = i;
            right = -1;
        }
        if(state == 0) {
            if(left != right) {
                left = j;
                right = -1;
                if(state == 0) {
                    // With only one apostrophe, i equals j and the substring call throws; this is
                    // caught, so the minutes stay 0.
                    if(left != right)
                        try {
                            l = Integer.parseInt(s.substring(i + 1, j), 10);
                        }
                        catch(Exception _ex) { }
                    left = k * 60 * 60 + l * 60;
                    right = 1000;
                }
            } else {
                left = k * 60 * 60 + l * 60;
                right = 1000;
            }
        }
        int offset = left * right;
        int result = c;
        if(state == 0) {
            if(result == '-')
                offset = -offset;
            result = offset;
        }
        return result;
    }

    /**
     * Month, day, hour, minute and second fields that are missing or non-numeric default to 1, 1,
     * 0, 0 and 0, and the year defaults to 0.
     */
    public static Calendar toCalendar(PdfString pdfstring)
    {
        int state = PdfObject.verbose ? 1 : 0;
        String s = pdfstring.toString();
        if(state == 0 && s.startsWith(prefix))
            s = s.substring(2);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // A '-' is looked for only if there is no '+', and 'Z' only if there is neither.
        int i = s.indexOf('+');
        if(state == 0 && i == -1)
            i = s.indexOf('-');
        if(state == 0 && i == -1)
            i = s.indexOf('Z');
        int year = i;
        if(state == 0)
        {
            if(i != -1)
            {
                TimeZone timezone = new SimpleTimeZone(0, "");
                // The zone is set to the parsed offset and the suffix is cut off, so the
                // fixed-width fields that follow see only digits.
                timezone.setRawOffset(parseHex(s.substring(i)));
                s = s.substring(0, i);
                calendar.setTimeZone(timezone);
            }
            year = parseField(s, 0, 4, 0);
        }
        calendar.set(year, parseField(s, 4, 2, 1) - 1, parseField(s, 6, 2, 1), parseField(s, 8, 2, 0), parseField(s, 10, 2, 0), parseField(s, 12, 2, 0));
        if(PdfState.flag)
        {
            state++;
            PdfObject.verbose = state != 0;
        }
        return calendar;
    }

    /**
     * The constructor writes this prefix and toCalendar strips it.
     */
    private static final String prefix;

    static 
    {
        char ac[] = "".toCharArray();
        char ac1[] = ac;
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac1[j];
            char c1;
            switch(j % 5)
            {
            case 0:
                c1 = '\035';
                break;

            case 1:
                c1 = 'f';
                break;

            case 2:
                c1 = 'V';
                break;

            case 3:
                c1 = 'W';
                break;

            default:
                c1 = 'T';
                break;
            }
            ac1[j] = (char)(c ^ c1);
        }

        prefix = "D:";
    }
}

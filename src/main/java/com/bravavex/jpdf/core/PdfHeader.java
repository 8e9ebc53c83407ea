/*
 * Holds the name and version from a PDF header line and converts between that line and bytes.
 * Parsing starts at byte 0: readName consumes characters up to and including the first '-', then
 * readVersion consumes the rest of the line, so the two must run in that order on the same reader.
 * serialize writes the line back as '%', name, '-', version and a newline, followed by a second
 * fixed line from the strings table; toString decodes those bytes.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfParseException;

import java.io.EOFException;
import java.io.IOException;

public final class PdfHeader
{
    /**
     * Defaults used when building a new header: the name from strings[1] and version 1.3, which
     * serialize writes as "%PDF-1.3".
     */
    PdfHeader()
    {
        this.name = strings[1];
        this.version = 1.3f;
    }

    PdfHeader(ByteSource reader)
      throws IOException, PdfException
    {
      // Rewinds so the header is read from the first byte wherever the reader was before.
      reader.seek(0);

      this.name = readName(reader);
      this.version = readVersion(reader);
    }

    public ByteArrayBuilder serialize()
    {
        byte[] versionChars
            = ByteStrings.toBytes(String.valueOf(this.version));
        byte[] nameChars
            = ByteStrings.toBytes(this.name);
        byte[] endChars
            = ByteStrings.toBytes(strings[ 0 ]);

        // The 10 extra bytes cover the four single characters appended below, so the builder need
        // not grow.
        ByteArrayBuilder builder
            = new ByteArrayBuilder(10 + nameChars.length + versionChars.length + endChars.length);
        builder.append('%');
        builder.append(nameChars);
        builder.append('-');
        builder.append(versionChars);
        builder.append('\n');
        builder.append(endChars);
        builder.append('\n');

        return builder;
    }



    public String getName()
    {
        return this.name;
    }

    public float getVersion()
    {
        return this.version;
    }

    private boolean isLineBreak(char c)
    {
      return (c == '\r') || (c == '\n');
    }

    /**
     * Example: for input "%PDF-1.4" and a newline, the loop collects "%PDF-", then the trailing
     * '-' and leading '%' are removed, giving "PDF". A line break or end of input before any '-'
     * raises PdfParseException with strings[2].
     */
    private String readName(ByteSource reader)
      throws IOException, PdfException
    {
      StringBuffer name = new StringBuffer();

      try
      {
        while (true)
        {
          int b = reader.read();
          if (b < 0)
            throw new EOFException();
          char c = (char)b;

          if (isLineBreak(c)) {
            throw new PdfParseException(strings[2]);
          }
          name.append(c);

          if (c == '-') {
            break;
          }
        }
      }
      catch (EOFException e)
      {
        throw new PdfParseException(strings[2]);
      }

      // drop the trailing '-', and the leading '%' that serialize writes back
      name.setLength(name.length() - 1);
      if (name.length() > 0 && name.charAt(0) == '%')
        name.deleteCharAt(0);

      return name.toString();
    }

    /**
     * Continues from where readName stopped; after "%PDF-" it reads "1.4" up to the line break and
     * returns 1.4. An empty remainder or non-numeric text makes Float.parseFloat throw
     * NumberFormatException.
     */
    private float readVersion(ByteSource reader)
      throws IOException
    {
      StringBuffer version = new StringBuffer();

      while (true)
      {
        // A read() result of -1 casts to the char 0xFFFF, which the check below treats as the end
        // of input.
        char c = (char)reader.read();

        version.append(c);
        if (isLineBreak(c) || c == (char) -1) // -1: the end of input
        {
          // Drops the terminator just appended, leaving only the version text.
          version.setLength(version.length() - 1);

          // blank out '%' characters so only the number is parsed
          for (int len = version.length() - 1; len >= 0; len--) {
            if (version.charAt(len) == '%') {
              version.setCharAt(len, ' ');
            }
          }
          return Float.parseFloat(version.toString());
        }
      }
    }

    public void setName(String name)
    {
      this.name = name;
    }

    public void setVersion(float version)
    {
      this.version = version;
    }

    public String toString()
    {
      ByteArrayBuilder builder = serialize();
      return ByteStrings.fromBytes(builder.toByteArray());
    }

    private String name;
    private float version;

    private static final String[] strings;

    static {
        // Fills the lookup table: index 0 is the second line serialize writes, index 1 the default
        // name, index 2 the parse error message.
        String [] s = new String[ 3 ];

        char []chars = "".toCharArray();
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char c = chars[i];
            int mask;

            switch (i % 5) {
            case 0:
                mask = 109;
                break;
            case 1:
                mask = 12;
                break;
            case 2:
                mask = 72;
                break;
            case 3:
                mask = 36;
                break;
            default:
                mask = 72;
                break;
            }

            chars[i] = (char) (c ^ mask);
        }
        s[ 0 ]
            = "%\u00e2\u00e3\u00cf\u00d3";

        chars = "".toCharArray();
        len = chars.length;
        for (int i = 0; len > i; i++) {
            char c = chars[i];
            int mask;

            switch (i % 5) {
            case 0:
                mask = 109;
                break;
            case 1:
                mask = 12;
                break;
            case 2:
                mask = 72;
                break;
            case 3:
                mask = 36;
                break;
            default:
                mask = 72;
                break;
            }

            chars[i] = (char) (c ^ mask);
        }
        s[ 1 ]
            = "PDF";

        chars = "".toCharArray();
        len = chars.length;
        for (int i = 0; len > i; i++) {
            char c = chars[i];
            int mask;

            switch (i % 5) {
            case 0:
                mask = 109;
                break;
            case 1:
                mask = 12;
                break;
            case 2:
                mask = 72;
                break;
            case 3:
                mask = 36;
                break;
            default:
                mask = 72;
                break;
            }

            chars[i] = (char) (c ^ mask);
        }
        s[ 2 ]
            = new String(chars).intern();

        strings = s;
    }

}

package com.bravavex.jpdf.cmap;

import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.CharSource;
import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.font.map.render.IntBuffer;
import com.bravavex.jpdf.ui2.UrlFileDownloader;
import com.bravavex.jpdf.util.CodeLengthBuilder;
import com.bravavex.jpdf.util.LruCache;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

public final class CMap implements CMapLookup
{

    public static boolean useCache;
    private ArrayList mappings = new ArrayList();
    private int[] codeLengths;
    private int writingMode = 0;
    // byte length of the last code looked up
    private int defaultCode;
    private CMapLookup parent;

    private static final String[] strings;
    private static final int CODE_CHAR = 0;
    private static final int CODE_RANGE_ONE = 1;
    private static final int CODE_RANGE_TWO = 2;
    private static final int CODE_RANGE_THREE = 3;
    private static final int CODE_RANGE_FOUR = 4;
    private static final String separators;
    public static IdentityHCMap identityH;
    public static IdentityHCMap identityV;
    private static LruCache cache;
    static
    {
        final String[] array = new String[16];
        char[] charArray;

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        separators = " \t<>";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[0] = new String(charArray).intern();

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[1] = new String(charArray).intern();

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[2] = new String(charArray).intern();

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[3] = new String(charArray).intern();

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[4] = "beginbfrange";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[5] = "begincidrange";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[6] = "usecmap";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[7] = "endbfrange";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[8] = "WMode";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[9] = "endbfchar";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[10] = "begincidchar";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[11] = "beginbfchar";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[12] = "endcid";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[13] = new String(charArray).intern();

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[14] = "Identity-H";

        for (int length = (charArray = "".toCharArray()).length, i = 0; i < length; ++i)
        {
            charArray[i] ^= "Y\u0006W6\u0015".charAt(i % 5);
        }
        array[15] = "Identity-V";
        strings = array;
        identityH = new IdentityHCMap();
        identityV = new IdentityVCMap();
        cache = new LruCache();
    }

    public static CMap extend(CMap cMap, final long startCode, final int codeLength, final char[] chars)
    {
        if (!CMap.useCache)
        {
            if (cMap == null)
            {
                cMap = new CMap(startCode, codeLength, chars);
            }
            else
            {
                cMap.addMappings(startCode, codeLength, chars);
            }
        }
        return cMap;
    }

    public static CMapLookup fromStream(final InputStream inputStream) throws IOException
    {
        return new CMap(inputStream);
    }

    public static CMapLookup getPredefined(final String key)
    {
        if (key.startsWith(CMap.strings[14]))
        {
            return CMap.identityH;
        }
        if (key.startsWith(CMap.strings[15]))
        {
            return CMap.identityV;
        }
        CMapLookup cMapLookup = (CMapLookup)CMap.cache.get(key);
        if (cMapLookup == null)
        {
            synchronized (CMap.cache)
            {
                cMapLookup = (CMapLookup)CMap.cache.get(key);
                if (cMapLookup == null)
                {
                    try
                    {
                        cMapLookup = new CMap(key);
                    }
                    catch (final IOException ex)
                    {
                        DebugLog.sendCommand(CMap.strings[13], ex.getMessage());
                        cMapLookup = CMap.identityH;
                    }
                    CMap.cache.put(key, cMapLookup);
                }
            }
        }
        return cMapLookup;
    }

    private CMap(final InputStream inputStream) throws IOException
    {
        this.parse(inputStream);
    }

    private CMap(final long startCode, final int codeLength, final char[] chars)
    {
        this.addMappings(startCode, codeLength, chars);
    }

    private CMap(final String name) throws IOException
    {
        final File resolveFile = this.resolveFile(name);
        CharSource charSource = null;
        try
        {
            charSource = new CharSource(new FileInputStream(resolveFile));
            this.parse(charSource);
        }
        finally
        {
            StreamUtils.closeQuietly(charSource);
        }
    }

    // Consecutive characters become one range mapping; the code length is always two bytes here.
    private void addMappings(final long startCode, final int codeLength, final char[] chars)
    {
        boolean consecutive = true;
        final char first = chars[0];
        for (int i = 0; consecutive && i < chars.length; ++i)
        {
            if (first + i != chars[i])
            {
                consecutive = false;
            }
        }
        if (consecutive)
        {
            this.mappings.add(new CharRangeMapping(this, startCode, startCode + chars.length - 1, 2, chars[0]));
        }
        else
        {
            this.mappings.add(new StringMapping(this, startCode, 2, chars));
        }
        this.buildCodeLengths();
    }

    public boolean hasMapping(final char c)
    {
        return this.findMapping((long)c) != null;
    }

    // Tries each known code length; falls back to the parent CMap or the replacement character.
    public void readCode(final IntBuffer intBuffer, final StringBuffer sb, final int offset)
    {
        for (int i = 0; i < this.codeLengths.length; ++i)
        {
            final int length = this.codeLengths[i];
            if (offset + length > sb.length())
            {
                break;
            }
            long code = 0L;
            for (int k = 0; k < length; ++k)
            {
                code = code << 8 | sb.charAt(offset + k) & 0xff;
            }
            final CodeMapping mapping = this.findMapping(code);
            if (mapping != null)
            {
                this.defaultCode = length;
                mapping.appendTo(intBuffer, code);
                return;
            }
        }
        if (this.parent != null)
        {
            this.parent.readCode(intBuffer, sb, offset);
            return;
        }
        this.defaultCode = this.codeLengths[0];
        intBuffer.append(65533);
    }

    private File resolveFile(final String pathname) throws IOException
    {
        final File cacheSubdir = StreamUtils.getCacheSubdir(CMap.strings[1]);
        final File file = new File(cacheSubdir, pathname);
        if (!file.getCanonicalFile().getParentFile().equals(cacheSubdir.getCanonicalFile()))
        {
            throw new IOException(new StringBuffer(CMap.strings[3]).append(pathname).append(CMap.strings[0]).toString());
        }
        if (file.isFile() && file.length() > 0L)
        {
            return file;
        }
        file.delete();
        final File parent = UrlFileDownloader.downloadToTemp(new URL(new StringBuffer(CMap.strings[2]).append(pathname).toString()));
        if (parent == null)
        {
            throw new IOException(new StringBuffer(CMap.strings[3]).append(pathname).append(CMap.strings[0]).toString());
        }
        StreamUtils.copyFile(parent, file);
        parent.delete();
        return file;
    }

    private CodeMapping findMapping(final long code)
    {
        for (int i = 0; i < this.mappings.size(); ++i)
        {
            final CodeMapping codeMapping = (CodeMapping)this.mappings.get(i);
            if (codeMapping.contains(code))
            {
                return codeMapping;
            }
        }
        return null;
    }

    public int getDefaultCode()
    {
        return this.defaultCode;
    }

    public int getWritingMode()
    {
        return this.writingMode;
    }

    // Collects the distinct code lengths of all mappings.
    private void buildCodeLengths()
    {
        final CodeLengthBuilder codeLengthBuilder = new CodeLengthBuilder();
        for (int i = 0; i < this.mappings.size(); ++i)
        {
            final int length = ((CodeMapping)this.mappings.get(i)).getCodeLength();
            if (!codeLengthBuilder.contains(length))
            {
                codeLengthBuilder.add(length);
            }
        }
        codeLengthBuilder.sort();
        this.codeLengths = codeLengthBuilder.toArray();
    }

    private void parse(final InputStream inputStream) throws IOException
    {
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        int mode = 0;
        String line = bufferedReader.readLine();
        while (line != null)
        {
            if (line.indexOf(CMap.strings[5]) >= 0)
            {
                mode = 3;
            }
            else if (line.indexOf(CMap.strings[10]) >= 0)
            {
                mode = 4;
            }
            else if (line.indexOf(CMap.strings[4]) >= 0)
            {
                mode = 1;
            }
            else if (line.indexOf(CMap.strings[11]) >= 0)
            {
                mode = 2;
            }
            else if (line.indexOf(CMap.strings[7]) >= 0)
            {
                mode = 0;
            }
            else if (line.indexOf(CMap.strings[9]) >= 0)
            {
                mode = 0;
            }
            else if (line.indexOf(CMap.strings[12]) >= 0)
            {
                mode = 0;
            }
            else if (line.indexOf(CMap.strings[6]) >= 0)
            {
                final String trim = new StringTokenizer(line, " ").nextToken().trim();
                if (trim.charAt(0) == '/')
                {
                    this.parent = getPredefined(trim.substring(1));
                }
                mode = 0;
            }
            else if (line.indexOf(CMap.strings[8]) > 0)
            {
                final StringTokenizer stringTokenizer = new StringTokenizer(line, " ");
                stringTokenizer.nextToken();
                this.writingMode = Integer.parseInt(stringTokenizer.nextToken().trim());
            }
            else if (mode == 4)
            {
                final StringTokenizer stringTokenizer = new StringTokenizer(line, CMap.separators);
                final String codeToken = stringTokenizer.nextToken();
                final long code = Long.parseLong(codeToken, 16);
                final char c = (char)Integer.parseInt(stringTokenizer.nextToken());
                this.mappings.add(new SingleCharMapping(this, code, codeToken.length() >> 1, c));
            }
            else if (mode == 2)
            {
                final StringTokenizer stringTokenizer = new StringTokenizer(line, CMap.separators);
                final String codeToken = stringTokenizer.nextToken();
                final long code = Long.parseLong(codeToken, 16);
                final char[] chars = ByteStrings.toChars(ByteStrings.fromHex(stringTokenizer.nextToken()));
                if (chars.length == 1)
                {
                    this.mappings.add(new SingleCharMapping(this, code, codeToken.length() >> 1, chars[0]));
                }
                else
                {
                    this.mappings.add(new CharArrayMapping(this, code, codeToken.length() >> 1, chars));
                }
            }
            else if (mode == 3)
            {
                final StringTokenizer stringTokenizer = new StringTokenizer(line, CMap.separators);
                final String lowToken = stringTokenizer.nextToken();
                final long low = Long.parseLong(lowToken, 16);
                final long high = Long.parseLong(stringTokenizer.nextToken(), 16);
                final char c = (char)Integer.parseInt(stringTokenizer.nextToken());
                if (low == high)
                {
                    this.mappings.add(new SingleCharMapping(this, low, lowToken.length() >> 1, c));
                }
                else
                {
                    this.mappings.add(new CharRangeMapping(this, low, high, lowToken.length() >> 1, c));
                }
            }
            else if (mode == 1)
            {
                final StringTokenizer stringTokenizer = new StringTokenizer(line, CMap.separators);
                final String lowToken = stringTokenizer.nextToken();
                final int codeLength = lowToken.length() >> 1;
                long low = Long.parseLong(lowToken, 16);
                final long high = Long.parseLong(stringTokenizer.nextToken(), 16);
                final String target = stringTokenizer.nextToken();
                if (target.equals("["))
                {
                    // one destination per code of the range
                    while (low <= high)
                    {
                        final char[] chars = ByteStrings.toChars(ByteStrings.fromHex(stringTokenizer.nextToken()));
                        if (chars.length == 1)
                        {
                            this.mappings.add(new SingleCharMapping(this, low, codeLength, chars[0]));
                        }
                        else
                        {
                            this.mappings.add(new CharArrayMapping(this, low, codeLength, chars));
                        }
                        ++low;
                    }
                }
                else
                {
                    final byte[] bytes = ByteStrings.fromHex(target);
                    if (low == high)
                    {
                        final char[] chars = ByteStrings.toChars(bytes);
                        if (chars.length == 1)
                        {
                            this.mappings.add(new SingleCharMapping(this, low, codeLength, chars[0]));
                        }
                        else
                        {
                            this.mappings.add(new CharArrayMapping(this, low, codeLength, chars));
                        }
                    }
                    else if (bytes.length <= 2)
                    {
                        final char[] chars = ByteStrings.toChars(bytes);
                        this.mappings.add(new CharRangeMapping(this, low, high, codeLength, chars[0]));
                    }
                    else
                    {
                        this.mappings.add(new ByteRangeMapping(this, low, high, codeLength, bytes));
                    }
                }
            }
            line = bufferedReader.readLine();
        }
        bufferedReader.close();
        this.buildCodeLengths();
    }

    public int getCode(final int code)
    {
        final CodeMapping mapping = this.findMapping((long)code);
        if (!CMap.useCache)
        {
            if (mapping == null)
            {
                this.defaultCode = this.codeLengths[0];
                return 0;
            }
            return mapping.getCode(code);
        }
        return 0;
    }

}

/*
 * Turns PDF bytes into PdfValue objects with a token-driven stack machine. parseAt, parseBytes and
 * parseStreamInput wrap the input in a PdfLexer with a fresh MarkerStack, and parseAll calls
 * parseTokens until the lexer is exhausted. Scalars and markers are pushed onto the stack, and
 * closing tokens hand control to parseArray and parseDictionary, which close each other's
 * unfinished levels. A finished dictionary gets its concrete class from createObject, and a stream
 * keyword makes parseObjectBody reconcile the data with /Length. Inline images go through the
 * BI/ID/EI cases and createStream, and problems are reported to the PdfDocument while rebuilt
 * values are marked dirty.
 */
package com.bravavex.jpdf.cache;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteInputStream;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.CharSource;
import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.ObjectList;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.AcroFormFields;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.BorderAppearance;
import com.bravavex.jpdf.core.CachedStream;
import com.bravavex.jpdf.core.DictionaryResolver;
import com.bravavex.jpdf.core.FunctionDictionary;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PageTree;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNull;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfPageNode;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.annotation.PdfResources;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfTypedDictionary;
import com.bravavex.jpdf.core.PdfUri;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.RuntimeFlags;
import com.bravavex.jpdf.pdfobject.ContentBuilder;
import com.bravavex.jpdf.pdfobject.FontDictionary;
import com.bravavex.jpdf.pdfobject.TypedDictionary;
import com.bravavex.jpdf.dict.Catalog;
import com.bravavex.jpdf.dict.Dictionary;
import com.bravavex.jpdf.dict.NameTree;
import com.bravavex.jpdf.dict.Outline;
import com.bravavex.jpdf.font2.CachedFontObject;
import com.bravavex.jpdf.font2.NumberObject;
import com.bravavex.jpdf.font2.FontObject;
import com.bravavex.jpdf.font2.IndirectObject;
import com.bravavex.jpdf.font2.StreamObject;
import com.bravavex.jpdf.annotation.PdfPage;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.font2.ResourceObject;
import com.bravavex.jpdf.font2.Type0Font;
import com.bravavex.jpdf.font2.Type0FontAlt;
import com.bravavex.jpdf.annotation2.ButtonDict;
import com.bravavex.jpdf.pdfobject.CodeDictionary;
import com.bravavex.jpdf.calculator.CalculatorFunction;
import com.bravavex.jpdf.calculator.ExponentialFunction;
import com.bravavex.jpdf.calculator.PdfFunction;
import com.bravavex.jpdf.calculator.SampledFunction;
import com.bravavex.jpdf.calculator.StitchingFunction;
import com.bravavex.jpdf.image.ImageBase;
import com.bravavex.jpdf.image.ImageBuilder;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.security.EncryptionDictionary;
import com.bravavex.jpdf.xref.TrailerDict;
import com.bravavex.jpdf.errors.ErrorCodes;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * A low level parser that parses PDF data and creates the corresponding
 * objects.
 */
public final class ObjectParser
{
    /**
     * Recognized keywords
     */
    private static final String keywords = "<<>>objendobjstreamnulltruefalseBIIDEI  endstream";

    /**
     * Tag passed to DebugLog with the messages from createByKey and createObjectByNumber.
     */
    private static final String logTag = decodeString(decodeChars(""));

    /**
     * Shared table of message texts and class names, read by index throughout the class: entry 10
     * is the obj keyword pushed as a stack marker, entry 12 is the EI keyword that ends inline
     * image data, entries 18 to 35 are the class names the constructor loads, and the other
     * entries are the texts passed to model.report, DebugLog and the thrown PdfExceptions.
     */
    private static final String[] tokenStrings = new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        "obj",
        decodeString(decodeChars("")),
        "EI",
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        "com.bravavex.jpdf.core.PdfDictionary4",
        "com.bravavex.jpdf.xref.XrefStream",
        "com.bravavex.jpdf.core.PdfStream2",
        "com.bravavex.jpdf.core.PdfPage4",
        "com.bravavex.jpdf.core.PdfDictionary4",
        "com.bravavex.jpdf.core.TextStream",
        "com.bravavex.jpdf.core.PdfDictionary4",
        "com.bravavex.jpdf.core.BorderAppearance",
        "com.bravavex.jpdf.core.OutlineRoot",
        "com.bravavex.jpdf.font2.ResourceObject",
        "com.bravavex.jpdf.core.PdfUri",
        "com.bravavex.jpdf.core.PdfDictionary4",
        "com.bravavex.jpdf.core.FontDescriptor",
        "com.bravavex.jpdf.digest.PdfDocumentEntry",
        "com.bravavex.jpdf.core.PdfLineStyle",
        "com.bravavex.jpdf.core.PageTreeNode",
        "com.bravavex.jpdf.core.PdfDictionary2",
        "com.bravavex.jpdf.font2.FontInfo",
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
    };

    /**
     * Bytes of the EI keyword; the inline image reader in parseToken scans the data for this
     * sequence and appends it back when a match turns out to belong to the data.
     */
    private static final byte[] tokenTerminators = ByteStrings.toBytes(tokenStrings[12]);

    /**
     * Bytes of the literal endobj, used by parseAt as the match that ends the bytes read for one
     * object.
     */
    private static final byte[] whitespaceChars = ByteStrings.toBytes("endobj");

    /**
     * The single shared parser. It must stay declared after tokenStrings, because static fields
     * initialize in text order and the constructor reads tokenStrings; a class that fails to load
     * there surfaces as an error during class initialization.
     */
    private static final ObjectParser instance = new ObjectParser();

    /**
     * Maps a /Type name to the class createObject instantiates for it; the constructor adds 18
     * entries, one per put.
     */
    private LruCache typeMap = new LruCache(18);

    /**
     * Get an instance of this class
     * 
     * @return an instance of this class
     */
    public static ObjectParser getInstance()
    {
        return instance;
    }

    /**
     * Registers the /Type names that select a class directly; every other dictionary is typed by
     * the later checks in createObject.
     */
    private ObjectParser()
    {
        typeMap.put(PdfNames.Page, classFor(tokenStrings[34]));
        typeMap.put(PdfNames.Pages, classFor(tokenStrings[33]));
        typeMap.put(PdfNames.Outlines, classFor(tokenStrings[26]));
        typeMap.put(PdfName.of("/Catalog"), classFor(tokenStrings[21])); // PdfNames has no /Catalog constant
        typeMap.put(PdfNames.Border, classFor(tokenStrings[25]));
        typeMap.put(PdfNames.ExtGState, classFor(tokenStrings[32]));
        typeMap.put(PdfNames.Pattern, classFor(tokenStrings[22]));
        typeMap.put(PdfNames.FontDescriptor, classFor(tokenStrings[35]));
        typeMap.put(PdfNames.Encoding, classFor(tokenStrings[27]));
        typeMap.put(PdfNames.Filespec, classFor(tokenStrings[28]));
        typeMap.put(PdfName.of("/ObjStm"), classFor(tokenStrings[20])); // PdfNames has no /ObjStm constant
        typeMap.put(PdfNames.Metadata, classFor(tokenStrings[23]));
        typeMap.put(PdfNames.Group, classFor(tokenStrings[24]));
        typeMap.put(PdfNames.Mask, classFor(tokenStrings[18]));
        typeMap.put(PdfNames.Sig, classFor(tokenStrings[31]));
        typeMap.put(PdfNames.OCG, classFor(tokenStrings[30]));
        typeMap.put(PdfNames.OCMD, classFor(tokenStrings[29]));
        typeMap.put(PdfNames.XREF, classFor(tokenStrings[19]));
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so the
     * constructor can load classes without declaring a checked exception.
     */
    private static Class classFor(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Parses an array of values from the marker stack
     *
     * @param model the document that receives parse warnings
     */
    private int parseArray(PdfDocument model, MarkerStack parserStack, int nestLevel)
    throws PdfException, IOException 
    {
        // Closing the array takes off one nesting level; each dictionary that parseDictionary
        // closes on the way takes off one more.
        nestLevel--;

        ArrayList list = new ArrayList(4);
        // Stays true only while every collected item is a PdfNumber; any other item rules out a
        // rectangle.
        boolean isRectangle = true;
        Object obj;

        int index;

        // Dictionaries opened inside the array and never closed are closed first. The loop stops
        // when the top marker is the array's own open marker or no marker is left (index -1), so
        // for [ << /A 1 ] the inner dictionary is built before the array.
        do {
            index = parserStack.getMaxIndex();
            if (index == -1)
                break;
            obj = parserStack.get(index);
            if (obj == MarkerStack.openMarker)
                break;
            nestLevel = parseDictionary(model, parserStack, Defaults.NONE, nestLevel);
        } while (true);

        // Without an open marker, everything on the stack becomes the array, and nothing that is
        // popped is filtered out.
        if (index == -1)
        {
            while (!parserStack.isEmpty())
            {
                obj = parserStack.pop();
                if (!(obj instanceof PdfNumber))
                {
                    isRectangle = false;
                }
                list.add(obj);
            }

            // A lone array left on the stack is pushed back unchanged rather than wrapped in
            // another array.
            if (list.size() == 1 && list.get(0) instanceof PdfArray)
            {
                parserStack.push(list.get(0));
                return nestLevel;
            }
        }
        else
        {
            // Items are popped down to the marker, which is consumed. Only PdfValue items are
            // kept, so a String marker such as the obj keyword is dropped.
            obj = parserStack.pop();
            while (obj != MarkerStack.openMarker)
            {
                if (obj instanceof PdfValue)
                {
                    if (!(obj instanceof PdfNumber))
                        isRectangle = false;
                    list.add(obj);
                }
                obj = parserStack.pop();
            }
        }

        // Exactly four numbers become a PdfRectangle. The list holds the items top first, so the
        // arguments are taken in reverse: [0 0 612 792] pops as 792, 612, 0, 0 and is passed as 0,
        // 0, 612, 792.
        if (isRectangle && list.size() == 4)
        {
            PdfRectangle list2 = new PdfRectangle((PdfNumber) list.get(3), (PdfNumber) list.get(2),
                (PdfNumber) list.get(1), (PdfNumber) list.get(0));
            list2.setValue(model);
            parserStack.push(list2);
            return nestLevel;
        }

        // Any other content becomes a PdfArray, filled from the end of the list so the elements
        // keep their source order.
        PdfArray val = new PdfArray();

        int len = list.size();
        while (--len >= 0)
        {
            val.add((PdfValue) list.get(len));
        }

        val.setValue(model);
        parserStack.push(val);
        return nestLevel;
    }

    /**
     * Parses dictionary from marker stack
     * 
     * @param model the document that receives parse warnings
     */
    private int parseDictionary(PdfDocument model, MarkerStack parserStack,
        Defaults standardDefaults, int nestLevel) throws PdfException, IOException
    {
        // One nesting level is closed here; arrays opened after << and left open are closed first
        // by the loop below, each taking off another level.
        nestLevel--;

        int index;
        Object obj = null;

        do {
            index = parserStack.getMaxIndex();
            if (index == -1)
                break;
            obj = parserStack.get(index);
            if (obj == MarkerStack.endMarker)
                break;
            nestLevel = parseArray(model, parserStack, nestLevel);
        } while (true);

        ArrayList list;

        // No end marker is left: the problem is reported, and every PdfValue on the stack is
        // gathered, which empties the stack.
        if (index == -1) 
        {
            model.report(new ErrorCodes(tokenStrings[3],
                tokenStrings[4]));

            list = new ArrayList(parserStack.size());

            while (!parserStack.isEmpty())
            {
                obj = parserStack.pop();

                if (obj instanceof PdfValue) {
                    list.add(obj);
                }
            }

            // a lone dictionary is kept as it is
            if (list.size() == 1 && obj instanceof PdfDictionary4)
            {
                parserStack.push(obj);
                return nestLevel;
            }
        }
        else
        {
            // Normal case: the items above the marker are popped and the marker itself is
            // consumed. Anything that is not a PdfValue, such as a stray obj marker, is reported
            // and dropped.
            list = new ArrayList(parserStack.size() - index - 1);

            obj = parserStack.pop();

            while (obj != MarkerStack.endMarker)
            {
                if (obj instanceof PdfValue)
                    list.add(obj);
                else
                    model.report(new ErrorCodes(tokenStrings[3],
                        tokenStrings[2]));
                obj = parserStack.pop();
            }
        }

        // Sized for one entry per key and value pair.
        LruCache dict = new LruCache(list.size() / 2);

        PdfName name = null;

        int count = list.size();

        // Walking the list from its end restores source order, so keys and values alternate. A
        // non-name in key position is reported and skipped, and the next item is tried as the key;
        // a name with no value at the end adds no entry. For << /A 1 2 /B 3 >> the 2 is reported
        // and both /A 1 and /B 3 still enter.
        while (--count >= 0)
        {
            obj = list.get(count);

            if (name == null)
            {
                if (obj instanceof PdfName) {
                    name = (PdfName) obj;
                } else {
                    model.report(new ErrorCodes(tokenStrings[3],
                        tokenStrings[7]));
                }
                continue;
            }

            // A stream value inside a dictionary keeps only its entries. Any data it carried is
            // reported, and the value is replaced by a plain PdfDictionary4 with the same entries;
            // function streams are left as they are.
            if (obj instanceof PdfStream && !(obj instanceof PdfFunction))
            {
                PdfStream stream = (PdfStream) obj;
                if (stream.getData().length() > 0)
                    model.report(new ErrorCodes(tokenStrings[3],
                        tokenStrings[5]));
                PdfDictionary4 sStream = new PdfDictionary4();
                sStream.setEntries(stream.getEntries());
                obj = sStream;
            }
            else if (obj instanceof PdfIndirectReference)
            {
                PdfIndirectReference referenceName = (PdfIndirectReference) obj;
                if (referenceName.getNumber() <= 0) {
                    model.report(new ErrorCodes(tokenStrings[3],
                        tokenStrings[6]));
                    obj = null;
                }
            }

            if (obj != null)
            {
                dict.put(name, obj);
            }
            name = null;
        }

        // createObject picks the concrete class from the collected entries; the entries are then
        // attached, and the result replaces the whole dictionary on the stack.
        PdfDictionary4 dict2 = createObject(model, dict, standardDefaults);

        dict2.setEntries(dict);

        dict2.setValue(model);

        parserStack.push(dict2);

        return nestLevel;
    }

    /**
     * Counts the CR and LF characters at the end of the buffer: a final LF,
     * and before it a CR or a further LF.
     * 
     * @param buf buffer to check
     * @return count of trailing carriage returns and line feeds.
     */
    private int countTrailingEols(ByteArrayBuilder buf)
    {
        // Looks at no more than the last two bytes, so the result is 0, 1 or 2. A buffer ending CR
        // LF gives 2, LF LF gives 2, a single final LF or CR gives 1, and any other final byte
        // gives 0.
        int count = 0; 

        int pos = buf.length() - 1;

        byte ch = buf.byteAt(pos);
        if (ch == 10)
        {
            pos--;
            count++;
        }

        ch = buf.byteAt(pos);
        if (ch == 13)
        {
            count++;
            return count;
        }

        if (ch == 10)
            count++;

        return count;
    }

    /**
     * Creates a PdfDictionary from a LRUCache. The keys and values are
     * already instantiated. The type of the dictionary is determined by a
     * /Type key if one has a registered class; otherwise it is inferred from
     * other entries or from the supplied default type.
     */
    private PdfDictionary4 createObject(PdfDocument model, LruCache dict, 
        Defaults standardDefaults) throws PdfException,
        IOException
    {
        // The /Type and /Subtype values are read once and used by every check below.
        PdfValue objName = (PdfValue) dict.get(PdfNames.Type);

        PdfValue key = (PdfValue) dict.get(PdfNames.Subtype);

        // A registered /Type takes precedence over every other rule.
        Class objClass = (Class) typeMap.get(objName);

        // Without a registered class, the checks run in a fixed order and the first match decides.
        // Subtype /Form or type /XObject go to createRenderer, and subtype /Link, type /Annot or
        // subtype /Widget go to createFontObject. Type /Font is typed by its subtype, then a
        // /FunctionType or /ShadingType entry decides, then the caller's default, and last a plain
        // PdfDictionary4.
        if (objClass == null)
        {
            if (PdfNames.Form.equalsName(key))
                return PdfObjectFactory.getInstance().createRenderer(dict);

            if (PdfNames.XObject.equalsName(objName))
                return PdfObjectFactory.getInstance().createRenderer(dict);

            if (PdfNames.Link.equalsName(key))
                return PdfObjectFactory.getInstance().createFontObject(dict);

            if (PdfNames.Annot.equalsName(objName))
                return PdfObjectFactory.getInstance().createFontObject(dict);

            if (PdfNames.Widget.equalsName(key))
                return PdfObjectFactory.getInstance().createFontObject(dict);

            if (PdfNames.Font.equalsName(objName))
                return createByKey((PdfName) key);

            // The FunctionType value must be a PdfNumber; its integer value picks the function
            // class.
            PdfValue eketl_176 = (PdfValue) dict.get(PdfNames.FunctionType);
            if (eketl_176 != null)
                return createObjectByNumber((PdfNumber) eketl_176);

            PdfValue eketl_177 = (PdfValue) dict.get(PdfNames.ShadingType);
            if (eketl_177 != null)
                return createReference((PdfNumber) eketl_177);

            // The caller's default is consulted only when nothing in the entries decided the type;
            // Defaults.NONE, which parseArray passes when it closes a nested dictionary, skips
            // this step.
            if (standardDefaults != Defaults.NONE)
                return createByType(dict, standardDefaults);

            return new PdfDictionary4();
        }

        // The class must have a no-argument constructor and must be a PdfDictionary4. A failure in
        // either, including the cast, is caught inside the try and rethrown as PdfException with
        // the class name appended.
        try {
            return (PdfDictionary4) objClass.newInstance();
        }
        catch (Exception e) {
            throw new PdfException(new StringBuffer(tokenStrings[9])
                .append(objClass.getName()).toString());
        }
    }

    /**
     * Creates an object from the subtype of a dictionary whose type is
     * PdfNames.Font. Unrecognized subtypes are logged and get the default
     * object.
     * 
     * @return Object
     */
    private PdfDictionary4 createByKey(PdfName key)
    {
        // Each recognized font subtype maps to one class; the names all differ, so the order of
        // these checks does not change the result.
        if (PdfNames.Type1.equalsName(key))
        {
            return new CachedFontObject();
        }

        if (PdfNames.TrueType.equalsName(key)) {
            return new FontObject();
        }

        if (PdfNames.Type3.equalsName(key)) {
            return new StreamObject(); 
        }

        if (PdfNames.MMType1.equalsName(key)) {
            return new NumberObject();
        }

        if (PdfNames.CIDFontType0.equalsName(key)) {
            return new Type0Font(); 
        }

        if (PdfNames.Type0.equalsName(key)) {
            return new IndirectObject();
        }

        if (PdfNames.CIDFontType2.equalsName(key)) {
            return new Type0FontAlt();
        }

        // An unrecognized subtype is logged with its value and then treated like Type1.
        DebugLog.sendMessageChecked(logTag,
            new StringBuffer(tokenStrings[1])
            .append(key)
            .append(tokenStrings[0])
            .toString());
        return new CachedFontObject();
    }

    /**
     * Creates an object based on a supplied function type number.
     * Unrecognized numbers are logged and get a plain dictionary.
     * 
     * @return Object
     */
    private PdfDictionary4 createObjectByNumber(PdfNumber number)
    {
        // Only the integer value is used. Types 0, 2, 3 and 4 get their function classes; any
        // other number, 1 included, is logged and gets a plain PdfDictionary4.
        int num = number.intValue();

        switch (num) {

        case 0:
            return new SampledFunction();

        case 2:
            return new ExponentialFunction();

        case 3:
            return new StitchingFunction();

        case 4:
            return new CalculatorFunction();

        default:
            DebugLog.sendMessageChecked(logTag,
                new StringBuffer(tokenStrings[8])
                .append(num).toString());
            break;
        }

        return new PdfDictionary4();
    }

    /**
     * Creates an inline image from its dictionary. Abbreviated keys are
     * replaced by their full names, and abbreviated filter and color space
     * names are expanded. An image mask gets a stencil image.
     * 
     * @return the image
     */
    private ImageBase createStream(PdfDocument model, LruCache streamObj)
    {
        // Each abbreviated inline image key is removed and, when present, stored again under its
        // full name, so later code reads only the full names.
        boolean isImageMask = false;

        // The image mask flag also picks the class returned at the end; its value must be a
        // PdfBoolean.
        Object obj = streamObj.remove(PdfNames.IM);
        if (obj != null)
        {
            streamObj.put(PdfNames.ImageMask, obj);
            isImageMask = ((PdfBoolean) obj).getValue();
        }

        obj = streamObj.remove(PdfNames.BPC);
        if (obj != null)
        {
            streamObj.put(PdfNames.BitsPerComponent, obj);
        }

        obj = streamObj.remove(PdfNames.I);
        if (obj != null)
        {
            streamObj.put(PdfNames.Interpolate, obj);
        }

        obj = streamObj.remove(PdfNames.D);
        if (obj != null)
        {
            streamObj.put(PdfNames.Decode, obj);
        }

        // The filter may be one name or an array of names. Array items are replaced in place in
        // the array's own item list, so the same array object is stored under /Filter.
        obj = streamObj.remove(PdfNames.F);
        if (obj != null)
        {
            if (obj instanceof PdfArray) {

                ObjectList map = ((PdfArray) obj).getItems();

                int index = map.size();

                while (--index >= 0)
                {
                    Object name = map.elementAt(index);
                    map.setElementAt(index, normalizeAlias((PdfValue) name));
                }
            }
            else {
                obj = normalizeAlias((PdfValue) obj);
            }

            streamObj.put(PdfNames.Filter, obj);
        }

        obj = streamObj.remove(PdfNames.H);
        if (obj != null)
        {
            streamObj.put(PdfNames.Height, obj);
        }

        // Color space items are expanded the same way: in an array such as [/I /RGB 255 ...] the
        // names become /Indexed and /DeviceRGB, and the other items pass through unchanged.
        obj = streamObj.remove(PdfNames.CS);
        if (obj != null)
        {
            if (obj instanceof PdfArray) {

                ObjectList map = ((PdfArray) obj).getItems();

                int index = map.size();

                while (--index >= 0)
                {
                    Object name = map.elementAt(index);
                    map.setElementAt(index, normalizeKey((PdfValue) name));
                }
            }
            else {
                obj = normalizeKey((PdfValue) obj);
            }

            streamObj.put(PdfNames.ColorSpace, obj);
        }

        obj = streamObj.remove(PdfNames.W);
        if (obj != null)
        {
            streamObj.put(PdfNames.Width, obj);
        }

        obj = streamObj.remove(PdfNames.DP);
        if (obj != null)
        {
            streamObj.put(PdfNames.DecodeParms, obj);
        }

        // An image mask becomes a StencilImage and any other image an ImageBuilder; both get the
        // rewritten entries and the document.
        if (isImageMask) {
            ImageBase imageMask = new StencilImage();
            imageMask.setEntries(streamObj);
            imageMask.setValue(model);
            return imageMask;
        }

        ImageBase imageBuilder = new ImageBuilder();

        imageBuilder.setEntries(streamObj);
        imageBuilder.setValue(model);

        return imageBuilder;
    }

    /**
     * Creates the object for a dictionary that has a PdfNames.ShadingType
     * entry.
     */
    private PdfDictionary4 createReference(PdfNumber refNumber)
    {
        // A new FunctionDictionary is returned whatever the shading type number is.
        return new FunctionDictionary();
    }

    /**
     * Reads the stream data that follows a stream dictionary and checks it
     * against the /Length entry, repairing the length or the data where they
     * do not match.
     * 
     * @param lexer the source input
     * @param stack the stack of parsed objects
     * @throws IOException
     * @throws PdfException
     */
    private void parseObjectBody(PdfDocument model, PdfLexer lexer, MarkerStack stack)
    throws IOException, PdfException
    {
        // Called right after the stream keyword: the whitespace after it is skipped, then the
        // bytes up to endstream are collected.
        lexer.skipWhitespace();

        ByteArrayBuilder buf = new ByteArrayBuilder(512);

        lexer.readUntil(buf, PdfNames.endstream);

        // The stream dictionary is the value directly under the keyword on the stack.
        PdfDictionary4 dict = (PdfDictionary4) stack.pop();

        boolean repaired = false;

        PdfNumber length = (PdfNumber) dict.getObject(PdfNames.Length);

        // A missing /Length is reported and set to the number of bytes read. That length then
        // always matches, so the comparison below does nothing.
        if (length == null)
        {
            model.report(new ErrorCodes(tokenStrings[3],
                tokenStrings[39]));

            length = new PdfNumber(buf.length());

            dict.put(PdfNames.Length, length);

            repaired = true;
        }

        int romLength = length.intValue();

        // When the declared length differs from the bytes read, the trailing EOL bytes before
        // endstream are counted off. With Length 100 and 102 bytes ending in CR LF, dataLength is
        // 100 and matches.
        if (buf.length() != romLength)
        {
            int skip = countTrailingEols(buf);
            int dataLength = buf.length() - skip;

            // A match means the extra bytes were only the EOL. Unfiltered data is cut to the
            // declared length, while filtered data is cut only when more than two EOL bytes were
            // counted.
            if (romLength == dataLength)
            {
                if (dict.getObject(PdfNames.Filter) != null) {
                    if (skip > 2)
                        buf.setLength(romLength);
                } else {
                    buf.setLength(romLength);
                }
            }
            else if (romLength < dataLength)
            {
                // Declared length shorter than the data: the mismatch is reported and the data is
                // cut. With Length 100 and 105 bytes ending in CR LF, dataLength is 103, and the
                // buffer is cut to 100 bytes.
                model.report(new ErrorCodes(tokenStrings[3],
                    new StringBuffer(tokenStrings[38])
                    .append(buf.length()).append(tokenStrings[37])
                    .append(romLength)
                    .append(tokenStrings[40]).toString()));

                buf.setLength(romLength);

                repaired = true;
            }
            else if (romLength > buf.length())
            {
                // Declared length longer than everything read: the data is kept, and /Length is
                // lowered to the data without its EOL, so Length 200 over 150 bytes ending in LF
                // becomes 149. A declared length strictly between dataLength and the buffer length
                // matches no branch and leaves both unchanged.
                model.report(new ErrorCodes(tokenStrings[3],
                    new StringBuffer(tokenStrings[36])
                    .append(buf.length()).append(tokenStrings[37])
                    .append(romLength)
                    .append(tokenStrings[40]).toString()));

                dict.put(PdfNames.Length, new PdfNumber(dataLength));

                repaired = true;
            }
        }

        // A dictionary accepted by PdfStream.isExternal must itself be a PdfStream, since it is
        // cast and takes the data directly; any other dictionary is wrapped in a new PdfStream
        // together with the data.
        if (PdfStream.isExternal(dict))
        {
            ((PdfStream) dict).setData(buf);
            stack.push(dict);
        }
        else
        {
            stack.push(new PdfStream(dict, buf));
        }

        // The top of the stack is the stream just pushed in either branch, so the dirty flag lands
        // on the stream that was changed.
        if (repaired)
            ((PdfStream) stack.peek()).setDirty(true);
    }

    /**
     * Create an object based on the supplied default type, used when the
     * dictionary itself does not determine its type.
     * 
     * @return PdfDictionary4, or null for an unrecognized default type
     */
    PdfDictionary4 createByType(LruCache lruDictonary, Defaults standardDefaults)
    throws PdfException, IOException
    {
        // Each Defaults value maps to one result, and several share a class. PAGE_DICTIONARY,
        // DICTIONARY and RESOURCE_TABLE give PageDictionary, CODE and CODE_ENTRY give
        // CodeDictionary, and PROPERTIES and BASE give PdfDictionary4. Some values hand the
        // entries to PdfObjectFactory instead of constructing an object directly.
        if (standardDefaults == Defaults.TRAILER)
        {
            return new TrailerDict();
        }

        if (standardDefaults == Defaults.FONT_DICTIONARY)
        {
            return new PdfFontDictionary();
        }

        if (standardDefaults == Defaults.PAGE_TREE)
        {
            return new PageTree();
        }

        if (standardDefaults == Defaults.PAGE)
        {
            return new PdfPage();
        }

        if (standardDefaults == Defaults.FORM)
        {
            return PdfObjectFactory.getInstance().createRenderer(lruDictonary);
        }

        if (standardDefaults == Defaults.CODE)
        {
            return new CodeDictionary();
        }

        if (standardDefaults == Defaults.CODE_ENTRY)
        {
            return new CodeDictionary();
        }

        if (standardDefaults == Defaults.URI)
        {
            return new PdfUri();
        }

        if (standardDefaults == Defaults.RESOURCES)
        {
            return new PdfResources();
        }

        if (standardDefaults == Defaults.ENCRYPTION)
        {
            return new EncryptionDictionary();
        }

        if (standardDefaults == Defaults.RESOURCE_OBJECT)
        {
            return new ResourceObject();
        }

        if (standardDefaults == Defaults.PAGE_DICTIONARY)
        {
            return new PageDictionary();
        }

        if (standardDefaults == Defaults.ANNOTATION)
        {
            return PdfObjectFactory.getInstance().createFontObject(lruDictonary);
        }

        if (standardDefaults == Defaults.CACHED_STREAM)
        {
            return new CachedStream();
        }

        if (standardDefaults == Defaults.CONTENT)
        {
            return new ContentBuilder();
        }

        if (standardDefaults == Defaults.ACTION)
        {
            return PdfObjectFactory.getInstance().createObject(lruDictonary);
        }

        if (standardDefaults == Defaults.PROPERTIES)
        {
            return new PdfDictionary4();
        }

        if (standardDefaults == Defaults.TYPED_DICTIONARY)
        {
            return new TypedDictionary();
        }

        if (standardDefaults == Defaults.FONT)
        {
            return new FontDictionary();
        }

        if (standardDefaults == Defaults.BORDER)
        {
            return new BorderAppearance();
        }

        if (standardDefaults == Defaults.BUTTON)
        {
            return new ButtonDict();
        }

        if (standardDefaults == Defaults.RESOLVER)
        {
            return new DictionaryResolver();
        }

        if (standardDefaults == Defaults.TYPED)
        {
            return new PdfTypedDictionary();
        }

        if (standardDefaults == Defaults.DICTIONARY)
        {
            return new PageDictionary(); // the AcroForm's /DR resources
        }

        if (standardDefaults == Defaults.OUTLINE)
        {
            return new Outline();
        }

        if (standardDefaults == Defaults.CATALOG)
        {
            return new Catalog();
        }

        if (standardDefaults == Defaults.NAME_TREE)
        {
            return new NameTree();
        }

        if (standardDefaults == Defaults.STREAM_DICTIONARY)
        {
            return new PdfStream();
        }

        if (standardDefaults == Defaults.ACRO_FORM)
        {
            return new PdfPage3();
        }

        if (standardDefaults == Defaults.ACRO_FORM_FIELDS)
        {
            return new AcroFormFields();
        }

        if (standardDefaults == Defaults.PAGE_NODE)
        {
            return PdfObjectFactory.getInstance().createObject(lruDictonary); // the catalog's open action
        }

        if (standardDefaults == Defaults.RESOURCE_TABLE)
        {
            return new PageDictionary();
        }

        if (standardDefaults == Defaults.PAGE_ENTRY)
        {
            return new PdfDictionary2();
        }

        if (standardDefaults == Defaults.DESTINATION)
        {
            return PdfObjectFactory.getInstance().createDestination(lruDictonary);
        }

        if (standardDefaults == Defaults.XOBJECT)
        {
            return PdfObjectFactory.getInstance().createXObject(lruDictonary);
        }

        if (standardDefaults == Defaults.COLOR_SPACE)
        {
            return PdfObjectFactory.getInstance().createParser(lruDictonary);
        }

        if (standardDefaults == Defaults.SHADING)
        {
            return PdfObjectFactory.getInstance().createSecurityHandler(lruDictonary);
        }

        if (standardDefaults == Defaults.PATTERN)
        {
            return PdfObjectFactory.getInstance().createFormField(lruDictonary);
        }

        if (standardDefaults == Defaults.BASE)
        {
            return new PdfDictionary4();
        }

        // A value with no branch is logged and null is returned; createObject never passes
        // Defaults.NONE here.
        DebugLog.sendCommand(tokenStrings[17], new StringBuffer(
            tokenStrings[16]).append(standardDefaults).toString());

        return null;
    }

    /**
     * Called when the input ends: closes the innermost open dictionary or
     * array and marks the value on top of the stack as repaired.
     * 
     * @param parserStack
     */
    private int parseOperator(PdfDocument model, MarkerStack parserStack, 
        Defaults standardDefaults, int nestLevel)
    throws PdfException, IOException
    {
        // The early end of input is always reported before anything is closed.
        model.report(new ErrorCodes(tokenStrings[3],
            tokenStrings[42]));

        // Only the innermost marker is handled per call; parseTokens calls again while the nesting
        // level stays above zero, closing one level each time.
        int itemSize = parserStack.getMaxIndex();

        String marker = (String) parserStack.get(itemSize);

        // An open dictionary is closed by parseDictionary when its top is not a dictionary, or
        // when a name sits right above the marker. When the top is already a dictionary and no
        // name follows the marker, the top value is kept, the item beneath it is discarded, and
        // one level is closed by hand.
        if (marker == MarkerStack.endMarker) {

            if (parserStack.peek() instanceof PdfDictionary4) {

                if (parserStack.get(itemSize + 1) instanceof PdfName) {
                    nestLevel = parseDictionary(model, parserStack, standardDefaults, nestLevel);
                } else {

                    --nestLevel;

                    Object value = parserStack.pop();

                    parserStack.pop();

                    parserStack.push(value);
                }

            } else {
                nestLevel = parseDictionary(model, parserStack, standardDefaults,
                    nestLevel);
            }

        } else if (marker == MarkerStack.openMarker) {

            // An open array whose top is already an array goes to parseArray when more than one
            // item sits above the marker. With only that array, it stays as it is and the item
            // beneath it is removed, so [ [1 2] at the end of input yields [1 2] rather than a
            // nested array.
            if (parserStack.peek() instanceof PdfArray) {

                if (parserStack.size() - itemSize - 1 > 1) {
                    nestLevel = parseArray(model, parserStack, nestLevel);
                } else {     
                    --nestLevel;

                    Object value = parserStack.pop();

                    parserStack.pop();
                    parserStack.push(value);
                }

            } else {
                nestLevel = parseArray(model, parserStack, nestLevel);
            }
        } else {
            System.err.println(tokenStrings[41]);
        }

        // Whatever ends up on top is marked dirty when it is a PdfValue, flagging it as rebuilt
        // from incomplete input.
        Object obj = parserStack.peek();
        if (obj == null)
        {
            return nestLevel;
        }

        if (obj instanceof PdfValue)
            ((PdfValue) obj).setDirty(true);

        return nestLevel;
    }

    /**
     * Parses a byte buffer and returns an object.
     * 
     * @param buffer the bytes.
     * @return a PdfValue
     * @throws IOException
     * @throws PdfException
     */
    public PdfValue parseBytes(PdfDocument model, ByteArrayBuilder buffer, Defaults standardDefaults)
    throws IOException, PdfException
    {
        // Each call gets a fresh lexer and stack, so no parse state carries over between calls.
        return parseAll(model, new PdfLexer(
            new CharSource(
                new ByteInputStream(buffer))), new MarkerStack(), standardDefaults);        
    }

    /**
     * Parses an inputstream and returns an object.
     * 
     * @param stream the byte stream.
     * @return a PdfValue
     * @throws IOException
     * @throws PdfException
     */
    public PdfValue parseStreamInput(PdfDocument model, InputStream stream, Defaults standardDefaults)
    throws IOException, PdfException
    {
        return parseAll(model, new PdfLexer(
            new CharSource(stream)), new MarkerStack(), standardDefaults);
    }

    /**
     * Exhaust the lexer and then get the first pdfValue on the stack
     * 
     * @param lexer
     * @param stack
     * @return a Pdf value, or PdfNull when nothing was parsed
     * @throws IOException
     * @throws PdfException
     */
    public PdfValue parseAll(PdfDocument model, PdfLexer lexer, MarkerStack stack, Defaults standardDefaults)
    throws IOException, PdfException
    {
        // Each parseTokens call consumes one complete top-level item, and the loop goes on until
        // the lexer has nothing more.
        while (lexer.hasMore())
        {
            parseTokens(model, lexer, stack, standardDefaults);
        }

        if (stack.size() == 0) 
        {
            return PdfNull.NULL;
        }

        // The bottom of the stack, the first item parsed, is the result; for 5 0 obj 42 endobj the
        // endobj step leaves only 42 there.
        return (PdfValue) stack.get(0);
    }

    /**
     * Parses the object that starts at the given offset of the document's
     * data.
     * 
     * @param refObjY byte offset where the object occurs.
     * @return value of Object read
     */
    public synchronized PdfValue parseAt(PdfDocument model, int refObjY, Defaults standardDefaults)
    throws IOException, PdfException
    {
        // The Defaults.state counter is read before parsing and written back one higher
        // afterwards, but only when RuntimeFlags.enabled.
        int __flag = Defaults.state;
        // The method is synchronized on the shared instance, so the seek and read on the
        // document's data source cannot interleave between parseAt calls made through this parser.
        final ByteSource buffer = model.getDataSource();

        // The byte just before the offset is inspected. If it is a digit, the position moves back
        // so that digit is parsed too; otherwise reading goes on from the offset itself. With
        // offset 100 and a 7 at 99 the parse starts at 99, and with a LF at 99 it starts at 100.
        buffer.seek(refObjY - 1);

        if (Character.isDigit((char) buffer.read()))
            buffer.seek(refObjY - 1);

        // Only the bytes read up to the endobj match are parsed, through parseBytes with a fresh
        // lexer and stack.
        PdfValue result = parseBytes(model, StreamUtils.readUntilMatch(buffer, whitespaceChars),
            standardDefaults);

        if (RuntimeFlags.enabled)
        {
            __flag++;
            Defaults.state = __flag;
        }

        return result;
    }

    /**
     * Reads tokens from the lexer and places the parsed values on the
     * stack until the current top-level structure is complete. Comments
     * are skipped; strings, names, numbers, references, arrays and
     * dictionaries are built from their tokens, and keywords are handled
     * by parseToken.
     * 
     * @exception PdfException
     */
    public void parseTokens(PdfDocument model, PdfLexer lexer, MarkerStack stack, 
        Defaults standardDefaults) throws IOException, PdfException 
    {
        String token;

        // Nesting starts at zero, so the loop runs once for a plain token and otherwise keeps
        // reading until every structure opened in this call is closed. For << /A [1 2] >> the
        // level goes 1, 2, 1, 0, and the call returns after >>.
        int nestLevel = 0;

        do {

            token = lexer.readToken();
            // End of input while a structure is open: parseOperator closes one level, and continue
            // goes straight to the loop test.
            if (token == null) 
            {
                nestLevel = parseOperator(model, stack, standardDefaults, nestLevel);
                continue;
            }

            char ch = token.charAt(0);

            switch (ch) {

            // Comment tokens push nothing.
            case '%':

                break;

            case '(':
                stack.push(new PdfString(token, false));

                break;

            case '/':

                stack.push(PdfName.of(token));

                break;

            // A bare R consumes the two numbers before it, generation on top. For 12 0 R the pops
            // give 0 and then 12, and the reference 12 0 is pushed in their place; both items must
            // be PdfNumbers.
            case 'R':

                int generation = ((PdfNumber) stack.pop())
                .intValue();

                int number = ((PdfNumber) stack.pop())
                .intValue();

                stack.push(PdfIndirectReference.of(number, generation));

                break;

            // An array opens a nesting level and leaves a marker for parseArray to find.
            case '[':
                ++nestLevel;

                stack.setStartMarker();

                break;

            case ']':
                nestLevel = parseArray(model, stack, nestLevel);

                break;

            // Numbers and keywords, including <<, >>, obj and stream, go to parseToken, which
            // returns the updated nesting level.
            default:

                nestLevel = parseToken(model, lexer, stack, standardDefaults, nestLevel, token);
            }

        } while (nestLevel > 0);
    }

    /**
     * Expands an abbreviated color space name to its full name.
     * 
     * @return the original value if it is not an abbreviated color space name
     */
    private PdfValue normalizeKey(PdfValue value)
    {
        // Only names are compared; numbers, strings and arrays pass through unchanged.
        if (PdfName.isName(value))
        {
            if (PdfNames.G.equalsName(value))
                return PdfNames.DeviceGray;

            if (PdfNames.RGB.equalsName(value))
                return PdfNames.DeviceRGB;

            if (PdfNames.CMYK.equalsName(value))
                return PdfNames.DeviceCMYK;

            if (PdfNames.I.equalsName(value))
                return PdfNames.Indexed;
        }
        return value;
    }

    /**
     * Expands an abbreviated filter name to its full name.
     * 
     * @param value name of a filter
     * @return the original value if it is not an abbreviated filter name
     */
    private PdfValue normalizeAlias(PdfValue value)
    {
        // The seven filter abbreviations map to their full names; any other value, including
        // non-names and full names, is returned as given.
        if (PdfName.isName(value))
        {
            if (PdfNames.AHx.equalsName(value))
                return PdfNames.ASCIIHexDecode;

            if (PdfNames.A85.equalsName(value))
                return PdfNames.ASCII85Decode;

            if (PdfNames.LZW.equalsName(value))
                return PdfNames.LZWDecode;

            if (PdfNames.Fl.equalsName(value))
                return PdfNames.FlateDecode;

            if (PdfNames.RL.equalsName(value))
                return PdfNames.RunLengthDecode;

            if (PdfNames.CCF.equalsName(value))
                return PdfNames.CCITTFaxDecode;

            if (PdfNames.DCT.equalsName(value))
                return PdfNames.DCTDecode;
        }
        return value;
    }

    /**
     * A token starting with a digit, '-' or '.' is a number; otherwise its offset in keywords
     * picks the case. The case labels are those offsets: << at 0, >> at 2, obj at 4, endobj at 7,
     * stream at 13, null at 19, true at 23, false at 27, BI at 32, ID at 34, EI at 36 and
     * endstream at 40. indexOf returns the first place the token occurs, and -1 when it occurs
     * nowhere.
     */
    private int parseToken(PdfDocument model, PdfLexer lexer, MarkerStack stack,
        Defaults standardDefaults, int nestLevel, String pdfToken)
    throws PdfException, IOException
    {
        try {
            char ch = pdfToken.charAt(0);

            if (Character.isDigit(ch) || ch == '-' || ch == '.')
            {
                stack.push(new PdfNumber(pdfToken));
                return nestLevel;
            }

            int tokenCode = keywords.indexOf(pdfToken);

            switch (tokenCode) 
            {
            // << and BI both raise the nesting level and set the end marker that parseDictionary,
            // or the ID case, scans down to.
            case 0:

                nestLevel++; 
                stack.setEndMarker();

                break;

            case 2:

                nestLevel = parseDictionary(model, stack, standardDefaults, nestLevel);

                break;

            // obj pushes its keyword string as a marker, which endobj later checks.
            case 4:
                stack.push(tokenStrings[10]);

                break;

            // endobj pops the value, then expects the obj marker, the generation and the object
            // number below it, throwing PdfException when any of them is missing. For 5 0 obj 42
            // endobj the value 42 gets reference 5 0 and goes back on the stack alone.
            case 7:
            {
                PdfValue value = (PdfValue) stack.pop();

                if (PdfName.isName(value)) {
                    value = new PdfName((PdfName) value);
                }

                Object type = stack.pop(); 

                if (!type.equals(tokenStrings[10]))
                    throw new PdfException(tokenStrings[15]);

                Object num = stack.pop(); 

                if (!(num instanceof PdfNumber))
                    throw new PdfException(tokenStrings[14]);

                int i2 = ((PdfNumber) num).intValue();

                Object num2 = stack.pop(); 

                if (!(num2 instanceof PdfNumber))
                    throw new PdfException(tokenStrings[13]);

                int i1 = ((PdfNumber) num2).intValue();

                value.setReference(PdfIndirectReference.of(i1, i2));

                stack.push(value);

                break;
            }

            // stream hands over to parseObjectBody, which reads the data and replaces the
            // dictionary below it with a stream.
            case 13:

                parseObjectBody(model, lexer, stack);

                break;

            case 19: 

                stack.push(new PdfNull());

                break;

            case 23:

                stack.push(new PdfBoolean(true));

                break;

            case 27:

                stack.push(new PdfBoolean(false));

                break;

            case 32:

                ++nestLevel;

                stack.setEndMarker();

                break;

            // ID ends the inline image parameters. One level is closed, and the pairs above the
            // marker are popped, value first and then name, into a fresh map; the map becomes an
            // image whose data is then read straight from the lexer.
            case 34:
            {
                --nestLevel;

                LruCache dict = new LruCache();

                Object value = stack.pop();

                while (value != MarkerStack.endMarker)
                {
                    Object name = stack.pop();

                    dict.put((PdfName) name, value);

                    value = stack.pop();
                }

                PdfStream stream = createStream(model, dict);

                lexer.skipWhitespace();

                ByteArrayBuilder buffer = new ByteArrayBuilder(512);

                // With a filter, an EI match ends the data only when the byte before it is CR or
                // LF and the character after it is whitespace. Otherwise, once at least three
                // bytes have been collected, the EI bytes are put back into the data and the
                // search resumes.
                if (stream.getFilterSpec() != null)
                {
                    // the data ends at a terminator that follows an EOL
                    // and is itself followed by whitespace
                    while (true)
                    {
                        lexer.readUntil(buffer, tokenTerminators);

                        // Reaching the end of input ends the data at whatever has been collected.
                        if (isAtEnd(lexer))
                            break;

                        int len = buffer.length();

                        if (len >= 3)
                        {
                            byte nb = buffer.byteAt(len - 1);

                            if (nb == 10 || nb == 13)
                            {
                                // mark and reset let the character after EI be examined without
                                // consuming it.
                                lexer.reader.mark(1);
                                int ch2 = (char) lexer.reader.read();

                                if (lexer.isWhitespace((char) ch2))
                                    break;

                                lexer.reader.reset();
                            }

                            buffer.append(tokenTerminators);
                        }
                    }
                }
                else
                {
                    // the data ends at a terminator that is followed by
                    // whitespace
                    while (true)
                    {
                        lexer.readUntil(buffer, tokenTerminators);

                        if (isAtEnd(lexer))
                            break;

                        lexer.reader.mark(1);

                        int ch2 = (char) lexer.reader.read();

                        if (lexer.isWhitespace((char) ch2))
                            break;

                        lexer.reader.reset();

                        // Each false match puts the EI bytes back, so the data holds them as they
                        // appeared in the input.
                        buffer.append(tokenTerminators);
                    }
                }

                // The finished image goes on the stack. The EI keyword is handed back to the lexer
                // as pending, so it arrives as the next token and is taken by the EI case with no
                // effect.
                stream.setData(buffer);
                stack.push(stream);

                lexer.setPending(tokenStrings[12]);

                break;
            }

            // EI and endstream push nothing, since the ID case and parseObjectBody have already
            // consumed the data they end.
            case 36:
            case 40:

                break;

            // Any other token starting with < is taken as a string; an unmatched token of any
            // other kind pushes nothing.
            default:

                if (ch == '<') {
                    stack.push(new PdfString(
                        pdfToken, false));
                }
            }

            return nestLevel;
        } catch (EmptyStackException e) {
            throw new PdfException(new StringBuffer(
                tokenStrings[11])
                .append(pdfToken).toString());
        }
    }

    /**
     * Peeks one character. At end of input it returns true without resetting; otherwise reset
     * restores the mark, so the character stays unread.
     */
    private static boolean isAtEnd(PdfLexer lexer) throws IOException
    {
        lexer.reader.mark(1);
        if (lexer.reader.read() == -1)
            return true;
        lexer.reader.reset();
        return false;
    }

    /**
     * Copies the string's characters; for a one-character input, that character is also XORed with
     * '0'.
     */
    private static char[] decodeChars(String value)
    {
        char[] _jazzy_ = value.toCharArray();

        if (_jazzy_.length == 1) 
            _jazzy_[0] = (char) (_jazzy_[0] ^ '0');

        return _jazzy_;
    }

    /**
     * XORs each character in place with one of five fixed characters chosen by its position modulo
     * 5, then returns the interned result; only the static field initializers call it.
     */
    private static String decodeString(char[] input)
    {
        int jazzyLen = input.length;    	
        char[] hashseed = input;
        char code;
        char value;
        int n = 0;
        for (; jazzyLen > n; ++n)
        {
            code = hashseed[n];
            switch (n % 5)
            {
            case 0:
                value = 'y';
                break;

            case 1:
                value = 'p';
                break;

            case 2:
                value = 'H';
                break;

            case 3:
                value = 'O';
                break;

            default:
                value = '0';
                break;
            }
            code ^= value;
            hashseed[n] = code;
        }

        return new String(hashseed).intern();
    }
}

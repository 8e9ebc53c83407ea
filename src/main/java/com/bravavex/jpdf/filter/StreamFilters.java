/*
 * Picks and chains the byte-stream decoders and encoders named by a PDF stream's filter entry,
 * which is either a single name or an array of names, each with optional per-filter parameters. On
 * the read side, decodeStream wraps the stream's raw bytes in one decoder per filter. On the write
 * side, encodeStream wraps an output buffer over the stream's data in one encoder per filter.
 * Predictor and EarlyChange are resolved by lookupValue, which tries the filter's parameter
 * dictionary before the stream dictionary. A single stateless shared instance is reached through
 * getInstance.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteBuffer;
import com.bravavex.dialog.ByteInputStream;
import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNull;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.errors.ErrorCodes;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamFilters{
   
   // Looks the key up in the decode parameters first, then in the stream dictionary.
   private PdfValue lookupValue(PdfStream stream,PdfDictionary4 decodeParms,PdfName key) throws PdfException,IOException{
      PdfValue value=null;
      if(decodeParms!=null){
         value=decodeParms.getObject(key);
      }
      // When both hold the key, the decode-parameter value wins; the stream dictionary is
      // consulted only if the parameters are null or lack the key.
      if(value==null){
         value=stream.getObject(key);
      }
      return value;
   }
   /**
    * Returns a wrapper around is for one filter name. Names it does not recognise are logged and
    * yield the empty NullStream, so reading continues instead of failing.
    */
   private InputStream createDecodeStream(PdfStream stream,PdfName filter,PdfDictionary4 decodeParms,InputStream is) throws PdfException,IOException{
      if(filter.isSameName(PdfNames.FLATE_DECODE)){
         FilterInputStream fis=new FlateInputStream2(is);
         PdfNumber predictor=(PdfNumber)lookupValue(stream,decodeParms,PdfNames.PREDICTOR);
         // An absent Predictor or a value of 1 returns the decoder unwrapped; any other value, for
         // example 12, wraps it in DecryptInputStream along with the stream and its parameters.
         if(predictor==null||predictor.intValue()==1){
            return fis;
         }else{
            return new DecryptInputStream(fis,stream,decodeParms);
         }
      }
      if(filter.isSameName(PdfNames.IDENTITY_FILTER)){
         return is;
      }
      // Both the full and the short ASCII85 names reach the same decoder.
      if(filter.isSameName(PdfNames.ASCII85_DECODE)||filter.isSameName(PdfNames.ASCII85_DECODE_SHORT)){
         return new Ascii85InputStream(is);
      }
      if(filter.isSameName(PdfNames.ASCII_HEX_DECODE)){
         return new AsciiHexInputStream(is);
      }
      if(filter.isSameName(PdfNames.RUN_LENGTH_DECODE)){
         return new RunLengthInputStream2(is);
      }
      if(filter.isSameName(PdfNames.RUN_LENGTH_DECODE_ALT)){
         PdfNumber earlyChange=(PdfNumber)lookupValue(stream,decodeParms,PdfNames.EARLY_CHANGE);
         // EarlyChange defaults to 1 when neither dictionary supplies it.
         RunLengthInputStream fis=new RunLengthInputStream(is,earlyChange==null?1:earlyChange.intValue());
         PdfNumber predictor=(PdfNumber)lookupValue(stream,decodeParms,PdfNames.PREDICTOR);
         if(predictor==null||predictor.intValue()==1){
            return fis;
         }else{
            return new DecryptInputStream(fis,stream,decodeParms);
         }
      }
      if(filter.isSameName(PdfNames.FLATE_DECODE_ALT)){
         FlateInputStream fis=new FlateInputStream(is,stream,decodeParms);
         PdfNumber predictor=(PdfNumber)lookupValue(stream,decodeParms,PdfNames.PREDICTOR);
         if(predictor==null||predictor.intValue()==1){
            return fis;
         }else{
            return new DecryptInputStream(fis,stream,decodeParms);
         }
      }
      if(filter.isSameName(PdfNames.DCT_DECODE)){
         return new DctInputStream(is,stream,decodeParms);
      }
      if(filter.isSameName(PdfNames.UNSUPPORTED_FILTER)){
         // The error is reported on the stream's value object, and the caller then reads an empty
         // stream rather than catching an exception.
         stream.getValue2().report(ErrorCodes.FILTER_NOT_SUPPORTED);
         return NullStream.INSTANCE;
      }
      if(filter.isSameName(PdfNames.READ_ONLY_PASS_THROUGH)){
         return is;
      }
      DebugLog.sendCommand(messages[3],new StringBuffer(messages[4]).append(filter).toString());
      return NullStream.INSTANCE;
   }
   /**
    * With no filter, non-empty data is returned as-is and empty data as NullStream.INSTANCE. A
    * single name takes a dictionary of parameters, while an array takes an array of them.
    */
   public InputStream decodeStream(PdfStream stream) throws PdfException,IOException{
      PdfValue filterValue=stream.getFilterSpec();
      if(filterValue!=null){
         InputStream is=new ByteInputStream(stream.getData());
         // if filterValue is name
         if(PdfName.isName(filterValue)){
            return createDecodeStream(stream,(PdfName)filterValue,(PdfDictionary4)stream.getFilterParams(),is);
         }else{
            // filterValue should be array
            PdfArray filter=(PdfArray)filterValue;
            PdfArray decodeParms=(PdfArray)stream.getFilterParams();
            // Each decoder wraps the previous one, so filter 0 reads the raw bytes first and the
            // last filter produces the bytes the caller sees.
            for(int i=0;i<filter.size();i++){
               PdfName name=(PdfName)filter.get(i);
               PdfDictionary4 decodeDict=null;
               // Reusing filterValue here is harmless because the filter array is already held in
               // filter. A null or PdfNull entry leaves that filter without parameters.
               if((decodeParms!=null)&&((filterValue=decodeParms.get(i))!=null)&&(!PdfNull.isNull(filterValue))){
                  decodeDict=(PdfDictionary4)filterValue;
               }
               is=createDecodeStream(stream,name,decodeDict,is);
            }
            return is;
         }
      }else{
         // No compression at all.
         ByteArrayBuilder buf=stream.getData();
         if(buf.length()>0){
            return new ByteInputStream(buf);
         }else{
            return NullStream.INSTANCE;
         }
      }
   }
   /**
    * Only ASCII85 under its full name, Flate, identity, ASCII hex and run-length can encode. The
    * other known names throw messages[2] plus the name plus messages[1], and anything else,
    * including the short ASCII85 name, throws messages[0] plus the name.
    */
   private OutputStream createEncodeStream(PdfStream stream,PdfName filter,PdfDictionary4 decodeParms,OutputStream os) throws PdfException,IOException{
      if(filter.isSameName(PdfNames.ASCII85_DECODE)){
         return new ASCII85OutputStream(os);
      }else if(filter.isSameName(PdfNames.FLATE_DECODE)){
         FilterOutputStream fos=new FlateOutputStream(os);
         PdfNumber predictor=(PdfNumber)lookupValue(stream,decodeParms,PdfNames.PREDICTOR);
         // Same Predictor rule as decoding: absent or 1 writes straight to the Flate encoder, and
         // other values add the EncryptedOutputStream wrapper.
         if(predictor==null||predictor.intValue()==1){
            return fos;
         }else{
            return new EncryptedOutputStream(fos,stream,decodeParms);
         }
      }else if(filter.isSameName(PdfNames.IDENTITY_FILTER)){
         return os;
      }else if(filter.isSameName(PdfNames.ASCII_HEX_DECODE)){
         return new ASCIIHexOutputStream(os);
      }else if(filter.isSameName(PdfNames.RUN_LENGTH_DECODE)){
         return new RunLengthOutputStream(os);
      }else if(filter.isSameName(PdfNames.RUN_LENGTH_DECODE_ALT)){
         throw new PdfException(new StringBuffer(messages[2]).append(filter).append(messages[1]).toString());
      }else if(filter.isSameName(PdfNames.FLATE_DECODE_ALT)){
         throw new PdfException(new StringBuffer(messages[2]).append(filter).append(messages[1]).toString());
      }else if(filter.isSameName(PdfNames.DCT_DECODE)){
         throw new PdfException(new StringBuffer(messages[2]).append(filter).append(messages[1]).toString());
      }else if(filter.isSameName(PdfNames.UNSUPPORTED_FILTER)){
         throw new PdfException(new StringBuffer(messages[2]).append(filter).append(messages[1]).toString());
      }else if(filter.isSameName(PdfNames.READ_ONLY_PASS_THROUGH)){
         throw new PdfException(new StringBuffer(messages[2]).append(filter).append(messages[1]).toString());
      }else{
         throw new PdfException(new StringBuffer(messages[0]).append(filter).toString());
      }
   }
   public OutputStream encodeStream(PdfStream stream) throws PdfException,IOException{
      PdfValue filterValue=null;
      // The buffer writes back into the stream's own data builder and is also given the stream.
      OutputStream os=new ByteBuffer(stream.getData(),stream);
      if((filterValue=stream.getFilterSpec())==null){
         // No filter: write the data unencoded.
         ByteArrayBuilder buf=stream.getData();
         os=new ByteBuffer(buf,stream);
      }else{
         // if filterValue is name
         if(PdfName.isName(filterValue)){
            return createEncodeStream(stream,(PdfName)filterValue,(PdfDictionary4)stream.getFilterParams(),os);
         }else{
            // filterValue should be array
            PdfArray filter=(PdfArray)filterValue;
            PdfArray decodeParms=(PdfArray)stream.getFilterParams();
            // Encoders wrap in array order, so bytes written to the returned stream pass through
            // the last filter first and through filter 0 last before reaching the buffer. This
            // mirrors the decode order.
            for(int i=0;i<filter.size();i++){
               PdfName name=(PdfName)filter.get(i);
               PdfDictionary4 decodeDict=null;
               if((decodeParms!=null)&&((filterValue=decodeParms.get(i))!=null)&&(!PdfNull.isNull(filterValue))){
                  decodeDict=(PdfDictionary4)filterValue;
               }
               os=createEncodeStream(stream,name,decodeDict,os);
            }
         }
      }
      return os;
   }

   /**
    * Static fields initialise in textual order, so this instance is built before messages is
    * assigned; the constructor must not touch messages.
    */
   private static final StreamFilters instance=new StreamFilters();

   public static StreamFilters getInstance(){
      return instance;
   }

   private StreamFilters(){
   }

   /**
    * Text fragments used to build the log line and exception messages; indices 0 to 4 are used
    * above.
    */
   private static final String[] messages=new String[]{"".intern(),"".intern(),"".intern(),"".intern(),"".intern()};
}

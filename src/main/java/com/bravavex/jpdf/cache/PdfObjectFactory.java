/*
 * Turns a map of parsed dictionary entries into an object of the matching type. One shared
 * instance is built in the static block. Each create method reads a few keys from the LruCache it
 * is given and picks a subclass by which keys are present or what name or number they hold. It
 * then hands the same map to setEntries and returns the object. The first test that matches wins,
 * so the order of the checks decides the type when several keys are present; createParser may also
 * write a type entry into the caller's map before passing it on.
 */
package com.bravavex.jpdf.cache;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.annotation.WidgetAnnotation;
import com.bravavex.jpdf.calculator.CalculatorFunction;
import com.bravavex.jpdf.calculator.ExponentialFunction;
import com.bravavex.jpdf.calculator.SampledFunction;
import com.bravavex.jpdf.calculator.StitchingFunction;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.PageTreeNode;
import com.bravavex.jpdf.core.PdfDictionary3;
import com.bravavex.jpdf.dict.UriAction2;
import com.bravavex.jpdf.dict.Annotations;
import com.bravavex.jpdf.dict.FieldFlags;
import com.bravavex.jpdf.dict.FormDisplayNode;
import com.bravavex.jpdf.dict.DestinationFitAction;
import com.bravavex.jpdf.dict.FormFieldNode;
import com.bravavex.jpdf.dict.FormKidsNode;
import com.bravavex.jpdf.dict.HideAction;
import com.bravavex.jpdf.dict.Metadata;
import com.bravavex.jpdf.dict.PageLabel;
import com.bravavex.jpdf.dict.PageLeaf;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.dict.Page;
import com.bravavex.jpdf.dict.RemoteGoToAction;
import com.bravavex.jpdf.dict.Text;
import com.bravavex.jpdf.dict.Thumbnail;
import com.bravavex.jpdf.dict.UriAction;
import com.bravavex.jpdf.core.field.CheckBoxField;
import com.bravavex.jpdf.core.annotation2.ChoiceWidget;
import com.bravavex.jpdf.core.field.DefaultField;
import com.bravavex.jpdf.annotation2.FormUtils;
import com.bravavex.jpdf.annotation2.ListBoxWidget;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.core.field.PushButtonField;
import com.bravavex.jpdf.pdfobject.CodeDictionary;
import com.bravavex.jpdf.pdfobject.FontDictionary;
import com.bravavex.jpdf.pdfobject.TypedDictionary;
import com.bravavex.jpdf.image.ImageBuilder;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.sort.FlaggedSortedMap;
import com.bravavex.jpdf.sort.IntermediateNode;
import com.bravavex.jpdf.sort.PlainSortedMap;
import com.bravavex.jpdf.sort.RootNode;
import com.bravavex.jpdf.sort.SortNodeBase;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

final public class PdfObjectFactory {

   /**
    * Assigned at the end of the static block, after messages, so the message texts exist before
    * any caller can reach the instance.
    */
   final private static PdfObjectFactory INSTANCE;

   /**
    * Index 0 is the PdfException text in createDestination; indexes 1 and 2 are passed to DebugLog
    * when createSecurityHandler meets an unknown function type.
    */
   private static final String[] messages;
   static {
    String[] decoded = new String[3];
    char [] first="".toCharArray();
    int length = first.length;
    for (int i = 0; length>i; i++) {
        int mod = i % 5;
        char bitmask;
     switch(mod) {
      case 0: bitmask = (char) 0x7f; break;
      case 1: bitmask = (char) 0x24; break;
      case 2: bitmask = (char) 0x52; break;
      case 3: bitmask = (char) 0x7f; break;
      default: bitmask = (char) 0x16; break;
     }

     first[i] = (char) (first[i] ^ bitmask);
    }
    decoded[0] = new String(first).intern();
    char [] second="".toCharArray();
    length = second.length;
    for (int i = 0; length>i; i++) {
        int mod = i % 5;
        char bitmask;
     switch(mod) {
      case 0: bitmask = (char) 0x7f; break;
      case 1: bitmask = (char) 0x24; break;
      case 2: bitmask = (char) 0x52; break;
      case 3: bitmask = (char) 0x7f; break;
      default: bitmask = (char) 0x16; break;
     }

     second[i] = (char) (second[i] ^ bitmask);
    }
    decoded[1] = new String(second).intern();
    char [] third="".toCharArray();
    length = third.length;
    for (int i = 0; length>i; i++) {
        int mod = i % 5;
        char bitmask;
     switch(mod) {
      case 0: bitmask = (char) 0x7f; break;
      case 1: bitmask = (char) 0x24; break;
      case 2: bitmask = (char) 0x52; break;
      case 3: bitmask = (char) 0x7f; break;
      default: bitmask = (char) 0x16; break;
     }

     third[i] = (char) (third[i] ^ bitmask);
    }
    decoded[2] = new String(third).intern();
    messages = decoded;

      INSTANCE = new PdfObjectFactory();
   }

   public static com.bravavex.jpdf.cache.PdfObjectFactory getInstance(){
      return INSTANCE;
   }

   /**
    * Private, so getInstance is the only way to reach the factory; its only fields are static,
    * which lets the one instance serve every caller.
    */
   private PdfObjectFactory(){}

   /**
    * Checks the nd entry against Of and then pf. Without such a match it infers the kind from the
    * keys present, and writes the nd entry into the caller's map before setEntries so that later
    * readers see it too. Anything else becomes a plain PdfDictionary4.
    */
   public PdfDictionary4 createParser(LruCache attrDict)
      throws java.io.IOException, PdfException
   {
      // Calling equals on the constant keeps a missing nd entry from throwing.
      if (PdfNames.Of.equals(attrDict.get(PdfNames.nd))){
         PageTreeNode ptn = new PageTreeNode();
         ptn.setEntries(attrDict);
         return ptn;
      }

      if (PdfNames.pf.equals(attrDict.get(PdfNames.nd))){
         PageDictionary pdd = new PageDictionary();
         pdd.setEntries(attrDict);
         return pdd;
      }

      if (attrDict.get(PdfNames.hb)!=null &&
         attrDict.get(PdfNames.Sd)!=null)
      {
         // the missing type entry is inferred from the keys present
         attrDict.put(PdfNames.nd, PdfNames.Of);
         PageTreeNode ptn = new PageTreeNode();
         ptn.setEntries(attrDict);
         return ptn;
      }

      // Checked after the hb and Sd test, so a map holding hb, Sd and Rg becomes a PageTreeNode,
      // not a PageDictionary.
      if (attrDict.get(PdfNames.Rg)!=null){
         attrDict.put(PdfNames.nd, PdfNames.pf);
         PageDictionary pdd = new PageDictionary();
         pdd.setEntries(attrDict);
         return pdd;
      }

      PdfDictionary4 pdd = new PdfDictionary4();
      pdd.setEntries(attrDict);

      return pdd;
   }

   public PageNode createObject(LruCache attrDict)
      throws java.io.IOException, PdfException
   {
      PageNode rVal = null;
      // The cast throws ClassCastException when the Zg entry is present but is not a name.
      PdfName dict = (PdfName)attrDict.get(PdfNames.Zg);

      // Compares against each name in turn and takes the first match; a missing Zg entry and an
      // unmatched name both yield a plain PageNode.
      if (dict == null)
         rVal = new PageNode();
      else if (dict.isSameName(PdfNames.yf))
         rVal = new PageLeaf();
      else if (dict.isSameName(PdfNames.xe))
          rVal = new Page();
      else if (dict.isSameName(PdfNames.REMOTE_GO_TO))
         rVal = new RemoteGoToAction();
      else if (dict.isSameName(PdfNames.qb))
         rVal = new UriAction2();
      else if (dict.isSameName(PdfNames.Tg))
         rVal = new Text();
      else if (dict.isSameName(PdfNames.Qd))
         rVal = new FormDisplayNode();
      else if (dict.isSameName(PdfNames.Jg))
         rVal = new DestinationFitAction();
      else if (dict.isSameName(PdfNames.bi))
         rVal = new Annotations();
      else if (dict.isSameName(PdfNames.fe))
         rVal = new UriAction();
      else if (dict.isSameName(PdfNames.Jf))
         rVal = new FieldFlags();
      else if (dict.isSameName(PdfNames.hc))
         rVal = new FormFieldNode();
      else if (dict.isSameName(PdfNames.tf))
         rVal = new Thumbnail();
      else if (dict.isSameName(PdfNames.De))
         rVal = new PageLabel();
      else if (dict.isSameName(PdfNames.ig))
         rVal = new FormKidsNode();
      else if (dict.isSameName(PdfNames.tg))
         rVal = new HideAction();
      else if (dict.isSameName(PdfNames.Fb))
         rVal = new Metadata();
      else
         rVal = new PageNode();

      rVal.setEntries(attrDict);

      return rVal;
   }

   public Annotation createFontObject(LruCache attrDict)
   {
   Annotation rVal = null;

   // A missing dh gives an Annotation and E gives a WidgetAnnotation. WIDGET returns straight from
   // createXObject, which runs setEntries itself, so the entries are not set twice. Any other name
   // leaves rVal null and falls through to the Annotation below.
   PdfName dict = (PdfName)attrDict.get(PdfNames.dh);

   if (dict==null)
      rVal=new Annotation();
   else if (dict.isSameName(PdfNames.E) )
      rVal=new WidgetAnnotation();
   else if (dict.isSameName(PdfNames.WIDGET))
      return createXObject(attrDict);

   if (rVal==null)
      rVal=new Annotation();

   rVal.setEntries(attrDict);

   return rVal;
   }

   public com.bravavex.jpdf.annotation.PageNode createXObject(LruCache attrDict)
   {
      // The tests run in a fixed order and each later one relies on the earlier ones having
      // failed. For a Tc of vg the Oh bits decide: both 0x8000 and 0x10000 clear, or no Oh, gives
      // CheckBoxField; only 0x8000 set gives FormUtils; 0x10000 set gives PushButtonField. For
      // example, Oh 0x18000 fails the first two tests and becomes a PushButtonField, while Oh
      // 0x8000 becomes a FormUtils.
      com.bravavex.jpdf.annotation.PageNode rVal = null;

      if (isMarked(attrDict))
         rVal = new SignatureWidget();
      else if (isFlag1517(attrDict))
         rVal = new CheckBoxField();
      else if (isFlag16Only(attrDict))
         rVal = new FormUtils();
      else if (isFlag16(attrDict))
         rVal = new PushButtonField();
      else if (isFlag18(attrDict))
         rVal = new ChoiceWidget();
      else if (isFlag18Clear(attrDict))
         rVal = new ListBoxWidget();
      else if (isDefault(attrDict))
         rVal = new DefaultField();
      else
         rVal = new com.bravavex.jpdf.annotation.PageNode();

      rVal.setEntries(attrDict);

      return rVal;
   }

   public PdfDictionary4 createSecurityHandler(LruCache attrDict)
      throws java.io.IOException, PdfException
   {
      PdfDictionary4 rVal = null;

      // FunctionType must be present and numeric: a missing entry makes intValue throw
      // NullPointerException, and any other value type fails the cast.
      switch(((PdfNumber)attrDict.get(PdfNames.FunctionType)).intValue()){
      // Numbers such as 1 or 5 land here. This label must stay before case 0, because below it the
      // log call would be followed by no assignment and rVal would be null at setEntries.
      default:
         DebugLog.sendMessageChecked(messages[1], messages[2]);
         // unknown types fall through to a sampled function
      case 0:
         rVal = new SampledFunction();
         break;

      case 2:
         rVal = new ExponentialFunction();
         break;

      case 3:
         rVal = new StitchingFunction();
         break;

      case 4:
         rVal = new CalculatorFunction();
         break;
      }

      rVal.setEntries(attrDict);

      return rVal;
   }

   public com.bravavex.jpdf.pdfobject.Dictionary createFormField(LruCache entries){
      com.bravavex.jpdf.pdfobject.Dictionary dict = null;

      // The k entry is checked first, so a map holding both k and zi becomes a FontDictionary.
      final Object cd = entries.get(PdfNames.k);

      if (cd!=null) {
         dict = new FontDictionary();
         dict.setEntries(entries);
         return dict;
      }

      // Without k, the presence of zi decides between CodeDictionary and TypedDictionary.
      if(entries.get(PdfNames.zi)!=null)
         dict = new CodeDictionary();
      else
         dict = new TypedDictionary();

      dict.setEntries(entries);

      return dict;

   }

   public SortNodeBase createDestination(LruCache attrDict)
      throws PdfException
   {
      SortNodeBase rVal = null;

      // When Rc is present, Bh picks FlaggedSortedMap over PlainSortedMap. The else belongs to the
      // inner if and both branches return, so the code below runs only when Rc is absent.
      if(attrDict.get(PdfNames.Rc)!=null)
         if (attrDict.get(PdfNames.Bh)!=null){
            rVal = new FlaggedSortedMap();
            rVal.setEntries(attrDict);
            return rVal;
         } else {
            rVal = new PlainSortedMap();
            rVal.setEntries(attrDict);
            return rVal;
         }
      // Without Rc the map must hold hb, or a PdfException with messages[0] is thrown; Bh then
      // picks IntermediateNode over RootNode.
      if (attrDict.get(PdfNames.hb)==null)
         throw new PdfException(messages[0]);

      if (attrDict.get(PdfNames.Bh) != null)
         rVal = new IntermediateNode();
      else
         rVal = new RootNode();

      rVal.setEntries(attrDict);

      return rVal;
   }

   public PdfDictionary3 createRenderer(LruCache attrDict){
      PdfDictionary3 vo = null;

      PdfName subtype = (PdfName)attrDict.get(PdfNames.dh);

      // Gc is tested before Ve. A dh of Gc gives a PdfPage2, and any other name except Ve gives a
      // plain PdfDictionary3.
      if(PdfNames.Gc.isSameName(subtype)){
         vo = new PdfPage2();
         vo.setEntries(attrDict);
         return vo;
      }

      if(!PdfNames.Ve.isSameName(subtype)){
         vo = new PdfDictionary3();
         vo.setEntries(attrDict);
         return vo;
      }


      // Only a Ve map reaches here. A Jh entry holding true gives a StencilImage, while false or
      // no Jh gives an ImageBuilder; a Jh that is not a PdfBoolean fails the cast.
      PdfValue voVal = (PdfValue)attrDict.get(PdfNames.Jh);

      if(voVal!=null && ((PdfBoolean) voVal).getValue()){
         vo = new StencilImage();
      } else
         vo = new ImageBuilder();

      vo.setEntries(attrDict);

      return vo;
   }



   /**
    * True only for a Tc of vg with an Oh number whose 0x10000 bit is set; for example, 0x10004 &
    * 0x10000 is nonzero, so the result is true.
    */
   private boolean isFlag16(LruCache value){
      final PdfName subtype = (PdfName)value.get(PdfNames.Tc);
      if (subtype==null || !subtype.isSameName(PdfNames.vg))
         return false;

      final PdfNumber ffv = (PdfNumber)value.get(PdfNames.Oh);
      if (ffv==null)
         return false;

      long place = 0x10000;
      return ((ffv.longValue() & place)!=0);
   }


   /**
    * For a Tc of vg, true when Oh is missing or when both 0x8000 and 0x10000 are clear, 0x18000
    * being the two bits together. For example, 0x4 gives true and 0x8000 gives false. When Tc is
    * not vg, true only when Rg and ag are both present.
    */
   private boolean isFlag1517(LruCache value){
      final PdfName subtype = (PdfName)
         value.get(PdfNames.Tc);
      if (subtype != null && subtype.isSameName(
         PdfNames.vg))
      {
         PdfNumber ffv = (PdfNumber)value.get(
            PdfNames.Oh);
         if (ffv == null)
            return true;
         long place = 0x18000;

         return ((ffv.longValue() & place) == 0);
      }

      if (value.get(PdfNames.Rg) != null &&
         value.get(PdfNames.ag) != null)
      {
         return true;
      }

      return false;

   }


   private boolean isFlag18(LruCache value){
      final PdfName subtype = (PdfName)value.get(PdfNames.Tc);
      if (subtype==null || !subtype.isSameName(PdfNames.xc))
         return false;

      PdfNumber ffv = (PdfNumber)value.get(PdfNames.Oh);
      if (ffv==null)
         return false;

      long place = 0x20000;

      return ((ffv.longValue() & place)!=0);
   }


   /**
    * Unlike isFlag18, a missing Oh counts as clear and returns true, so every xc map that isFlag18
    * does not take ends here.
    */
   private boolean isFlag18Clear(LruCache value){
      final PdfName subtype = (PdfName)value.get(PdfNames.Tc);
      if (subtype == null || !subtype.isSameName(PdfNames.xc))
         return false;

      PdfNumber ffv = (PdfNumber)value.get(PdfNames.Oh);
      if (ffv == null)
         return true;

      long place = 0x20000;

      return ((ffv.longValue() & place) == 0);
   }

   private boolean isFlag16Only(LruCache value)
   {
      PdfName subtype = (PdfName)value.get(
         PdfNames.Tc);
      if (subtype == null || !subtype.isSameName(
         PdfNames.vg))
      {
         return false;
      }

      PdfNumber ffv = (PdfNumber)value.get(
         PdfNames.Oh);
      // A vg map without Oh is already taken by isFlag1517 in createXObject, so this false branch
      // matters only when the method is called on its own.
      if (ffv == null)
         return false;

      long ffVal = ffv.longValue();

      // true when 0x8000 is set and 0x10000 is clear
      long place = 0x8000;
      if ((ffVal & place) != 0){
         place = 0x10000;
         return ((ffVal & place)==0);
      }

      return false;

   }

   private boolean isDefault(LruCache value)
   {
      PdfName subtype = (PdfName)value.get(PdfNames.Tc);
         if (subtype!=null && subtype.isSameName(PdfNames.m))
          return true;

      return false;
   }

   /**
    * Matches on the Tc name alone and ignores Oh; because createXObject runs this test first, an
    * lh map becomes a SignatureWidget whatever its flags are.
    */
   private boolean isMarked(LruCache value)
   {
      PdfName subtype = (PdfName)value.get(
         PdfNames.Tc);
      if(subtype != null && subtype.isSameName(
         PdfNames.lh))return true;

      return false;

   }

}

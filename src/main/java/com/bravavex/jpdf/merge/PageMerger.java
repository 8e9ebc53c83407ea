/*
 * Merges one or more source PDF documents into a destination document, attaching each source's
 * pages at a given page position or at the end. For each source, the inherited merge call runs
 * first. The destination's object count minus one is then recorded as pageOffset, and every source
 * object is copied in numbering order, so source object n lands at n plus pageOffset. References
 * inside the copies are rewritten to match. The steps that follow find the copied page tree, form,
 * outline and catalog in the destination at those shifted numbers. Interactive mode and xref
 * visibility are switched off for the whole run, and the document is saved before they are
 * restored.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.ObjectList;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.DictionaryResolver;
import com.bravavex.jpdf.core.PageTreeNode;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNull;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.pdfobject.ContentBuilder;
import com.bravavex.jpdf.pdfobject.Dictionary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PageMerger extends FieldMerger {
   /**
    * Distance between a source object number and the number of its copy in the destination. It is
    * reset for each source and read by shiftReference. Every step after copyPages depends on it
    * matching the current source.
    */
   private int pageOffset = 0;
   private static final String[] MESSAGES;

   public void mergeFiles(PdfDocument dst, File[] files, int location) throws IOException, PdfException {
      // Both settings are saved here and restored only after saveChanges returns normally, so an
      // exception part way leaves them switched off.
      boolean restricted = dst.getSettings().isInteractive();
      dst.getSettings().setInteractive(false);
      boolean hybrid = dst.getXrefTable().isVisible();
      dst.getXrefTable().setVisible(false);

      int index = 0;
      while(index < files.length) {
         // Each file is opened here and disposed once all of its objects have been copied, so
         // nothing after dispose may read from sourceDoc.
         PdfDocument sourceDoc = new PdfDocument(files[index]);
         this.merge(dst, sourceDoc, false, true);
         // Must be read after merge and before copyPages, because copyPages appends objects and
         // raises the count. For example, a count of 10 gives an offset of 9, so source object 1
         // becomes 10.
         this.pageOffset = dst.getXrefTable().getCount() - 1;
         this.copyPages(dst, sourceDoc);
         this.appendPageTree(dst, sourceDoc, location);
         this.copyAcroForm(dst, sourceDoc);
         this.copyOutlines(dst, sourceDoc);
         this.copyCatalogEntries(dst, sourceDoc);
         sourceDoc.dispose();
         // Fields are collected after each source with the flag set, and once more after the loop
         // with it cleared, which completes the collection.
         this.collectFields(true, dst, this.pageOffset);
         ++index;
      }

      this.collectFields(false, dst, this.pageOffset);
      dst.getXrefTable().setVisible(hybrid);
      dst.saveChanges();
      dst.getSettings().setInteractive(restricted);
   }

   public void mergeDocument(PdfDocument dst, PdfDocument src, int location) throws IOException, PdfException {
      boolean enabled = AbstractPageSource.enabled;
      boolean restricted = dst.getSettings().isInteractive();
      dst.getSettings().setInteractive(false);
      boolean hybrid = dst.getXrefTable().isVisible();
      dst.getXrefTable().setVisible(false);

      // The single-source form passes true as the third merge argument and skips the per-source
      // collectFields(true) call, unlike the two loop forms.
      this.merge(dst, src, true, true);
      this.pageOffset = dst.getXrefTable().getCount() - 1;
      this.copyPages(dst, src);
      this.appendPageTree(dst, src, location);
      this.copyAcroForm(dst, src);
      this.copyOutlines(dst, src);
      this.copyCatalogEntries(dst, src);

      this.collectFields(false, dst, this.pageOffset);
      dst.getXrefTable().setVisible(hybrid);
      dst.saveChanges();
      dst.getSettings().setInteractive(restricted);
      if (BaseObject.verbose) {
         AbstractPageSource.enabled = !enabled;
      }

   }

   public void mergeDocuments(PdfDocument dst, PdfDocument[] docInfos, int location) throws IOException, PdfException {
      boolean restricted = dst.getSettings().isInteractive();
      dst.getSettings().setInteractive(false);
      boolean hybrid = dst.getXrefTable().isVisible();
      dst.getXrefTable().setVisible(false);

      int index = 0;
      while(index < docInfos.length) {
         // The caller owns these documents, so they are not disposed here.
         this.merge(dst, docInfos[index], false, true);
         this.pageOffset = dst.getXrefTable().getCount() - 1;
         this.copyPages(dst, docInfos[index]);
         this.appendPageTree(dst, docInfos[index], location);
         this.copyAcroForm(dst, docInfos[index]);
         this.copyOutlines(dst, docInfos[index]);
         this.copyCatalogEntries(dst, docInfos[index]);
         this.collectFields(true, dst, this.pageOffset);
         ++index;
      }

      this.collectFields(false, dst, this.pageOffset);
      dst.getXrefTable().setVisible(hybrid);
      dst.saveChanges();
      dst.getSettings().setInteractive(restricted);
   }

   // Copies every entry of src that dst lacks and that is not excluded, as a copy.
   private void copyDictionaryEntriesExcept(PdfDictionary4 dst, PdfDictionary4 src, List exclude) throws PdfException, IOException {
      Iterator it = src.keyIterator();

      while(it.hasNext()) {
         PdfName key = (PdfName)it.next();
         if (exclude != null && exclude.contains(key)) {
            continue;
         }

         // Keys the destination already has are left untouched, so the destination's values win on
         // any clash.
         if (!dst.getEntries().containsKey(key)) {
            PdfValue obj = ((PdfValue)src.getEntries().get(key)).copy();
            dst.put(key, obj);
         }
      }
   }

   // Adds every entry of src that dst lacks, sharing the value.
   private void copyDictionaryEntries(PdfDictionary4 dst, PdfDictionary4 src) throws PdfException, IOException {
      Iterator it = src.keyIterator();

      while(it.hasNext()) {
         PdfName key = (PdfName)it.next();
         // Unlike copyDictionaryEntriesExcept, the value object itself is stored, so both
         // dictionaries hold the same instance.
         if (!dst.hasKey(key)) {
            dst.put(key, (PdfValue)src.getEntries().get(key));
         }
      }
   }

   /**
    * Loads the destination copy of a source object, which copyPages has already placed at the
    * shifted number.
    */
   private PdfValue fetchObject(PdfDocument destination, PdfIndirectReference ref, Defaults context) throws IOException, PdfException {
      PdfIndirectReference shifted = this.shiftReference(ref);
      PdfValue obj = destination.loadObject(shifted, context);
      return obj;
   }

   /**
    * The generation is always 0. For example, source object 7 with an offset of 9 maps to 16 0.
    */
   private PdfIndirectReference shiftReference(PdfIndirectReference ref) {
      PdfIndirectReference shifted = PdfIndirectReference.of(ref.getNumber() + this.pageOffset, 0);
      return shifted;
   }

   private void copyPages(PdfDocument destination, PdfDocument source) throws IOException, PdfException {
      // MESSAGES entries serve only as trace text and as the text of the thrown exceptions.
      String prefix = MESSAGES[5];
      String trace = "";
      PdfIndirectReference sourceReference = null;
      PdfIndirectReference newReference = null;
      PdfValue referencedObject = null;
      if (DebugLog.traceEnabled) {
         System.out.println(prefix + MESSAGES[4]);
      }

      // Slot 0 is skipped and every other slot up to the source count gets exactly one destination
      // object. This keeps the destination numbers contiguous, so the offset arithmetic holds.
      int numObjects = source.getXrefTable().getCount();
      DictionaryResolver resolver = source.getXrefTable().getDictionary().getFont();

      int i = 1;
      while(i < numObjects) {
         boolean copied = false;
         if (this.isCopyableAt(source, i)) {
            referencedObject = source.getObject(PdfIndirectReference.of(i, 0));
            sourceReference = referencedObject.getReference();
            // The object only counts as copied when it is stored under its own number i. Otherwise
            // slot i is filled with a null placeholder.
            copied = sourceReference.getNumber() == i;
            if (copied) {
               PdfValue clone = referencedObject.copy();
               clone.setReference((PdfIndirectReference)null);
               // The clone gets its destination number before its entries are remapped and its
               // references rewritten.
               newReference = destination.flushObject(clone);
               if (resolver != null) {
                  this.remapResources(clone, source, resolver);
               }

               this.copyReferencedObjects(clone, (List)null, destination, source);
               if (DebugLog.traceEnabled) {
                  trace = trace + referencedObject.toPdfString() + " " + sourceReference.format();
                  trace = trace + MESSAGES[1];
                  trace = trace + clone.toPdfString() + " " + newReference.format();
               }
            }
         }

         if (!copied) {
            // Keep the object numbering aligned with a null placeholder.
            sourceReference = null;
            // A null still takes a number, so the following source objects keep the same offset as
            // the copied ones.
            newReference = destination.flushObject(new PdfNull());
            if (DebugLog.traceEnabled) {
               if (source.getXrefTable().hasPage(i)) {
                  trace = trace + MESSAGES[7] + i + MESSAGES[3];
               } else {
                  referencedObject = source.getObject(PdfIndirectReference.of(i, 0));
                  sourceReference = referencedObject.getReference();
                  trace = trace + referencedObject.toPdfString() + " " + sourceReference.format();
               }

               trace = trace + MESSAGES[1];
               trace = trace + MESSAGES[2] + newReference.format();
            }
         }

         if (DebugLog.traceEnabled) {
            System.out.println(prefix + trace);
            trace = "";
         }

         // Checks that the destination number equals the source number plus pageOffset. For
         // example, with an offset of 9, source 5 must have become 14, or the copy is rejected.
         if (sourceReference != null && this.shiftReference(sourceReference).getNumber() != newReference.getNumber()) {
            throw new PdfException(MESSAGES[0]);
         }

         this.tick(destination);
         ++i;
      }

      if (DebugLog.traceEnabled) {
         System.out.println(prefix + MESSAGES[6]);
      }
   }

   /**
    * Walks a dictionary recursively. For each entry keyed ALIAS_KEY or RESOLVED_KEY whose value
    * passes PdfString.isFlagged, it replaces the value with what the shared resolver returns for
    * that category. Arrays are not descended into.
    */
   private void remapResources(PdfValue resource, PdfDocument source, DictionaryResolver shared) throws PdfException, IOException {
      if (!PdfDictionary4.isDictionary(resource)) {
         return;
      }

      PdfDictionary4 dict = (PdfDictionary4)resource;
      Iterator it = dict.entryIterator();

      while(it.hasNext()) {
         Map.Entry entry = (Map.Entry)it.next();
         PdfName key = (PdfName)entry.getKey();
         PdfValue value = (PdfValue)dict.getEntries().get(key);
         PdfName category;
         if (key.isSameName(PdfNames.ALIAS_KEY)) {
            category = PdfNames.ALIAS_CATEGORY;
         } else if (key.isSameName(PdfNames.RESOLVED_KEY)) {
            category = key;
         } else {
            category = null;
         }

         if (category != null && PdfString.isFlagged(value)) {
            PdfValue resolved = shared.resolve(category, value);
            if (resolved != null) {
               // If the resolver returns a dictionary, only its RESOLVED_KEY entry is used. The
               // copy has its reference cleared so it becomes a direct value, not a link to
               // another object.
               resolved = PdfDictionary4.isDictionary(resolved) ? ((PdfDictionary4)resolved).getObject(PdfNames.RESOLVED_KEY) : resolved;
               PdfValue resolvedCopy = resolved.copy();
               resolvedCopy.setReference((PdfIndirectReference)null);
               entry.setValue(resolvedCopy);
            }
         } else if (PdfDictionary4.isDictionary(value)) {
            this.remapResources(value, source, shared);
         }
      }
   }

   /**
    * Rewrites every indirect reference inside a dictionary or array, recursing into nested direct
    * values. A reference found in refMap becomes a fresh instance of the mapped number. Any other
    * reference is shifted by pageOffset. Keys in skip are ignored at every dictionary level.
    */
   private void copyReferencedObjects(PdfValue obj, List skip, PdfDocument destination, PdfDocument source) throws IOException, PdfException {
      PdfIndirectReference objRef = null;
      if (PdfDictionary4.isDictionary(obj)) {
         PdfDictionary4 dict = (PdfDictionary4)obj;
         Iterator it = dict.entryIterator();

         while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            PdfName key = (PdfName)entry.getKey();
            if (skip != null && skip.contains(key)) {
               continue;
            }

            PdfValue value = (PdfValue)dict.getEntries().get(key);
            if (!PdfIndirectReference.isReference(value)) {
               this.copyReferencedObjects(value, skip, destination, source);
               continue;
            }

            objRef = (PdfIndirectReference)value;
            PdfIndirectReference ref;
            if (this.refMap.containsKey(objRef)) {
               PdfIndirectReference mapped = (PdfIndirectReference)this.refMap.get(objRef);
               ref = PdfIndirectReference.of(mapped.getNumber(), mapped.getGeneration());
            } else {
               // A reference still listed in seenNames has its object loaded again from the source
               // and flushed under its shifted number. Its own references are then rewritten too.
               if (this.seenNames.contains(objRef)) {
                  if (DebugLog.traceEnabled) {
                     System.out.println(MESSAGES[10] + objRef);
                  }

                  // Removes every occurrence, so later references to the same object take the
                  // plain shift path and do not recurse again.
                  while(this.seenNames.contains(objRef)) {
                     this.seenNames.remove(objRef);
                  }

                  // The reload only happens when the destination already holds an object at the
                  // shifted number, such as the copy or placeholder from copyPages.
                  PdfValue target = destination.getObject(this.shiftReference(objRef));
                  if (target != null) {
                     PdfValue cached = source.getObject(objRef);
                     cached.setReference(this.shiftReference(objRef));
                     cached.setValue(destination);
                     destination.flushObject(cached);
                     this.copyReferencedObjects(cached, skip, destination, source);
                     if (DebugLog.traceEnabled) {
                        System.out.println(MESSAGES[11] + objRef + MESSAGES[9]);
                     }
                  }
               }

               ref = this.shiftReference(objRef);
            }

            entry.setValue(ref);
         }

         return;
      }

      if (!PdfArray.isArray(obj)) {
         return;
      }

      ObjectList items = ((PdfArray)obj).getItems();
      int i = items.size();

      // Array items are visited from the last index down to 0, and each reference is replaced in
      // place.
      while(--i >= 0) {
         PdfValue element = items.get(i);
         if (!PdfIndirectReference.isReference(element)) {
            this.copyReferencedObjects(element, skip, destination, source);
            continue;
         }

         objRef = (PdfIndirectReference)element;
         PdfIndirectReference ref;
         if (this.refMap.containsKey(objRef)) {
            PdfIndirectReference mapped = (PdfIndirectReference)this.refMap.get(objRef);
            ref = PdfIndirectReference.of(mapped.getNumber(), mapped.getGeneration());
         } else {
            if (this.seenNames.contains(objRef)) {
               if (DebugLog.traceEnabled) {
                  System.out.println(MESSAGES[10] + objRef);
               }

               while(this.seenNames.contains(objRef)) {
                  this.seenNames.remove(objRef);
               }

               PdfValue target = destination.getObject(this.shiftReference(objRef));
               if (target != null) {
                  PdfValue cached = source.getObject(objRef);
                  cached.setReference(this.shiftReference(objRef));
                  destination.flushObject(cached);
                  this.copyReferencedObjects(cached, skip, destination, source);
                  if (DebugLog.traceEnabled) {
                     System.out.println(MESSAGES[11] + objRef + MESSAGES[9]);
                  }
               }
            }

            ref = this.shiftReference(objRef);
         }

         items.set(i, ref);
      }
   }

   /**
    * The source's tree node is read from the destination at its shifted number. A negative
    * location appends it as the last kid of the destination root and adds its page count. Any
    * other value is treated as a 1-based page position and converted to 0-based. Location 0
    * therefore becomes -1, which fails the range check in insertPageNode.
    */
   private void appendPageTree(PdfDocument destination, PdfDocument source, int location) throws IOException, PdfException {
      PageTreeNode dstTree = destination.getXrefTable().getDictionary().getOutlines();
      PdfIndirectReference ref = this.shiftReference(source.getXrefTable().getDictionary().getOutlines().getReference());
      PageTreeNode srcTree = (PageTreeNode)destination.getObject(ref);
      if (location < 0) {
         dstTree.getKids().add(srcTree);
         dstTree.setCount(dstTree.getCount() + srcTree.getCount());
         srcTree.setParentNode(dstTree);
      } else {
         this.insertPageNode(dstTree, 0, srcTree, location - 1);
      }

      this.tick(destination);
   }

   /**
    * Places pPageNode so that its pages start at the 0-based index location. iPageStart is the
    * index of this subtree's first page. For example, a root of count 5 accepts locations 0 to 5,
    * and 5 appends. With kids leaf, node of count 3, leaf and location 2, the leaf moves iPageNow
    * to 1, and the node covers up to 1+3-1=3, so the call recurses with start 1.
    */
   private boolean insertPageNode(PageTreeNode pageTree, int iPageStart, PageTreeNode pPageNode, int location) throws PdfException, IOException {
      int iPageNow = iPageStart;
      int iPageEnd = iPageNow + pageTree.getCount() - 1;
      // Returns false without changing anything when location lies outside this subtree. The
      // callers here ignore that result.
      if (location < iPageNow || location > iPageEnd + 1) {
         return false;
      }

      PdfArray kids = pageTree.getKids();
      if (location != iPageNow && location != iPageEnd + 1) {
         int iKid = 0;
         while(true) {
            if (iKid >= kids.size()) {
               throw new PdfException(MESSAGES[8]);
            }

            PdfValue val = kids.get(iKid);
            if (PageTreeNode.isPageTreeNode(val)) {
               PageTreeNode pageNode = (PageTreeNode)val;
               int subTreeSize = pageNode.getCount();
               if (location <= iPageNow + subTreeSize - 1) {
                  this.insertPageNode(pageNode, iPageNow, pPageNode, location);
                  // Each ancestor on the path adds the inserted count, so every node's count still
                  // equals the total pages below it.
                  pageTree.setCount(pageTree.getCount() + pPageNode.getCount());
                  return true;
               }

               iPageNow += subTreeSize;
            } else {
               if (iPageNow == location) {
                  kids.setItem(iKid, pPageNode);
                  pPageNode.setParentNode(pageTree);
                  pageTree.setCount(pageTree.getCount() + pPageNode.getCount());
                  return true;
               }

               ++iPageNow;
            }

            ++iKid;
         }
      }

      // Locations at the subtree's first page or one past its last page are handled directly:
      // index 0 for the start, append for the end.
      if (location == iPageNow) {
         kids.setItem(0, pPageNode);
      } else {
         kids.add(pPageNode);
      }

      pPageNode.setParentNode(pageTree);
      pageTree.setCount(pageTree.getCount() + pPageNode.getCount());
      return true;
   }

   /**
    * Does nothing unless mergedFieldsRef is set. That reference holds a source-numbered reference
    * and is shifted in place here, so this must run exactly once per source, after copyPages. With
    * no destination form reference, the source's form is used as it is. Otherwise the two forms
    * are combined by mergeFormFields.
    */
   private void copyAcroForm(PdfDocument destination, PdfDocument source) throws IOException, PdfException {
      if (this.mergedFieldsRef == null) {
         return;
      }

      this.mergedFieldsRef = this.shiftReference(this.mergedFieldsRef);
      PdfPage3 dst;
      if (this.sourceFieldsRef == null) {
         // iFromSource selects whether mergedFieldsRef points at a catalog whose form is taken, or
         // at the form itself.
         if (this.iFromSource) {
            dst = ((PdfPage4)destination.loadObject(this.mergedFieldsRef, Defaults.PAGE4)).getAcroForm();
            dst.copy();
            destination.flushObject(dst);
         } else {
            dst = (PdfPage3)destination.loadObject(this.mergedFieldsRef, Defaults.ACRO_FORM);
         }
      } else {
         dst = this.mergeFormFields(destination);
      }

      destination.getXrefTable().getDictionary().setAcroForm(dst);
      this.tick(destination);
   }

   /**
    * dFromFirst and iFromSource each select whether their reference names a catalog or a form.
    * Fields are combined first. The remaining form entries the destination lacks are then copied,
    * except FIELDS, which that merge has already handled.
    */
   private PdfPage3 mergeFormFields(PdfDocument destInfo) throws IOException, PdfException {
      PdfPage3 dstForm;
      if (this.dFromFirst) {
         dstForm = ((PdfPage4)destInfo.loadObject(this.sourceFieldsRef, Defaults.PAGE4)).getAcroForm();
         dstForm.copy();
         destInfo.flushObject(dstForm);
         destInfo.getXrefTable().getDictionary().setAcroForm(dstForm);
      } else {
         dstForm = (PdfPage3)destInfo.loadObject(this.sourceFieldsRef, Defaults.ACRO_FORM);
      }

      PdfPage3 srcForm;
      if (this.iFromSource) {
         srcForm = ((PdfPage4)destInfo.loadObject(this.mergedFieldsRef, Defaults.PAGE4)).getAcroForm();
      } else {
         srcForm = (PdfPage3)destInfo.loadObject(this.mergedFieldsRef, Defaults.ACRO_FORM);
      }

      this.mergeFieldArrays(dstForm.getKids(), srcForm.getKids(), destInfo);
      List exclude = new ArrayList();
      exclude.add(PdfNames.FIELDS);
      this.copyDictionaryEntriesExcept(dstForm, srcForm, exclude);
      PdfDictionary4 dstObj = dstForm.getResources();
      PdfDictionary4 srcObj = srcForm.getResources();
      // When the source form has resources, its FONT dictionary is shared whole if the destination
      // has none. Otherwise only the fonts the destination lacks are added.
      if (srcObj != null) {
         PdfDictionary4 dstDr = (PdfDictionary4)dstObj.getObject(PdfNames.FONT);
         PdfDictionary4 srcDr = (PdfDictionary4)srcObj.getObject(PdfNames.FONT);
         if (dstDr == null)
            dstObj.put(PdfNames.FONT, srcDr);
         else if (srcDr != null)
            this.copyDictionaryEntries(dstDr, srcDr);
      }

      return dstForm;
   }

   /**
    * targetFieldsRef is shifted in place like mergedFieldsRef and then loaded as the source
    * outline. If the destination catalog already has one, the source's top-level items are added
    * to it. Otherwise the source's outline is set on the catalog.
    */
   private void copyOutlines(PdfDocument destInfo, PdfDocument sourceInfo) throws IOException, PdfException {
      if (this.targetFieldsRef == null) {
         return;
      }

      this.targetFieldsRef = this.shiftReference(this.targetFieldsRef);
      PdfValue item = destInfo.loadObject(this.targetFieldsRef, Defaults.OUTLINES);
      ContentBuilder oldItem = (ContentBuilder)item;
      PdfPage4 dCatalog = destInfo.getXrefTable().getDictionary();
      if (dCatalog.getFilter() != null) {
         ContentBuilder outlines = destInfo.getXrefTable().getDictionary().getFilter();
         // the source's top-level items follow the destination's
         for (Dictionary next, top = oldItem.getRoot(); top != null; top = next) {
            // The sibling is read before addChild so the walk does not depend on links that
            // addChild may change.
            next = top.getNextSibling();
            outlines.addChild(top, false);
         }
         return;
      }

      dCatalog = destInfo.getXrefTable().getDictionary();
      dCatalog.setFilter(oldItem);
   }

   private void copyCatalogEntries(PdfDocument destInfo, PdfDocument sourceInfo) throws IOException, PdfException {
      // The source catalog's copy is found in the destination at its shifted number.
      PdfPage4 srcCatalog = (PdfPage4)this.fetchObject(destInfo, sourceInfo.getXrefTable().getDictionary().getReference(), Defaults.PAGE4);
      PdfPage4 dstCatalog = destInfo.getXrefTable().getDictionary();
      List exclude = new ArrayList();
      // These two keys are left out because copyOutlines and copyAcroForm, which run earlier, have
      // already handled them.
      exclude.add(PdfNames.OUTLINES);
      exclude.add(PdfNames.ACRO_FORM);
      this.copyDictionaryEntriesExcept(dstCatalog, srcCatalog, exclude);
   }

   // Decodes the XOR-masked message table.
   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      // Each character is XORed with a key chosen by its position modulo 5 from a cycle of five
      // values. Empty entries stay empty.
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            int key;
            switch(i % 5) {
            case 0:
               key = 34;
               break;
            case 1:
               key = 110;
               break;
            case 2:
               key = 106;
               break;
            case 3:
               key = 98;
               break;
            default:
               key = 105;
            }

            chars[i] = (char)(chars[i] ^ key);
         }

         decoded[index] = new String(chars).intern();
      }

      MESSAGES = decoded;
   }
}

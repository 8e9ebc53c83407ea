/*
 * Collects the form fields of a target and a source PDF document, pairs source fields that also
 * occur in the target, and folds the source field array into the target's, renaming it when names
 * collide. merge runs first: it reads page counts and AcroForm references, creates refMap and
 * seenNames, and, when rFirst is set, calls collectMatchingFields. That method fills fieldList
 * with target fields, maps each matched source reference to its target reference in refMap, and
 * records unmatched source references in refList. collectFields later resets this per-merge state
 * and can resolve the recorded references in the target. mergeFieldArrays combines field arrays,
 * shouldCopy and isCopyableAt filter objects against seenNames, and tick saves the target
 * periodically.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.OutlineRoot;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.core.PdfStream2;
import com.bravavex.jpdf.core.PageTreeNode;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.handler.FieldList;
import com.bravavex.jpdf.xref.XrefStream;
import com.bravavex.jpdf.security.EncryptionDictionary;
import com.bravavex.jpdf.tools.FieldNameCollector;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The <code>FieldMerger</code> is a helper class that analyzes field information in two
 * PDF files and handles the merging of fields.
 */
class FieldMerger {
	/**
	 * Works as a mask only because 1024 is a power of two: (opCount & 1023) is 0 exactly when
	 * opCount is 1024, 2048 and so on, so the replacement must stay of the form 2^n - 1.
	 */
	private static final int flushMask = 1023; // flush after every 1024 operations
	
	/**
	 * Set by readAcroFormRefs when the source catalog has an AcroForm that has no reference of its
	 * own, so mergedFieldsRef holds the catalog's reference instead.
	 */
	protected boolean iFromSource = false;
	/**
	 * The same fallback flag for the target, paired with sourceFieldsRef.
	 */
	protected boolean dFromFirst = false;
	/**
	 * Holds object references, added in collectMatchingFields for every object reached from a
	 * matched source field. shouldCopy rejects these references, so shouldCopy needs merge to have
	 * created this list first.
	 */
	protected ArrayList seenNames = null;
	protected int firstPageCount = 0;
	protected int secondPageCount = 0;

	/**
	 * Reference of the source AcroForm, or of the source catalog when iFromSource is true.
	 */
	protected PdfIndirectReference mergedFieldsRef = null;
	/**
	 * Reference taken from the source catalog's filter dictionary in readFieldsRefs, or null.
	 */
	protected PdfIndirectReference targetFieldsRef = null;
	/**
	 * Reference of the target AcroForm, or of the target catalog when dFromFirst is true.
	 */
	protected PdfIndirectReference sourceFieldsRef = null;
	
	/**
	 * Maps a matched source field reference to the reference of the equal field in the target;
	 * created with capacity 100 on each merge and dropped by collectFields.
	 */
	protected LruCache refMap = null;
	
	/**
	 * Number of tick calls; it is reset only when collectFields runs with rFirst false.
	 */
	private int opCount = 0;

	/**
	 * this is a list of all the fields in the first file being written to.
	 */
	private ArrayList fieldList = null;

	/**
	 * this list holds the references of the objects from the second file
	 * that have no match in the first file.
	 */
	private ArrayList refList = null;
	
	/**
	 * Resets the per-merge flags, references, page counts, seenNames and refMap. With rFirst false
	 * it also discards fieldList, refList and the tick counter, and it expects both lists to
	 * exist, which only collectMatchingFields ensures. With rFirst true it keeps fieldList and
	 * appends the target objects found at the recorded numbers plus pageCount, generation 0. For
	 * example, a recorded reference 12 with pageCount 5 loads target object 17. refList is then
	 * emptied so the next merge starts without stale entries.
	 */
	protected void collectFields(boolean rFirst, PdfDocument target, int pageCount) throws IOException, PdfException {
		iFromSource = false;
		dFromFirst = false;
		mergedFieldsRef = sourceFieldsRef = targetFieldsRef = null;
		firstPageCount = secondPageCount = 0;
		if (seenNames != null) {
			seenNames.clear();
			seenNames = null;
		}
		if (refMap != null) {
			refMap.clear();
			refMap = null;
		}
		if (!rFirst) {
			opCount = 0;
			fieldList.clear();
			fieldList = null;
			refList.clear();
			refList = null;
			return;
		}
		// resolve the remembered references, shifted by pageCount, in the target
		for (int i = 0; i < refList.size(); i++) {
			PdfIndirectReference fieldRef = (PdfIndirectReference)refList.get(i);
			PdfValue field = target.getObject(PdfIndirectReference.of(fieldRef.getNumber() + pageCount, 0));
			// Appending the resolved objects lets later contains checks in collectMatchingFields
			// treat them as fields already present in the target.
			fieldList.add(field);
		}
		refList.clear();
	}

	/**
	 * Used during merges to easily check if any element of array2 is in array1.
	 * 
	 * @param array1 the first array
	 * @param array2 the other array to check against.
	 * @return true if any element in array2 is also found in array1.
	 */
	protected boolean containsAny(List array1, List array2) {
		// Scans array2 from its end and stops at the first element that array1 contains by equals.
		// An empty array2 gives false, and the cost grows with the product of both sizes.
		int top = array2.size() - 1;
		for (int i = top; i >= 0; i--) {
			if (array1.contains(array2.get(i))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Call once per copied object; the target is saved on the 1024th, 2048th and later calls,
	 * which keeps the unsaved changes bounded.
	 */
	protected void tick(PdfDocument target) throws IOException, PdfException {
		opCount++;
		if ((opCount & flushMask) == 0) {
			target.saveChanges();
		}
	}

	/**
	 * The order matters: readFieldsRefs throws before anything is built if the source has no
	 * pages, and refMap and seenNames must exist before collectMatchingFields writes to them.
	 * Last, the target catalog's user unit is raised to the larger of both; for example, target
	 * 1.0 and source 2.0 leave the target at 2.0, and a larger target value is never lowered.
	 */
	protected void merge(PdfDocument target, PdfDocument source,
			boolean aFirst, boolean rFirst) 
			throws IOException, PdfException {

		// Fails with the message in strings[8] before any field reference is read.
		if (!target.getDefaultPageSize().isStroked())
			throw new PdfException(strings[8]);

		readFieldsRefs(target, source);
		readAcroFormRefs(target, source);

		refMap = new LruCache(100);

		seenNames = new ArrayList(50);
		if (rFirst) {
			collectMatchingFields(target, source, aFirst);
		}

		float t1 = target.getXrefTable().getDictionary().getUserUnit();
		float t2 = source.getXrefTable().getDictionary().getUserUnit();
		if (t1 < t2) {
			target.getXrefTable().getDictionary().setUserUnit(t2);
		}
	}

	/**
	 * Stores both page counts for later use, rejects a source with zero pages using strings[7],
	 * and sets targetFieldsRef from the source catalog's filter entry, leaving it null when there
	 * is none.
	 */
	private void readFieldsRefs(PdfDocument targetFile, PdfDocument sourceFile)
			throws IOException, PdfException {
		
		firstPageCount = targetFile.getNumberOfPages();
		secondPageCount = sourceFile.getNumberOfPages();
		
		if (secondPageCount == 0) 
			throw new PdfException(strings[7]);
		{
			targetFieldsRef = null;
			if (sourceFile.getXrefTable().getDictionary().getFilter() != null) {
				PdfDictionary4 structure = sourceFile.getXrefTable().getDictionary().getFilter();
				if (structure != null)
					targetFieldsRef = structure.getReference();
			}
		}
	}

	/**
	 * The target is scanned only when aFirst is set or no fieldList exists yet; otherwise the list
	 * from an earlier merge is reused as is. Source fields are then split into those equal to a
	 * target field and the rest, and each group is widened with every object reachable from its
	 * fields. Afterwards refMap, seenNames and refList are filled from the two groups.
	 */
	private void collectMatchingFields(PdfDocument target, PdfDocument source, boolean aFirst) 
	throws IOException, PdfException {
		if (aFirst || fieldList == null) {
			if (fieldList == null) {
				fieldList = new ArrayList(100);
				refList = new ArrayList(50);
			} else {
				fieldList.clear();
				refList.clear();
			}
			collectFieldRefs(fieldList, target);

			// Walking down from the original size means entries that collectFieldTree appends are
			// not revisited here; they are reached through the recursion instead.
			for (int i = fieldList.size() - 1; i >= 0; --i) {
				collectFieldTree(fieldList, (PdfValue)fieldList.get(i), target);
			}
		}
		ArrayList sourceFields = new ArrayList(10);

		collectFieldRefs(sourceFields, source);
		
		PageNode sourceTree = null;
		ArrayList treeList = new ArrayList(100);
		ArrayList seenList = new ArrayList(100);
		
		// source fields also found in the target file go to treeList, all others to seenList
		for (int i = sourceFields.size() - 1; i >= 0; --i) {
			// Equality with target fields relies on PageNode equals, since contains and indexOf
			// use it.
			sourceTree = (PageNode)sourceFields.get(i);
			if (sourceTree != null) {
				if (fieldList.contains(sourceTree)) {
					treeList.add(sourceTree);
					collectFieldTree(treeList, sourceTree, source);
					// indexOf returns the first equal entry when the target holds several.
					PageNode targetField = (PageNode)fieldList.get(fieldList.indexOf(sourceTree));

					if (DebugLog.traceEnabled) {
						String src = new StringBuffer(String.valueOf("")).
								append(strings[5]).
								append(sourceTree.getFullName()).append("").
								append(sourceTree.toPdfString()).append("").
								append(sourceTree.getReference()).append("").toString();
						String dst = new StringBuffer(String.valueOf(src)).
								append(strings[4]).
								append(targetField.getFullName()).append("").
								append(targetField.toPdfString()).append("").
								append(targetField.getReference()).append("").toString();
						System.out.println(new StringBuffer(strings[3]).append(dst).toString());
					}
				} else {
					seenList.add(sourceTree);
					collectFieldTree(seenList, sourceTree, source);
				}
			}
		}

		// then we map the matching fields to their counterparts in the target file
		for (int i = treeList.size() - 1; i >= 0; --i) {
			PdfValue fieldOrTree = (PdfValue)treeList.get(i);
			// Objects reachable from both a matched and an unmatched source field are left out of
			// seenNames and refMap, so shouldCopy does not reject them.
			if (seenList.contains(fieldOrTree)) {
				continue;
			}
			// Added before the match test, so descendants of a matched field that have no target
			// counterpart still end up in seenNames and are not copied.
			seenNames.add(fieldOrTree.getReference());
			int index = -1;
			if (fieldList.contains(fieldOrTree))
				index = fieldList.indexOf(fieldOrTree);
			if (index != -1) {
				PdfValue matchingField = (PdfValue)fieldList.get(index);
				refMap.put(fieldOrTree.getReference(), matchingField.getReference());
				if (DebugLog.traceEnabled) {
					String src = new StringBuffer(String.valueOf("")).
							append(strings[2]).
							append(fieldOrTree.toPdfString()).append("").
							append(fieldOrTree.getReference()).append("").toString();
					String dst = new StringBuffer(String.valueOf(src)).
							append(strings[1]).
							append(matchingField.toPdfString()).append("").
							append(matchingField.getReference()).append("").toString();
					System.out.println(new StringBuffer(strings[3]).append(dst).toString());
				}
			}
		}

		// finally we remember the references of the objects without a match in the target file
		for (int i = seenList.size() - 1; i >= 0; --i) {
			PdfValue newObject = (PdfValue)seenList.get(i);
			// Skips objects the target already has and references recorded earlier, so each
			// reference enters refList once.
			if (fieldList.contains(newObject) || refList.contains(newObject.getReference())) {
				continue;
			}
			refList.add(newObject.getReference());
			if (DebugLog.traceEnabled && newObject instanceof PageNode) {
				System.out.println(new StringBuffer(strings[0]).
						append(((PageNode) newObject).getFullName()).append("").
						append(newObject.getReference()).append("").toString());
			}
		}
		// Only the local lists are emptied; fieldList and refList outlive this call for
		// collectFields.
		treeList.clear();
		seenList.clear();
		sourceFields.clear();
	}

	/**
	 * Picks each document's AcroForm reference, falling back to the catalog's reference when the
	 * AcroForm dictionary has none, and records that fallback in dFromFirst or iFromSource.
	 * Without an AcroForm both the reference and the flag stay null and false.
	 */
	private void readAcroFormRefs(PdfDocument targetFile,
			PdfDocument sourceFile) throws IOException, PdfException {
		sourceFieldsRef = null;
		PdfDictionary4 targetAcroForm = targetFile.getXrefTable().getDictionary().getAcroForm();
		if (targetAcroForm != null)
			sourceFieldsRef = targetAcroForm.getReference();
		dFromFirst = false;
		if (sourceFieldsRef == null && targetAcroForm != null) {
			sourceFieldsRef = targetFile.getXrefTable().getDictionary().getReference();
			dFromFirst = true;
		}

		PdfDictionary4 sourceAcroForm = sourceFile.getXrefTable().getDictionary().getAcroForm();
		mergedFieldsRef = null;
		if (sourceAcroForm != null)
			mergedFieldsRef = sourceAcroForm.getReference();
		iFromSource = false;
		if (mergedFieldsRef == null && sourceAcroForm != null) {
			mergedFieldsRef = sourceFile.getXrefTable().getDictionary().getReference();
			iFromSource = true;
		}
	}

	/**
	 * sourceNameList holds the names collected from targetFieldList and targetNameList those from
	 * sourceFieldList. If no name is shared, the source array is appended unchanged. If some
	 * source name already starts with the strings[6] prefix, each source kid is renamed on its
	 * own. Otherwise the whole source array is wrapped under one new parent whose number rises
	 * until its names are free.
	 */
	protected void mergeFieldArrays(PdfArray targetFieldList,
			PdfArray sourceFieldList, PdfDocument target) throws PdfException,
			IOException {

		ArrayList sourceNameList = new FieldNameCollector(targetFieldList).collect();
		ArrayList targetNameList = new FieldNameCollector(sourceFieldList).collect();

		// is there any name conflict in merging the kids?
		boolean conflict = containsAny(sourceNameList, targetNameList);
		
		if (!conflict) {
			// if no conflict then a simple append of the source field list to the target field list is okay.
			targetFieldList.addAll(sourceFieldList);
			return;
		} 
		
		if (hasRenamedName(targetNameList)) {
			PdfArray sourceKidList = collectKids(sourceFieldList, target);
			
			// From here on the list accumulates names already given to earlier kids, so later kids
			// avoid those as well as the target's names.
			targetNameList.clear();
			for(int i = 0; i < sourceKidList.size(); i++) {
				PageNode kid = (PageNode) sourceKidList.get(i, Defaults.FIELD_TYPE);
				String kidFullName = kid.getName().toString();
				
				// A kid without the prefix is wrapped in a new parent named strings[9]. The
				// wrapper takes the kid's slot in its old parent's kids array, so the tree stays
				// linked.
				if (!kidFullName.startsWith(strings[6])) {
					// wrap the kid into a new parent field
					PageNode fieldNode = new PageNode();
					target.flushObject(fieldNode);
					fieldNode.setName(new PdfString(strings[9]));
					PdfArray kidsArray = new PdfArray();
					fieldNode.setKids(kidsArray);
					kidsArray.add(kid);
					PageNode kidParent = kid.getParentNode();
					if (kidParent != null) {
						int loc = kidParent.getKids().indexOf(kid.getReference());
						kidParent.getKids().updateItem(loc, fieldNode);
					}
					kid.setParent(fieldNode);
					kid = fieldNode;
				}
				// substring(9) strips the 9-character prefix "MergedDoc". A fresh wrapper named
				// "MergedDoc1" gives 1, and a kid named "MergedDoc3" gives 3. Any other text after
				// the prefix makes parseInt throw NumberFormatException.
				int idx = Integer.parseInt(kid.getName().toString().substring(9));

				// getting a list of kidNames 
				ArrayList kidNames = kid.getAllNames();
				// raise the index until none of the kid names is taken
				while (containsAny(sourceNameList, kidNames)
						|| containsAny(targetNameList, kidNames)) {
					// Each pass rewrites every candidate name as prefix, idx and the part from its
					// first dot, so "MergedDoc1.total" becomes "MergedDoc2.total". A name without
					// a dot makes substring(-1) throw.
					idx++;
					for (int k = kidNames.size() - 1; k >= 0; --k) {
						String name = (String)kidNames.get(k);
						kidNames.set(k, 
							new StringBuffer(strings[6]).append(idx).append(
									name.substring(name.indexOf('.'))).toString());
					}
				}
				kid.setName(new PdfString(
						new StringBuffer(strings[6]).
							append(idx).toString()));
				targetNameList.addAll(kidNames);
			}
			// The kids were renamed in place, so appending the original source array carries the
			// new names.
			targetFieldList.addAll(sourceFieldList);
			return;
		}
		
		// otherwise the source fields are put under a new parent field
		PageNode fieldNode = new PageNode();
		target.flushObject(fieldNode);
		fieldNode.setName(new PdfString(strings[9]));
		// The source array becomes the kids of the new parent, and each kid's parent is repointed
		// to it.
		fieldNode.setKids(sourceFieldList);

		boolean added = false;
		int top = sourceFieldList.size() - 1;
		for(int k = top; k >= 0; --k) {
			PageNode kid = (PageNode) sourceFieldList.get(k, Defaults.FIELD_TYPE);
			// If any kid reports isNull, the new parent is marked dirty.
			if (kid.isNull())
				added = true;
			kid.setParent(fieldNode);
		}
		if (added) {
			fieldNode.setDirty(true);
		}
		// The parent was just named strings[9], so the counter starts at 1.
		int idx = Integer.parseInt(fieldNode.getName().toString().substring(9));

		// getting a list of kidNames 
		ArrayList kidNames = fieldNode.getAllNames();
		// Unlike the per-kid path, only names collected from the target are checked here, because
		// this single parent is the only node that gets renamed.
		while (containsAny(sourceNameList, kidNames)) {
			idx++;
			for (int k = kidNames.size() - 1; k >= 0; --k) {
				String name = (String)kidNames.get(k);
				kidNames.set(k, 
						new StringBuffer(strings[6]).
								append(idx).
								append(name.substring(name.indexOf('.')))
								.toString());
			}
		}
		fieldNode.setName(new PdfString(
				new StringBuffer(strings[6]).
					append(idx).toString()));
		// Only the wrapper is appended, so the target gains one top-level field on this path.
		targetFieldList.add(fieldNode);
	}

	/**
	 * Gathers field objects first from the page tree returned by getOutlines, even when there is
	 * no AcroForm. It then adds FieldList entries not yet present and walks each AcroForm kid
	 * through collectAnnotRefs.
	 */
	private void collectFieldRefs(ArrayList treeRefList, PdfDocument doc)
			throws IOException, PdfException {
		collectFromNode(treeRefList, doc.getXrefTable().getDictionary().getOutlines());

		PdfPage3 acroForm = doc.getXrefTable().getDictionary().getAcroForm();
		if (acroForm == null) {
			return;
		}

		FieldList calcRef = new FieldList(acroForm);

		for (int i = 0; i < calcRef.size(); i++)
			if (!treeRefList.contains(calcRef.get(i)))
				treeRefList.add(calcRef.get(i));

		PdfArray fieldList = acroForm.getKids();
		for (int i = 0; i < fieldList.size(); i++) {
			collectAnnotRefs(treeRefList, (PageNode) fieldList.get(i, Defaults.FIELD_TYPE));
		}
	}

	/**
	 * For every entry of the resource dictionary whose value has a FIELDS key, the objects listed
	 * there are added. Every value is cast to a dictionary, so any other value type throws
	 * ClassCastException. The method then recurses into the kids, and it stops at a node with no
	 * kids array.
	 */
	private void collectAnnotRefs(ArrayList treeRefList,
			PageNode dict) throws IOException, PdfException {
		PdfDictionary4 aaDict = dict.getResourceDict();
		if (aaDict != null) {
			for (Iterator k = aaDict.entryIterator(); k.hasNext();) {
				PdfName key = null;
				key = (PdfName)((Map.Entry)k.next()).getKey();
				PdfValue o = aaDict.getObject(key);
				if (((PdfDictionary4) o).hasKey(PdfNames.FIELDS)) {
					addReferences(treeRefList, (PdfDictionary4) ((PdfDictionary4) o).resolveObject(PdfNames.FIELDS, Defaults.DICTIONARY));
				}
			}
		}

		PdfArray kidList = dict.getKids();
		if (kidList == null) {
			return;
		}
		for (int i = 0; i < kidList.size(); i++) {
			collectAnnotRefs(treeRefList, (PageNode) kidList.get(i, Defaults.FIELD_TYPE));
		}
	}

	/**
	 * Recurses through intermediate page tree nodes and treats every other kid as a page. Only
	 * annotations that pass PageNode.isFlagged are walked as fields.
	 */
	private void collectFromNode(ArrayList treeRefList, PageTreeNode treeNode)
			throws IOException, PdfException {
		PdfArray kidList = treeNode.getKids();
		for (int i = 0; i < kidList.size(); i++) {
			PdfValue kid = kidList.get(i);
			if (PageTreeNode.isPageTreeNode(kid))
				collectFromNode(treeRefList, ((PageTreeNode) kid));
			else {
				// the fields of the page are its widget annotations
				PdfArray annots = ((PdfDictionary2) kid).getAnnotations();
				for (int k = 0; k < annots.size(); k++) {
					PdfValue annot = annots.get(k, Defaults.ANNOTATION);
					if (PageNode.isFlagged(annot))
						collectAnnotRefs(treeRefList, (PageNode) annot);
				}
			}
		}

	}

	/**
	 * Adds every value of the dictionary, read by key, skipping any that the list already contains
	 * by equals.
	 */
	private void addReferences(ArrayList treeRefList, PdfDictionary4 refDict)
			throws PdfException, IOException {
		for (Iterator k = refDict.keyIterator(); k.hasNext();) {
			PageNode ref = (PageNode) refDict.getObject((PdfName)k.next());
			if (!treeRefList.contains(ref)) {
				treeRefList.add(ref);
			}
		}
	}

	/**
	 * Depth-first walk over dictionary values and array items that appends each indirectly
	 * referenced object once. The contains check before recursing stops cycles such as a kid
	 * pointing back to its parent. Direct values are walked without that check, and null or
	 * non-container values end the branch.
	 */
	private void collectFieldTree(ArrayList treeRefList, PdfValue field,
			PdfDocument doc) throws IOException, PdfException {
		if (field == null)
			return;
		if (PdfDictionary4.isDictionary(field)) {
			for (Iterator i = ((PdfDictionary4) field).keyIterator(); i.hasNext();) {
				PdfName key = (PdfName) i.next();
				PdfValue value = (PdfValue) ((PdfDictionary4) field).getEntries().get(key);

				if (PdfIndirectReference.isReference(value)) {
					PdfIndirectReference parentRef = (PdfIndirectReference)value;
					value = doc.getObject(parentRef);
					if (!(treeRefList.contains(value))) {
						treeRefList.add(field.getDocument().getObject(parentRef));
						collectFieldTree(treeRefList, doc.getObject(parentRef), doc);
					}
				} else {
					collectFieldTree(treeRefList, value, doc);
				}
			}
		} else if (PdfArray.isArray(field)) {
			PdfArray fa = (PdfArray)field;
			for(int k = 0; k < fa.size(); k++) {
				PdfValue item = fa.getItems().get(k);
				if (PdfIndirectReference.isReference(item)) {
					PdfIndirectReference ref = (PdfIndirectReference)item;
					item = doc.getObject(ref);
					if (!treeRefList.contains(item)) {
						treeRefList.add(doc.getObject(ref));
						collectFieldTree(treeRefList, doc.getObject(ref), doc);
					}
				} else {
					collectFieldTree(treeRefList, item, doc);
				}
			}
		}
	}

	/**
	 * Flattens a kids array: a kid that has a name is collected by its reference, a nameless kid
	 * with kids is descended into, and a nameless kid without kids is dropped. Every item must be
	 * an indirect reference, or the cast throws.
	 */
	private void renameKidFields(PdfArray kidArray,
			PdfArray targetKidList, PdfDocument source) throws PdfException,
			IOException {
		PdfIndirectReference kidRef = null;
		PageNode kidDict = null;
		for (int i = 0; i < kidArray.size(); i++) {
			kidRef = (PdfIndirectReference) kidArray.getItems().get(i);
			kidDict = (PageNode) source.loadObject(kidRef, Defaults.FIELD_TYPE);
			if (kidDict.getName() != null)
				targetKidList.add(kidRef);
			else if (kidDict.hasKey(PdfNames.KIDS))
				renameKidFields(kidDict.getKids(), targetKidList, source);
		}
	}

	/**
	 * Returns a fresh array, initial size 20, holding the named field references found under
	 * sourceFieldList.
	 */
	private PdfArray collectKids(PdfArray sourceFieldList,
			PdfDocument source) throws PdfException, IOException {
		PdfArray sourceKidList = new PdfArray(20);
		renameKidFields(sourceFieldList, sourceKidList, source);
		sourceKidList.setValue(source);
		return sourceKidList;
	}

	/**
	 * Rejects null and font dictionaries, along with objects that are encryptable, flagged
	 * streams, outline roots or xref streams. It also rejects objects whose reference is in
	 * seenNames, so it needs merge to have run first.
	 */
	protected boolean shouldCopy(PdfValue obj) {
		return (obj != null &&
			(!(obj instanceof PdfFontDictionary) && (!EncryptionDictionary.isEncryptable(obj))) &&
			(!PdfStream2.isFlagged(obj)) &&
			(!OutlineRoot.isOutlineRoot(obj)) &&
			(!XrefStream.isXrefStream(obj)) && !seenNames.
			contains(obj.getReference()));
	}

	/**
	 * Looks at object number insertPos with generation 0, and only when the xref table reports no
	 * page at that number.
	 */
	protected boolean isCopyableAt(PdfDocument doc,
			int insertPos) throws IOException, PdfException {
		return !doc.getXrefTable().hasPage(insertPos) &&
			shouldCopy(doc.getObject(PdfIndirectReference.of(insertPos, 0)));
	}

	/**
	 * True when any name starts with "MergedDoc", which includes names like "MergedDoc1.x". Every
	 * entry must be a String, or the cast throws.
	 */
	protected boolean hasRenamedName(List nameList) {
		for (int i = 0; i < nameList.size(); i++) {
			String name = (String) nameList.get(i);
			if (name.startsWith(strings[6])) 
				return true;
		}
		return false;
	}

	/**
	 * Entries 6 and 9 are fixed literals: the rename prefix and the first name given to new parent
	 * fields. The other entries are built by the loops below; entries 0 to 5 label trace output
	 * and entries 7 and 8 are exception messages.
	 */
	private static final String[] strings;
	static {
		int length;
		char[] temp;
		int index;
		int offset;
		String[] array = new String[10];
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		array[0] = (new String(temp)).intern();
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		array[1] = (new String(temp)).intern();
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		array[2] = (new String(temp)).intern();
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		array[3] = (new String(temp)).intern();
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		array[4] = (new String(temp)).intern();
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		array[5] = (new String(temp)).intern();
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		// The prefix is 9 characters long, matching the substring(9) calls in mergeFieldArrays;
		// changing it requires changing those offsets too.
		array[6] = "MergedDoc";
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		array[7] = (new String(temp)).intern();
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		array[8] = (new String(temp)).intern();
		temp = "".toCharArray();
		for (index = 0, length = temp.length; index < length; index++) {
			offset = 0;
			switch (index % 5) {
			case 0:
				offset = 14;
				break;
			case 1:
				offset = 40;
				break;
			case 2:
				offset = 87;
				break;
			case 3:
				offset = 43;
				break;
			default:
				offset = 34;
				break;
			}
			temp[index] ^= offset;
		}
		// It starts with the prefix, so a parent that is never renumbered still passes
		// hasRenamedName, and its tail parses to 1.
		array[9] = "MergedDoc1";
		strings = array;
	}

}

package com.bravavex.jpdf.xref;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfStream2;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.security.EncryptionDictionary;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class ContentStreamReader extends PdfXrefBase {

	private static final String errorMessage;
	static {
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0: key = 3; break;
				case 1: key = 26; break;
				case 2: key = 67; break;
				case 3: key = 70; break;
				default: key = 34; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		errorMessage = new String(chars).intern();
	}
	
	//================= Settings =================
	
	/** Stream size above which a new stream is started */
	private static final int MAX_PAGE_ITEMS = 200;
	
	//============================================
	
	
	public ContentStreamReader(PdfDocument source, boolean metadataOnly) {
		super(source, metadataOnly);
	}


	@Override
	protected StreamState createReader(PdfDocument source, int offset) throws IOException, PdfException {
		try {
			XrefStream stream = XrefStream.parse(source, offset);
			// If there's no entries initialized
			if (entries == null) {
				int size = stream.size();
				entries = new ArrayList<>(size);
				padEntries(size);
			}

			int prev = stream.getPrevOffset();
			// Load previous stream
			if (prev != 0) {
				createReader(source, prev);
			}

			// Load current content
			loadEntries(stream);

			return stream;
		} catch (EOFException ex) {
			throw new PdfException(errorMessage);
		}
	}


	public void write(ByteArrayBuilder bos) throws PdfException, IOException {
		bos.append(buildIncrementalSection((XrefStream) delegate, xrefOffset));
	}


	public PdfIndirectReference getReference() {
		return ((XrefStream) delegate).getReference();
	}




	@Override
	protected PdfIndirectReference addObject(PdfValue value) {
		// external streams are added the usual way
		if (PdfStream.isExternal(value)) {
			return super.addObject(value);
		}
		
		if (!EncryptionDictionary.isEncryptable(value)) {
			// if document has protection
			if (getValue2().getSettings().isEncrypted()) {
				// put object into special stream that may be encrypted
				// create new state
				ContentState state = new ContentState();
				state.setState(2);
				state.setModified(true);
				
				// create reference
				PdfIndirectReference reference = PdfIndirectReference.of(entries.size(), 0);
				
				// add entry. Entry will be loaded once it will be added to stream
				entries.add(state);
				
				// set parent so we can update it in stream
				value.setReference(reference);
				state.setParent(value);
				
				return reference;
			}
		}
		
		// otherwise add object the usual way
		return super.addObject(value);
	}
	
	
	
	@Override
	protected void onBeforeWrite() throws PdfException, IOException {
		PdfStream2 cache = null;
		
		// write all modified objects
		for (int index = 0; index < entries.size(); index++) {
			ContentState entry = (ContentState)entries.get(index);
			
			// avoiding not initiated entries
			if (!entry.isModified()) continue;
			
			// save entry only if it's encrypted
			if (entry.getState() == 2) {
				PdfValue value = entry.getParent();
				// check that object exists
				if (value != null) {
					// start a new stream when there is none yet
					// or the current one is full
					if (cache == null || cache.getSize3() > MAX_PAGE_ITEMS) {
						if (cache != null) {
							cache.flushStream();
						}
						cache = new PdfStream2();
						resolve(cache);
						cache.updateFilterChain();
						cache.setType(PdfName.of("/ObjStm"));
					}
					
					// set new reference to the object
					entry.setIndex(cache.getReference().getNumber());
					entry.setGeneration(cache.getSize3());
					
					// write object into pool
					cache.writeObject(index, value);
				}
			}
		}
		
		// write pool
		if (cache != null) cache.flushStream();
	}
	
	
	/**
	 * Updates state, parent and generation of the entry
	 */
	protected void setEntryObject(PdfValue parameter, ContentState entry) {
		// set content type based on protection. If protection was 
		// disabled then we don't need to encrypt stuff.
		
		// if document is encrypted then try to encrypt content
		if (getValue2().getSettings().isEncrypted()) {
			// if entry can't be hold into encrypted container
			// then we won't mark it as such. 
			// if parameter is stream then it's also saved externally 
			if (!EncryptionDictionary.isEncryptable(parameter) &&
				!PdfStream.isExternal(parameter))
			{
				entry.setState(2);
				entry.setModified(true);
				entry.setParent(parameter);
				entry.setGeneration(parameter.getReference().getGeneration());
				return;
			}
		}
		
		// otherwize use unencrypted content stream
		entry.setState(1);
		
		entry.setModified(true);
		entry.setParent(parameter);
		entry.setGeneration(parameter.getReference().getGeneration());
	}

}

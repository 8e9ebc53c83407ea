/*
 * Walks a PDF object graph to decrypt or encrypt it with one key per indirect object, leaving the
 * cipher work to subclass hooks. decrypt and encrypt first filter out values that need no work and
 * require the rest to be indirect. They then ask keyProvider for a key built from the object's
 * reference and recurse through dictionaries, arrays and strings. Decryption returns a new tree
 * built from dictionary copies and rebuilt arrays, while encryption changes the given objects in
 * place. Strings go to decryptStream or encryptStream, and dictionaries that PdfStream.isExternal
 * accepts go to decryptDictionary or encryptDictionary before their entries are walked.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.TextStream;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.layout2.Valued;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfSecurityException;
import com.bravavex.jpdf.util.LruCache;
import com.bravavex.jpdf.xref.StreamState;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

abstract class BaseDecryptor implements SecurityHandler {
    
    /**
     * Document taken from the encryption dictionary at construction.
     */
    protected PdfDocument reader;
    
    protected KeyGenerator keyProvider;
    
    /**
     * Copied from getFontCache() at construction; isEncryptedObject reads it only for text streams
     * and returns its negation, so a true value sends text streams through the hooks.
     */
    protected boolean decryptEnabled;
    
    
    protected int objectCount;
    
    protected int generation;
    
    protected int streamCount;
    
    protected BaseDecryptor() {
        super();
    }
    
    
    public BaseDecryptor(EncryptionDictionary encryptionDictionary) throws PdfException, IOException {
        this(encryptionDictionary, null);
    }
    
    /**
     * keyGenerator supplies the per-object keys that decrypt and encrypt request from an object's
     * reference.
     */
    public BaseDecryptor(EncryptionDictionary encryptionDictionary, KeyGenerator keyGenerator) throws PdfException, IOException {
        this.reader = encryptionDictionary.getDocument();
        this.keyProvider = keyGenerator;
        this.decryptEnabled = encryptionDictionary.getFontCache();
    }

    
    
    /**
     * Subclass hook called by decryptRecursive on a dictionary copy that PdfStream.isExternal
     * accepts; the returned stream replaces that copy, and its entries are the ones decrypted
     * next.
     */
    public abstract PdfStream decryptDictionary(byte[] key, PdfStream dictionary) throws PdfException, IOException;
    
    /**
     * Subclass hook for each value that PdfString.isFlagged accepts; the returned string takes the
     * original's place in the rebuilt tree.
     */
    public abstract PdfString decryptStream(byte[] key, PdfString string) throws PdfException, IOException;
    
    /**
     * Returns obj unchanged when it is neither a dictionary nor a flagged string, or when
     * isEncryptedObject accepts it; otherwise obj must be indirect, because its reference is what
     * the key is generated from, and a direct value raises PdfException.
     */
    public PdfValue decrypt(PdfValue obj) throws PdfException, IOException {
        int vector_0;
        
        boolean build_0 = false;
        
        // With guardFlag nonzero both checking blocks are skipped, so only the dictionary test
        // decides between throwing and decrypting.
        vector_0 = EncryptionDictionary.guardFlag;
        
        build_0 = PdfDictionary4.isDictionary(obj);
        
        if (vector_0 == 0) {
            if (!build_0) {
                if (!PdfString.isFlagged(obj)) {
                    return obj;
                }
            }
            
            // Only dictionaries and flagged strings reach this point; a true result exempts them
            // from decryption.
            build_0 = isEncryptedObject(obj);
        }
        
        if (vector_0 == 0) {
            if (build_0) {
                return obj;
            }
            
            build_0 = obj.isIndirect();
        }
        
        if (!build_0) {
            throw new PdfException(errorMessage);
        }
        
        // The whole tree below obj uses this single key, generated once from obj's reference.
        return decryptRecursive(obj, keyProvider.generateKey(obj.getReference()));
    }
    
    
    /**
     * Encryption counterpart of decryptDictionary; it returns nothing, so its effect must land on
     * the stream passed in.
     */
    public abstract void encryptDictionary(byte[] key, PdfStream dictionary) throws PdfException, IOException;
    
    public abstract void encryptStream(byte[] key, PdfString string) throws PdfException, IOException;
    
    /**
     * Same filtering as decrypt, but the tree is changed in place and nothing is returned; exempt
     * or plain values simply return.
     */
    public void encrypt(PdfValue obj) throws PdfException, IOException {
        int vector_0;
        
        boolean build_0 = false;
        
        vector_0 = EncryptionDictionary.guardFlag;
        
        build_0 = PdfDictionary4.isDictionary(obj);
        
        if (vector_0 == 0) {
            if (!build_0) {
                if (!PdfString.isFlagged(obj)) {
                    return;
                }
            }
            
            build_0 = isEncryptedObject(obj);
        }
        
        if (vector_0 == 0) {
            if (build_0) {
                return;
            }
            
            build_0 = obj.isIndirect();
        }
        
        if (!build_0) {
            throw new PdfException(errorMessage);
        }
        
        encryptRecursive(obj, keyProvider.generateKey(obj.getReference()));
    }

    
    /**
     * Returns true for values that decrypt and encrypt leave alone: a StreamState, anything
     * EncryptionDictionary.isEncryptable or PdfPage4.isPageType accepts, and text streams while
     * decryptEnabled is false. With guardFlag nonzero it returns the text-stream test alone.
     */
    public final boolean isEncryptedObject(PdfValue obj) {
        int vector_;
        
        boolean return_ = true;
        
        vector_ = EncryptionDictionary.guardFlag;
        
        return_ = TextStream.isTextStreamType(obj);
        
        if (vector_ == 0) {
            if (return_) {
                // Text streams are decided by the flag alone and never reach the later tests.
                return_ = decryptEnabled == false;
                return return_;
            }
            
            return_ = obj instanceof StreamState;
        }
        
        if (vector_ == 0) {
            if (!return_) {
                return_ = EncryptionDictionary.isEncryptable(obj);
                
                if (!return_) {
                    return_ = PdfPage4.isPageType(obj);
                    
                    if (!return_) {
                        return false;
                    }
                }
            }
            
            return_ = true;
        }
        
        return return_;
    }
    
    
    /**
     * Builds the result instead of changing object: dictionaries go through copy() and arrays are
     * rebuilt item by item. Indirect references are returned as they are rather than followed, so
     * a referenced object is handled by its own decrypt call with its own key.
     */
    private final PdfValue decryptRecursive(PdfValue object, byte[] key) throws PdfException, IOException {
        int vector_;
        
        boolean build_ = false;
        
        vector_ = EncryptionDictionary.guardFlag;
        
        build_ = PdfIndirectReference.isReference(object);
        
        if (vector_ == 0) {
            if (build_) {
                return object;
            }
            
            build_ = PdfString.isFlagged(object);
        }
        
        if (vector_ == 0) {
            if (build_) {
                return decryptStream(key, (PdfString)object);
            }
            
            build_ = PdfDictionary4.isDictionary(object);
        }
        
        if (vector_ == 0) {
            if (build_) {
                PdfDictionary4 dictionary_ = (PdfDictionary4)object.copy();
                
                Iterator iterator_;
                
                Map.Entry entry_;
                
                // For document entries decryptDictionary is never called; only the entry values
                // are walked, and the copy is returned at once.
                if (PdfDocumentEntry.isDocumentEntry(dictionary_)) {
                    iterator_ = dictionary_.entryIterator();
                    
                    // entries under the skipped name are left as they are
                    while (iterator_.hasNext()) {
                        entry_ = (Map.Entry)iterator_.next();
                        
                        if (!PdfNames.skipName.isSameName((PdfName)entry_.getKey())) {
                            entry_.setValue(decryptRecursive((PdfValue)entry_.getValue(), key));
                        }
                    }
                    
                    return dictionary_;
                }
                
                // The stream hook runs before the entry loop, so the entries walked are those of
                // the dictionary it returns.
                if (PdfStream.isExternal(dictionary_)) {
                    dictionary_ = decryptDictionary(key, (PdfStream)dictionary_);
                }
                
                iterator_ = dictionary_.entryIterator();
                
                while (iterator_.hasNext()) {
                    entry_ = (Map.Entry)iterator_.next();
                    
                    // Each entry value is replaced through the map entry, so nested dictionaries
                    // and arrays end up as their rebuilt forms.
                    entry_.setValue(decryptRecursive((PdfValue)entry_.getValue(), key));
                }
                
                return dictionary_;
            }
            
            build_ = PdfArray.isArray(object);
        }
        
        if (build_) {
            PdfArray array_ = (PdfArray)object;
            
            PdfArray newArray_ = new PdfArray();
            
            for (int index_ = 0; index_ < array_.size(); index_++) {
                newArray_.getItems().add(decryptRecursive(array_.getItems().get(index_), key));
            }
            
            // The rebuilt array keeps the original's value and reference, so getReference on the
            // result gives the same reference.
            newArray_.setValue(array_.getValue2());

            newArray_.setReference(array_.getReference());
            
            return newArray_;
        }
        
        // Any other value, including a string that isFlagged rejects, comes back unchanged.
        return object;
    }
    

    
    /**
     * In-place counterpart of decryptRecursive with the same dispatch: references are not
     * followed, document entries skip the stream hook, and nothing is replaced in the tree.
     */
    private final void encryptRecursive(PdfValue object, byte[] key) throws PdfException, IOException {
        int vector_;
        
        boolean build_ = false;
        
        vector_ = EncryptionDictionary.guardFlag;
        
        build_ = PdfIndirectReference.isReference(object);
        
        if (vector_ == 0) {
            if (build_)
                return;
            
            build_ = PdfString.isFlagged(object);
        }
        
        if (vector_ == 0) {
            if (build_) {
                encryptStream(key, (PdfString)object);
                return;
            }
            
            build_ = PdfDictionary4.isDictionary(object);
        }
        
        if (vector_ == 0) {
            if (build_) {
                PdfDictionary4 dictionary_ = (PdfDictionary4)object;
                
                if (PdfDocumentEntry.isDocumentEntry(dictionary_)) {
                    Iterator iterator_ = ((PdfDictionary4)object).entryIterator();
                    
                    Map.Entry entry_;
                    
                    // entries under the skipped name are left as they are
                    while (iterator_.hasNext()) {
                        entry_ = (Map.Entry)iterator_.next();
                        
                        if (!PdfNames.skipName.isSameName((PdfName)entry_.getKey())) {
                            encryptRecursive((PdfValue)entry_.getValue(), key);
                        }
                    }
                    
                    return;
                }
                
                if (PdfStream.isExternal(dictionary_)) {
                    encryptDictionary(key, (PdfStream)dictionary_);
                }
                
                dictionary_ = (PdfDictionary4)object;
                
                // Entries are read from the LruCache behind the dictionary; the hooks return
                // nothing, so no value is written back.
                LruCache cache_ = dictionary_.getEntries();
                
                Iterator keyIterator_ = cache_.keySet().iterator();
                
                while (keyIterator_.hasNext()) {
                    encryptRecursive((PdfValue)cache_.get((PdfName)keyIterator_.next()), key);
                }
                
                return;
            }
            
            build_ = PdfArray.isArray(object);
        }
        
        if (!build_)
            return;

        com.bravavex.dialog.ObjectList array_ = ((PdfArray)object).getItems();
        
        int index_ = array_.size();
        
        // Items are visited from last to first; with three items the indices are 2, 1, 0.
        while (--index_ >= 0) {
            encryptRecursive(array_.get(index_), key);
        }
    }

    /**
     * These abstract members are left to subclasses; none of them is called from this class.
     */
    public abstract void initialize(Valued encrypt, EncryptionDictionary document) throws PdfException, PdfSecurityException, IOException;
    
    public abstract int getVersion();
    
    public abstract int getRevision();
    
    public abstract Flags getKeyProvider() throws PdfException, IOException;
    
    public abstract int getKeyLength();
    
    
    
    /**
     * Message for the PdfException thrown when a value needing work is not indirect; built once in
     * the static block below.
     */
    private static final String errorMessage;
    
    
    static {
        // Each character is XORed with mask(i) for its position, and the result is interned.
        char[] chars = "".toCharArray();
        
        for (int i = 0, size = chars.length; i < size; i++) {
            chars[i] = (char)(chars[i] ^ mask(i));
            }
        errorMessage = new String(chars).intern();
        }
    
    /**
     * Five constants repeat by position: i = 7 gives 7 % 5 = 2 and returns 1, and i = 9 gives 4,
     * falling to the default and returning 5.
     */
    private static int mask(int i) {
        switch (i % 5) {
            case 0: return 60;
            case 1: return 102;
            case 2: return 1;
            case 3: return 109;
            default: return 5;
            }
        }
    }

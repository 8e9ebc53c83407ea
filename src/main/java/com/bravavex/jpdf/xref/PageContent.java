/*
 * Declares a cross-reference source that maps indirect references to objects and to their
 * ContentState entries. It also exposes a security handler, an owning StreamState, a visibility
 * flag and lifecycle calls such as load, flush2 and reset. Because it extends both PdfValue and
 * StreamState, an implementation can be passed wherever either is expected, including as another
 * instance's owner.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.util.OutputBuffer;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.security.SecurityHandler;
import com.bravavex.jpdf.cache.ObjectCache;

import java.io.IOException;

public abstract interface PageContent
  extends PdfValue, StreamState
{
  public abstract OutputBuffer getImageData(boolean flag)
    throws PdfException, IOException;
  
  public abstract boolean isEmpty();
  
  public abstract PdfDocumentEntry[] getLayers()
    throws IOException, PdfException;
  
  public abstract int getCount();
  
  /**
   * getObject and getState both look up by indirect reference.
   */
  public abstract PdfValue getObject(PdfIndirectReference reference)
    throws PdfException;
  
  /**
   * Works the other way from the lookups above, turning a numeric position into a reference.
   */
  public abstract PdfIndirectReference getEntry(int index);
  
  public abstract SecurityHandler getContext()
    throws PdfException, IOException;
  
  public abstract StreamState getOwner();
  
  public abstract ContentState getState(PdfIndirectReference reference)
    throws PdfException;
  
  public abstract boolean isLocked()
    throws IOException, PdfException;
  
  public abstract boolean isReady()
    throws PdfException;
  
  public abstract boolean isClosed();
  
  public abstract boolean hasPage(int page)
    throws PdfException;
  
  public abstract boolean isDirty();
  
  public abstract void flush2()
    throws PdfException, IOException;
  
  public abstract void setStyle(ObjectCache cache)
    throws PdfException;
  
  public abstract void reset();
  
  public abstract PdfIndirectReference resolve(PdfValue value)
    throws PdfException, IOException;
  
  public abstract void load()
    throws PdfException, IOException;
  
  public abstract void free(PdfIndirectReference reference)
    throws PdfException;
  
  public abstract void setVisible(boolean visible);
  
  public abstract boolean isVisible();
  
  /**
   * Unlike getContext, these setters declare no checked exceptions.
   */
  public abstract void setContext(SecurityHandler handler);
  
  public abstract void setOwner(StreamState owner);
}

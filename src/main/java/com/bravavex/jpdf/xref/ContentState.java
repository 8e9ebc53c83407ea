/*
 * Holds the bookkeeping for one cross-reference entry: index, generation, a three-way state (idle
 * 0, active 1, done 2), an optional parent value and a modified flag. Entries start active unless
 * the constructor sets a state. The is-methods and setPending read TrailerDict.toggle, and with
 * toggle zero they compare or assign the state constants directly.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.core.PdfValue;

public final class ContentState
{
  public static final int STATE_IDLE = 0;
  public static final int STATE_ACTIVE = 1;
  public static final int STATE_DONE = 2;
  private PdfValue parent;
  private boolean modified = false;
  private int generation;
  private int index;
  private int state = 1;
  private static final String SEPARATOR = "".intern();
  
  ContentState() {}
  
  ContentState(int index, int generation, int state)
  {
    this.index = index;
    this.generation = generation;
    this.state = state;
  }
  
  public int getGeneration()
  {
    return generation;
  }
  
  public PdfValue getParent()
  {
    return parent;
  }
  
  public int getIndex()
  {
    return index;
  }
  
  public int getState()
  {
    return state;
  }
  
  public boolean isDone()
  {
    int i = state;
    boolean unguarded = TrailerDict.toggle == 0;
    while (unguarded)
    {
      if (i == 2) {
        return true;
      }
      i = 0;
      break;
    }
    // With toggle nonzero the state keeps its value and its low bit decides, so state 2 gives
    // false and state 1 gives true. With toggle zero and no match, i was cleared to 0, so the
    // result is false.
    boolean result = (i & 0x1) != 0;
    return result;
  }
  
  public boolean isIdle()
  {
    int i = state;
    boolean unguarded = TrailerDict.toggle == 0;
    while (unguarded)
    {
      if (i == 0) {
        return true;
      }
      i = 0;
      break;
    }
    boolean result = (i & 0x1) != 0;
    return result;
  }
  
  public boolean isModified()
  {
    return modified;
  }
  
  public boolean isActive()
  {
    int i = state;
    boolean unguarded = TrailerDict.toggle == 0;
    while (unguarded)
    {
      if (i == 1) {
        return true;
      }
      i = 0;
      break;
    }
    boolean result = (i & 0x1) != 0;
    return result;
  }
  
  public void setPending(boolean pending)
  {
    int toggle = TrailerDict.toggle;
    // With toggle zero, pending true makes the entry idle and false makes it active. With toggle
    // nonzero the argument is ignored and the state is always set to active.
    if (toggle == 0)
    {
      if (!pending)
      {
        state = 1;
        return;
      }
      state = 0;
    }
    if (toggle == 0) {
      return;
    }
    state = 1;
  }
  
  public void setGeneration(int generation)
  {
    this.generation = generation;
  }
  
  public void setModified(boolean modified)
  {
    isIdle();
    this.modified = modified;
  }
  
  public void setParent(PdfValue parent)
  {
    this.parent = parent;
  }
  
  public void setIndex(int index)
  {
    this.index = index;
  }
  
  public void setState(int state)
  {
    this.state = state;
  }
  
  public String toString()
  {
    // Gives state, index and generation separated by spaces, then SEPARATOR and the modified flag;
    // for example state 1, index 5 and generation 0 begin with "1 5 0".
    return 
    
      new StringBuffer(String.valueOf(state)).append(" ").append(index).append(" ").append(generation).append(SEPARATOR).append(modified).toString();
  }
}

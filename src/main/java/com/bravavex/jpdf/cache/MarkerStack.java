/*
 * Keeps an ArrayList as a stack and remembers where an open marker and an end marker sit in it.
 * setStartMarker and setEndMarker push the shared marker string and record its index.
 * getStartIndex and getEndIndex return the recorded index, or search down from the top and cache
 * the result once it has been reset. pop and clear reset a cached index so that the next call
 * searches again.
 */
package com.bravavex.jpdf.cache;

import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * A stack that keeps track of the positions of an open and an end marker.
 * */

final public class MarkerStack extends ArrayList {
    /**
     * Markers are found by reference, not by equals, so reassigning either field after markers
     * have been pushed stops the pushed ones from being found.
     */
    public static String openMarker="[";
    public static String endMarker;
    static {
        char [] chars="".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int index = i % 5;
            char mask;
            switch (index) {
                
                case 0: mask = (char) 68; break;
                
                case 1: mask = (char) 106; break;
                
                case 2: mask = (char) 62; break;
                
                case 3: mask = (char) 82; break;
                
                default: mask = (char) 26; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        endMarker = "<<";
        
    }
   
   /** Removes all of the elements from this list.  The list will
    * be empty after this call returns.
    */
   public void clear(){
      super.clear();
      startIndex=UNSET;
      endIndex=UNSET;
   }

   /**
    * -2 means the index is not yet known and forces a search; it is kept apart from -1, which
    * means no marker is in the stack.
    */
   private static final int UNSET=-2;


   /**
    * returns the index of the open marker, or -1 if there is none
    * */
   public int getStartIndex(){
      if(startIndex==UNSET)
         startIndex=findFromTop(openMarker);

      return startIndex;
   }

   private int startIndex=UNSET;
   private int endIndex=UNSET;

   public int getEndIndex(){
      if(endIndex==UNSET)
         endIndex=findFromTop(endMarker);

      return endIndex;
   }


   /**
    * returns the highest index
    * */
   public int getMaxIndex(){
      final int end=getEndIndex();
      final int start=getStartIndex();
      // Yields -1 only when neither marker is present; with start 2 and end 5 the result is 5.
      return start>end?start:end;
   }

   public Object peek() {
      int len = size();

      if (len == 0)
         throw new EmptyStackException();
      return get(len - 1);
   }
   public Object pop() {
      int len=size();
      final int top=len-1;
      if(len==0)
         throw new EmptyStackException();

      // Popping the element at or below a cached index invalidates it: with startIndex 3 and size
      // 4, top is 3 and startIndex is reset.
      if (top<=startIndex) 
         startIndex=UNSET;
      else if (top<=endIndex)
         endIndex=UNSET;

      return remove(top);
   }

   public Object push(Object Item) {
      add(Item);
      return Item;
   }


   public void setStartMarker(){
      startIndex=size();
      this.push(openMarker);
   }

   public void setEndMarker(){
      endIndex=size();
      this.push(endMarker);
   }

   /**
    * Counts from the top, so a match on the top element gives 1: with size 5 and the last match at
    * index 3 the result is 2.
    */
   public int lastIndexFromTop(Object o){
       int index=lastIndexOf(o);
       if (index>=0)
           return this.size()-index;
       else
           return -1;
   }


   /**
    * Walks down from the top with a reference comparison and returns -1 once it passes index 0,
    * which includes an empty stack.
    */
   private int findFromTop(Object o){
      int i=size();
      do{
         if (--i<0)
            return -1;

      } while (get(i)!=o);

      return i;
   }
   
}

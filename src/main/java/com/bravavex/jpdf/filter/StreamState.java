package com.bravavex.jpdf.filter;

final class StreamState
{
   // the codec stream state
   CodecState head, tail;

   // the codec output table
   Table table     = ((com.bravavex.jpdf.filter.Table) (null));

   // the count and index
   int count, index;

   // the codec flags
   int flags;
}

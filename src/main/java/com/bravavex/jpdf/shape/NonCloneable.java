package com.bravavex.jpdf.shape;

/**
  A class whose clone() always throws CloneNotSupportedException.
  No instance of NonCloneable exists because of the private constructor.
*/
public final class NonCloneable {
		
  private static final String key = "".intern();

  private NonCloneable() {
  }

  public Object clone()  throws CloneNotSupportedException {
    throw new CloneNotSupportedException(key);
  }
  
}

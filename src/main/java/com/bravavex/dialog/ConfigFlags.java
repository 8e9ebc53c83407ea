/*
 * Declares nine boolean switches. Interface fields are implicitly public static final, so each one
 * is a compile-time constant fixed at false.
 */
package com.bravavex.dialog;

/**
 * Boolean switches, all turned off.
 */
public interface ConfigFlags {
  public boolean flagI = false;

  public boolean flagD = false;

  public boolean flagH = false;

  public boolean flagB = false;  

  public boolean flagE = false;

  public boolean flagA = false;

  public boolean flagF = false;  

  public boolean flagC = false;

  public boolean flagG = false;
}

/*
 * Integer codes for the charstring operators that glyph programs in this package use, covering
 * path building, hinting, subroutine calls, arithmetic, stack handling and flex curves. Each value
 * here is distinct, so one int can name any operator.
 */
package com.bravavex.jpdf.dictionary;

// Charstring operator codes
interface GlyphCodes
{
  public static final int HSTEM = 1;
  public static final int VSTEM = 3;
  public static final int VMOVETO = 4;
  public static final int RLINETO = 5;
  public static final int HLINETO = 6;
  public static final int VLINETO = 7;
  public static final int RRCURVETO = 8;
  public static final int CALLSUBR = 10;
  public static final int RETURN = 11;
  /**
   * ESCAPE sits among the single-byte codes; the codes from 32 upward lie above the whole
   * single-byte range, so they never clash with it.
   */
  public static final int ESCAPE = 12;
  public static final int ENDCHAR = 14;
  public static final int HSTEMHM = 18;
  public static final int HINTMASK = 19;
  public static final int CNTRMASK = 20;
  public static final int RMOVETO = 21;
  public static final int HMOVETO = 22;
  public static final int VSTEMHM = 23;
  public static final int RCURVELINE = 24;
  public static final int RLINECURVE = 25;
  public static final int VVCURVETO = 26;
  public static final int HHCURVETO = 27;
  /**
   * SHORTINT is kept beside the operators even though the name reads as a number form rather than
   * a drawing step.
   */
  public static final int SHORTINT = 28;
  public static final int CALLGSUBR = 29;
  public static final int VHCURVETO = 30;
  public static final int HVCURVETO = 31;
  /**
   * From here on every value is 32 or more, past HVCURVETO, the highest code below it.
   */
  public static final int DOTSECTION = 32;
  public static final int AND = 35;
  public static final int OR = 36;
  public static final int NOT = 37;
  public static final int ABS = 41;
  public static final int ADD = 42;
  public static final int SUB = 43;
  public static final int DIV = 44;
  public static final int NEG = 46;
  public static final int EQ = 47;
  public static final int DROP = 50;
  public static final int PUT = 52;
  public static final int GET = 53;
  public static final int IFELSE = 54;
  public static final int RANDOM = 55;
  public static final int MUL = 56;
  public static final int SQRT = 58;
  public static final int DUP = 59;
  public static final int EXCH = 60;
  public static final int INDEX = 61;
  public static final int ROLL = 62;
  /**
   * The four flex codes are the highest values in the set.
   */
  public static final int HFLEX = 66;
  public static final int FLEX = 67;
  public static final int HFLEX1 = 68;
  public static final int FLEX1 = 69;
}

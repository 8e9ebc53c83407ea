/*
 * Serves as the single FunctionHandler for calculation records. create builds the requested
 * CalcFunction subclass through its no-argument constructor, binds it to the document, resets it
 * with initialize and then wraps it; wrap hands a CalcFunction to the inherited createFunction.
 * Reflection failures are turned into PdfException carrying the original message.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.file.FileSpec;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.ObjectWrapper;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

public final class CalcFunctionFactory
    extends FileSpec
    implements FunctionHandler {
  /**
   * Created once when the class loads; the private constructor keeps this the only instance made
   * here.
   */
  private final static CalcFunctionFactory INSTANCE = new CalcFunctionFactory();

  public static CalcFunctionFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ObjectWrapper wrap(PdfValue value) {
    // Null maps to null; a value that is not a CalcFunction throws ClassCastException.
    return value == null ? null : createFunction((CalcFunction) value);
  }

  @Override
  public ObjectWrapper create(PdfDocument document, Class clazz,
      LruCache cache)
      throws PdfException, IOException {
    CalcFunction fn;
    try {
      // clazz must be a CalcFunction subclass with an accessible no-argument constructor, as
      // CalcFunctionSimple has; the document is set before initialize resets the record.
      fn = (CalcFunction) clazz.newInstance();
      fn.setValue(document);
      fn.initialize();
    }
    catch (InstantiationException ex) {
      throw new PdfException(ex.getMessage());
    }
    catch (IllegalAccessException ex) {
      throw new PdfException(ex.getMessage());
    }
    return wrap((PdfValue) fn);
  }

  private CalcFunctionFactory() {
    super(null);
  }

  @Override
  public PdfValue unwrap(ObjectWrapper w) {
    return super.unwrap(w);
  }

}

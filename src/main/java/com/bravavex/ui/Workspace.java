/*
 * Contract for a workspace that holds tools and tracks one current tool along with its modified,
 * busy, open and empty states. It offers save, load, reset, close and refresh, and notifies
 * property-change listeners either for every property or for one named property. open takes a tool
 * and reports a boolean result.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.util.Iterator;

public interface Workspace {

  public abstract boolean isModified();

  public abstract boolean isBusy();

  public abstract boolean isOpen();

  public abstract void save();

  public abstract void load();

  public abstract void reset();

  public abstract boolean isEmpty();

  public abstract void close();

  public abstract Tool getCurrent();

  public abstract boolean open(Tool tool);

  public abstract Iterator iterateTools();

  public abstract void addListener(PropertyChangeListener propertychangelistener);

  public abstract void removeListener(PropertyChangeListener propertychangelistener);

  public abstract void addNamedListener(String name,
                                        PropertyChangeListener propertychangelistener);

  public abstract void removeNamedListener(String name,
                                           PropertyChangeListener propertychangelistener);

  public abstract void refresh();
}

package com.bravavex.jpdf.ui;

/** This support class is used to load a subresource from the resource tree.
 *  The resource is looked up through the class loader of a specified base class,
 *  prefixed with the last part of the base class name (starting at its dot)
 *  followed by "/".
 *
 */
public class ResourceLoader {

    /** Loads specified resource relative to the specified base class.
     * @param resourcePath a resource path relative to the base class
     * @param baseClass the base class used to locate the resource
     * @return the input stream to the resource data
     */
    static public Object getResourceStream(String resourcePath, Class baseClass) {
        String relPackage;
        ClassLoader loader = baseClass.getClassLoader();
        String className = baseClass.getName();
	    int lastDot = className.lastIndexOf('.');
        if (lastDot != -1) {
            relPackage = className.substring(lastDot);
        }
        else
            relPackage = "";
        String filePath = (relPackage.length() > 0 ? relPackage + "/" : "") + resourcePath;
        if (loader == null)
            return ClassLoader.getSystemResourceAsStream(filePath);
        return loader.getResourceAsStream(filePath);
    }

}

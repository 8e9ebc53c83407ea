package com.bravavex.jpdf.cache;

/**
 * The hint that says which typed object a loaded value becomes (see
 * {@link ObjectParser} and {@link PdfObjectFactory}); {@link #NONE} lets the value's own
 * /Type or /Subtype decide.
 */
public enum Defaults {
    ACRO_FORM, ACRO_FORM_FIELDS, ACTION, ANNOTATION, ANNOTATION_FIELD, ANY, ARRAY, BASE,
    BUTTON, CACHED_STREAM, CATALOG, CODE, CODE_ENTRY, CODE_STREAM, COLOR_SPACE, CONTENT,
    CONTENT_BUILDER, CONTENT_REF, DEFAULT, DEFAULT_ALT, DEFAULT_BORDER_APPEARANCE,
    DEFAULT_NORMAL, DEFAULT_PAGE, DEFAULT_PAGE_NODE, DEFAULT_RESOURCES, DESTINATION,
    DICTIONARY, DICTIONARY_RESOLVER, ENCRYPTION, ENCRYPT_TYPE, FIELD_TYPE, FILE_SPEC, FONT,
    FONT_DICTIONARY, FONT_INFO, FORM, GRAPHICS_STATE, INFO_TYPE, NAME_TREE, NODE, NONE,
    OPTIONS_DICT, OUTLINE, OUTLINES, PAGE, PAGE4, PAGE_DICTIONARY, PAGE_ENTRY, PAGE_LABEL,
    PAGE_NODE, PAGE_TREE, PAGE_TREE_NODE, PARENT, PARSE_CONTEXT, PATTERN, PDF_FUNCTION,
    PDF_PAGE, PDF_PAGE3, PROPERTIES, RESOLVER, RESOURCES, RESOURCE_DICT, RESOURCE_KEY,
    RESOURCE_OBJECT, RESOURCE_TABLE, RESOURCE_TYPE, ROOT_TYPE, SHADING, SORT_NODE, STANDARD,
    STREAM_DICTIONARY, TRAILER, TYPED, TYPED_DICTIONARY, URI, XOBJECT
    ;

    /** The hint for the kids of a name or number tree. */
    public static Defaults resolver = SORT_NODE;
    /** The hint for the entries of an appearance dictionary: form XObjects. */
    public static Defaults dictionaryKey = FORM;
    /** Control flags the code tests; they always keep their initial value. */
    public static boolean enabled;
    public static int state;
}

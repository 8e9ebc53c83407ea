package com.bravavex.jpdf.cache;

/**
 * The hint that says which typed object a loaded value becomes (see
 * {@link ObjectParser} and {@link PdfObjectFactory}); {@link #NONE} lets the value's own
 * /Type or /Subtype decide.
 */
public enum Defaults {
    ACRO_FORM, ACRO_FORM_FIELDS, ACTION, ANNOTATION, BASE, BORDER, BUTTON, CACHED_STREAM, CATALOG, CODE, CODE_ENTRY,
    COLOR_SPACE, CONTENT, DESTINATION, DICTIONARY, ENCRYPTION, FONT, FONT_DICTIONARY, FORM,
    NAME_TREE, NONE, OUTLINE, PAGE, PAGE_DICTIONARY, PAGE_ENTRY, PAGE_NODE, PAGE_TREE, PATTERN,
    PROPERTIES, RESOLVER, RESOURCES, RESOURCE_OBJECT, RESOURCE_TABLE, SHADING,
    STREAM_DICTIONARY, TRAILER, TYPED, TYPED_DICTIONARY, URI, XOBJECT
    ;

    // The names callers use for the hints above (the class each caller casts to tells which).
    public static final Defaults ANY = NONE, DEFAULT = NONE, STANDARD = NONE, PARSE_CONTEXT = NONE,
        PAGE4 = NONE, ROOT_TYPE = NONE, PAGE_TREE_NODE = NONE, OUTLINES = NONE,
        PDF_FUNCTION = NONE, GRAPHICS_STATE = NONE, FONT_INFO = NONE, OPTIONS_DICT = NONE,
        DEFAULT_BORDER_APPEARANCE = BORDER;
    public static final Defaults ENCRYPT_TYPE = ENCRYPTION, INFO_TYPE = FONT_DICTIONARY,
        RESOURCE_TYPE = RESOURCE_OBJECT,
        PAGE_LABEL = ACTION, PARENT = ACTION, CODE_STREAM = ACTION, DEFAULT_PAGE_NODE = ACTION,
        SORT_NODE = DESTINATION, NODE = XOBJECT, FIELD_TYPE = XOBJECT,
        ANNOTATION_FIELD = XOBJECT, DEFAULT_PAGE = XOBJECT, DEFAULT_NORMAL = XOBJECT,
        DEFAULT_ALT = XOBJECT, PDF_PAGE = PAGE, RESOURCE_KEY = PAGE_DICTIONARY,
        RESOURCE_DICT = CATALOG, CONTENT_REF = CATALOG, FILE_SPEC = URI,
        DICTIONARY_RESOLVER = RESOLVER, DEFAULT_RESOURCES = RESOURCES,
        CONTENT_BUILDER = CONTENT, ARRAY = TYPED;

    /** The hint for the kids of a name or number tree. */
    public static Defaults resolver = SORT_NODE;
    /** The hint for the entries of an appearance dictionary: form XObjects. */
    public static Defaults dictionaryKey = FORM;
    /** Control flags the code tests; they always keep their initial value. */
    public static boolean enabled;
    public static int state;
}

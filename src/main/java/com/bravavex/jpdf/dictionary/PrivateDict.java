package com.bravavex.jpdf.dictionary;

/** The record of a CFF font's private dictionary: where its Private DICT is. */
final class PrivateDict extends KeyValueMap {

    /** Empties the record. */
    void init() {
        // After this call the record holds no entries.
        clear();
    }
}

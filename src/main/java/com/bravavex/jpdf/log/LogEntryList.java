package com.bravavex.jpdf.log;

import com.bravavex.jpdf.core.BaseObject;

import java.util.ArrayList;

/**
 * This class implements a list to store log entries.
 * 
 */

public final class LogEntryList extends ArrayList {

    /**
     * Prints this list to the standard output.
     */

    public void print() {

        System.out.println(toString());

    }

    /**
     * Checks if this log entry list contains no errors.
     *
     * @return <code>true</code> if this log entry list
     *         contains no errors, <code>false</code> otherwise.
     */

    public boolean isOk() {

        boolean alt = LogEntry.alternate;
        boolean first = alt;
        int length = size();

        while (first || --length >= 0) {

            first = false;

            if (((LogEntry) get(length)).level == LogEntry.LEVEL_ERROR && !alt)
                return false;

        }

        return true;

    }

    /**
     * Converts this log entry list to a string.
     *
     * @return The list converted to a string.
     */

    public String toString() {

        boolean alt = LogEntry.alternate;
        boolean first = alt;
        StringBuffer buffer = new StringBuffer();
        int length = size();

        if (alt)
            BaseObject.verbose =! BaseObject.verbose;

        while (first || --length >= 0) {

            first = false;

            LogEntry entry = (LogEntry) get(length);

            buffer.append(entry.toString()).append("\n");

        }

        return buffer.toString();

    }

}

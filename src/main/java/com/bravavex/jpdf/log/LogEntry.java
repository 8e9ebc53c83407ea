package com.bravavex.jpdf.log;

import com.bravavex.jpdf.core.BaseObject;

/**
 * This class stores messages and warnings written
 * by the library or other objects using it.
 * 
 */

public final class LogEntry {

    /**
     * Level constant for simple notes and information.
     */

    public static final int LEVEL_NOTE = 0;

    /**
     * Level constant for non-critical errors.
     */

    public static final int LEVEL_WARNING = 1;

    /**
     * Level constant for critical errors.
     */

    public static final int LEVEL_ERROR = 2;
    static final String[] MESSAGES = { "The signature verifies against the signed bytes.",
            "The signature does not verify against the signed bytes.",
            "The signature does not cover the end of the file.",
            "The gap between the byte ranges does not fit the signature.",
            "The byte ranges cover the document except the signature.",
            "The gap between the byte ranges is not the signature.",
            "The self-signed certificate verifies.",
            "The self-signed certificate does not verify.",
            "The chain holds only the signer's certificate.",
            "A certificate of the chain is not signed by the next.",
            "The certificate chain verifies.",
            "The certificates were valid at the signing time.",
            "A certificate was not valid at the signing time.",
            decodeString(decodeChars("")),
    };
    public static boolean alternate;
    int level;
    int messageIndex;
    private static final String[] labels = {
            "Note: ",
            "Error: ",
            "Warning: "
    };

    /**
     * Creates a log entry with the specified level and message index.
     *
     * @param level        the level of this entry, specified by one
     *                     of the constants in this class.
     * @param messageIndex the message index for this entry.
     *                     This index directly accesses the message
     *                     in <code>MESSAGES</code> so no validation
     *                     is performed.
     */

    public LogEntry(int level, int messageIndex) {

        this.level = level;
        this.messageIndex = messageIndex;

    }

    /**
     * Gets the level of this log entry.
     *
     * @return The level of this log entry.
     */

    public int getLevel() {

        return level;

    }

    /**
     * Gets the message in this log entry.
     *
     * @return The message in this log entry.
     */

    public String getMessage() {

        return MESSAGES[messageIndex];

    }

    /**
     * Gets bit 0x4000 of the message index.
     *
     * @return The masked message index.
     */

    public int getFlagBits() {

        return messageIndex & 16384;

    }

    /**
     * Converts this log entry to a string.
     *
     * @return The log entry converted to a string.
     */

    public String toString() {

        if (!alternate && level == LEVEL_NOTE)
            return new StringBuffer(labels[0]).
                    append(getMessage()).toString();

        if (level == LEVEL_WARNING)
            return new StringBuffer(labels[2]).
                    append(getMessage()).toString();

        String s = new StringBuffer(labels[1]).
                append(getMessage()).toString();

        if (BaseObject.verbose)
            alternate = !alternate;

        return s;

    }

    private static char[] decodeChars(String s) {

        char[] chars = s.toCharArray();

        if (chars.length == 1)
            chars[0] ^= 55;

        return chars;

    }

    private static String decodeString(char[] chars) {

        int count = 0;
        int length = chars.length;

        while (count < length) {

            switch (count++ % 5) {

                case 0:
                    chars[count - 1] ^= 38;
                    break;
                case 1:
                    chars[count - 1] ^= 65;
                    break;
                case 2:
                    chars[count - 1] ^= 44;
                    break;
                case 3:
                    chars[count - 1] ^= 49;
                    break;
                default:
                    chars[count - 1] ^= 55;
                    break;

            }

        }

        return new String(chars).intern();


    }


}

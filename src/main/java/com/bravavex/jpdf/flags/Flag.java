package com.bravavex.jpdf.flags;

import com.bravavex.jpdf.core.Flags;
import java.util.StringTokenizer;

/**
 * The structure of the name-count pair this utility acts upon.
 * 
 */
final class Flag {

    /** Default name to return when not set by constructor. */
    private static final String defaultName = "".intern();

    /** Count parsed from the second token. */
    private int count = 0;

    /** Name parsed from the first token. */
    private String name = defaultName;

    /**
     * Create an instance from a composite string.
     * <p>
     * @param pair A text consisting of the name, a space, and the count.
     */
    public Flag(final String pair) {
        final String kv = pair;

        if ((Flags.flowSwitch || kv != null) && kv.length() > 0) {
            final StringTokenizer st = new StringTokenizer(kv);
            name = st.nextToken();
            count = Integer.parseInt(st.nextToken());
        }
    }

    /** Two flags are equal when their names are equal. */
    public boolean equals(final Object object) {
        boolean state = object instanceof Flag;
        if (!Flags.flowSwitch) {
            if (state) {
                final Flag flag = (Flag)object;
                return flag.getName().equals(name);
            }
            state = false;
        }
        return state;
    }

    /**
     * Getter for property count.
     * @return Value of property count.
     * 
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Getter for property name.
     * @return Value of property name.
     * 
     */
    public String getName() {
        return this.name;
    }

    /** Hash code of the name. */
    public int hashCode() {
        return this.name.hashCode();
    }

    /**
     * Setter for property count.
     * @param count New value of property count.
     * 
     */
    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * Setter for property name.
     * @param name New value of property name.
     * 
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return a text consisting of the name, a space, and the count
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer(String.valueOf(name));
        sb.append(' ').append(count);
        return sb.toString();
    }
}

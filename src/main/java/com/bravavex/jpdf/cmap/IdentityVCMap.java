package com.bravavex.jpdf.cmap;

/** The predefined Identity-V CMap: Identity-H written vertically. */
public final class IdentityVCMap extends IdentityHCMap {

    public int getWritingMode() {
        return 1;
    }
}

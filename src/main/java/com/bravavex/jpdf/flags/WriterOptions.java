package com.bravavex.jpdf.flags;

/**
 * The licence state a save asks for ({@link OptionsRegistry#getWriterOptions}): whether the
 * copy runs in its licensed (primary) or trial (secondary) mode, and whether saved pages get
 * the evaluation options. This copy is unlicensed, so neither mode is ever on and the pages
 * always get them.
 */
public final class WriterOptions {
    private boolean primaryMode;
    private boolean secondaryMode;

    WriterOptions() {
        refresh();
    }

    public boolean isPrimaryMode() {
        return primaryMode;
    }

    public boolean isSecondaryMode() {
        return secondaryMode;
    }

    /** Pages are marked on save unless the copy is licensed. */
    public boolean isPageModeEnabled() {
        return !primaryMode;
    }

    /** Reads the licence state again: no key, setting, file or date unlocks this copy. */
    public void refresh() {
        primaryMode = false;
        secondaryMode = false;
    }
}

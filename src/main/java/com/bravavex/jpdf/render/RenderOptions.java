package com.bravavex.jpdf.render;

import java.io.File;

/**
 * Represents the main rendering preferences.
 *
 */
public final class RenderOptions {
    private String[] fallbackFonts;
    private boolean enabled;
    private boolean interrupted;
    private boolean cached, fastMode;
    private File inputFile, outputFile;

    public RenderOptions(boolean cached) {
        this.cached = cached;
        this.interrupted = false;
        this.enabled = true;
    }

    public String[] getFallbackFonts() {
        return fallbackFonts;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public File getInputFile() {
        return inputFile;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Get the opposite value of "cached".
     */
    public boolean isUncached() {
        return !cached;
    }

    /**
     * @param interrupt Stop the rendering.
     */
    public void setInterrupted(boolean interrupt) {
        this.interrupted = interrupt;
    }

    /**
     * @param fallbackFonts The fallbackFonts to set.
     */
    public void setFallbackFonts(String[] fallbackFonts) {
        this.fallbackFonts = fallbackFonts;
    }

    /**
     * @param fullFile The output file to set.
     */
    public void setOutputFile(File fullFile) {
        this.outputFile = fullFile;
    }

    /**
     * @param thumbs The cached flag to set.
     */
    public void setCached(boolean thumbs) {
        this.cached = thumbs;
    }

    /**
     * @param fastMode The fastMode to set.
     */
    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    /**
     * @param inputFile The inputFile to set.
     */
    public void setInputFile(File inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * @param enabled The enabled flag to set.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}

package com.gardavik.constants;

/**
 * Folders the app keeps on external storage. ROOT is the app's own folder; the others live inside
 * it (see FileUtils.getDirectory).
 */
public enum Directory {
    ROOT("NKCSM"),
    BROCHURES("Brochures"),
    BACK_UP("BackUp");

    private final String dirName;

    Directory(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}

// Stand-in for the picture picker's LocalMedia (com.yalantis.ucrop, not served by any registry),
// written from this project's callers.
package com.yalantis.ucrop.entity;

/**
 * A picked picture: its file path, and the path of its compressed copy (the file path itself
 * when compression is off or fails).
 */
public class LocalMedia {
    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
        this.compressPath = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}

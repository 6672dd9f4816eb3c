package com.talsanor.nameonbirthdaycake.gallery;

/**
 * One image of a folder as read from MediaStore; only the path is read back.
 */
public class ImageItem {
    private String displayName;
    private String path;
    private String size;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

package com.talsanor.nameonbirthdaycake.gallery;

/**
 * One image folder: its path, name, cover image and the number of images counted in it.
 */
public class FolderItem {
    private String folderPath;
    private String folderName;
    private String coverPath;
    // Starts at 0; the folder's first image counts it up to 1.
    private int mediaCount = 0;

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void incrementCount() {
        mediaCount++;
    }
}

package com.talsanor.nameonbirthdaycake.gallery;
public class FolderItem { // SKELETON
    public void setFolderPath(String s) {} public void setFolderName(String s) {} public void setCoverPath(String s) {}
    public void incrementCount() {} public String getFolderPath() { return null; } public String getFolderName() { return null; }
    public String getCoverPath() { return null; } public int getMediaCount() { return 0; }
}

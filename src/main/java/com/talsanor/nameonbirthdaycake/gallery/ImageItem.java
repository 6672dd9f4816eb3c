package com.talsanor.nameonbirthdaycake.gallery;
public class ImageItem { // SKELETON
    public void setDisplayName(String s) {} public void setPath(String s) {} public void setSize(String s) {} public String getPath() { return null; }
}

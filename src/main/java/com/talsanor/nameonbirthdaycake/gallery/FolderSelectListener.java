/*
 * Callbacks for gallery taps: one for an image in its list, one for a folder.
 */
package com.talsanor.nameonbirthdaycake.gallery;
import java.util.ArrayList;
public interface FolderSelectListener {
    void onImageSelected(ImageViewHolder holder, int position, ArrayList<ImageItem> list);
    void onFolderSelected(String folderPath, String folderName);
}

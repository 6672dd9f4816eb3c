package com.talsanor.nameonbirthdaycake.my_crop;
import android.content.Context; import android.graphics.Bitmap; import android.util.AttributeSet; import androidx.appcompat.widget.AppCompatImageView;
public class GalleryCropImageView extends AppCompatImageView { // SKELETON
    public enum AspectRatio { SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CUSTOM, CIRCLE }
    public enum Rotation { ROTATE_90D, ROTATE_M90D }
    public GalleryCropImageView(Context c, AttributeSet a) { super(c, a); }
    public void setCropMode(Context c, AspectRatio r) {} public void rotateImage(Rotation r) {} public Bitmap getCroppedBitmap() { return null; }
}

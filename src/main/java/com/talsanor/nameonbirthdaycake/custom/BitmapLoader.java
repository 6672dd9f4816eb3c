/*
 * Loads an image file as a Bitmap by reading the file twice. The first pass reads only its
 * dimensions. The second decodes the pixels with a power-of-two sample size so the longer side
 * stays at or under 1290 px. The result is then rotated by the given orientation in degrees.
 */
package com.talsanor.nameonbirthdaycake.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoader {
    public  static Bitmap loadBitmap(String file, int orientation) throws IOException {
        int size = 1;
        Bitmap bi;
        FileInputStream fis = new FileInputStream(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fis, null, options);
        fis.close();
        int w;
        int h;
        // Swapping only changes which side counts as the width; the sample size depends on the
        // larger side either way.
        if (orientation == 90 || orientation == 270) {
            w = options.outHeight;
            h = options.outWidth;
        } else {
            w = options.outWidth;
            h = options.outHeight;
        }
        fis = new FileInputStream(file);
        // downsample by a power of two so the longer side fits within 1290 px
        if (h > 1290 || w > 1290) {
            double pow = 1290;
            pow /= Math.max(w,h);
            // For example, a 4000 px side gives 1290 / 4000 = 0.3225; log base 0.5 of that is
            // about 1.63, which rounds up to 2. The sample size is then 4, and the side decodes to
            // 1000 px.
            pow = (Math.ceil(Math.log(pow)/Math.log(0.5)));
            pow = Math.pow(2,(int)pow);
            size = (int) pow;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = size;
        bi = BitmapFactory.decodeStream(fis, null, options);
        fis.close();
        // A file that is not an image decodes to null, which is a failed load.
        if (bi == null) {
            throw new IOException("Cannot decode " + file);
        }
        // Rotation builds a new filtered bitmap; an orientation of 0 or less returns the decoded
        // bitmap unchanged.
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            bi = Bitmap.createBitmap(bi, 0, 0, bi.getWidth(), bi.getHeight(),
                    matrix, true);
        }

        return bi;
    }
}

/*
 * Process-wide static slots for one bitmap and a list of bitmaps, readable and writable from
 * anywhere.
 */
package com.talsanor.nameonbirthdaycake.custom;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapStore {
   public static ArrayList<Bitmap> bitmaps=new ArrayList<>();
   public static Bitmap bitmap;
}

package com.talsanor.nameonbirthdaycake.my_crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its whole bitmap (fit centre) with a crop frame over it. The frame is kept
 * in the bitmap's own pixel coordinates, so the crop comes out at the bitmap's resolution whatever
 * the view size. The pixel work uses getPixels/setPixels arrays rather than Canvas drawing.
 */
public class GalleryCropImageView extends AppCompatImageView {
    public enum AspectRatio {SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CUSTOM, CIRCLE}

    public enum Rotation {ROTATE_90D, ROTATE_M90D}

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_CORNER = 2;

    private Bitmap bitmap;
    private AspectRatio cropMode = AspectRatio.FREE;
    /**
     * The crop frame in bitmap pixels.
     */
    private final RectF frame = new RectF();
    /**
     * The frame mapped to view pixels, reused by onDraw.
     */
    private final RectF viewFrame = new RectF();
    /**
     * View pixels to bitmap pixels, reused by every touch event.
     */
    private final Matrix inverse = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in view pixels, around each corner, that grabs the corner instead of the frame.
     */
    private final float cornerRadius;
    private int dragMode = DRAG_NONE;
    // Last touch point while moving, or the fixed opposite corner while resizing; bitmap pixels.
    private float dragX, dragY;
    // Which side the dragged corner is on, relative to the fixed corner.
    private boolean dragRight, dragBottom;

    public GalleryCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 24 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
    }

    /**
     * Keeps the bitmap and resets the frame for the current crop mode.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setCropMode(Context context, AspectRatio mode) {
        cropMode = mode;
        resetFrame();
    }

    /**
     * Turns the picture a quarter turn and re-applies the current crop mode to it.
     */
    public void rotateImage(Rotation rotation) {
        // Nothing to turn when the picture could not be loaded.
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        // The turned picture is h wide and w high. Clockwise, (x, y) goes to (h - 1 - y, x);
        // anticlockwise it goes to (y, w - 1 - x).
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (rotation == Rotation.ROTATE_90D) {
                    dst[x * h + h - 1 - y] = src[y * w + x];
                } else {
                    dst[(w - 1 - x) * h + y] = src[y * w + x];
                }
            }
        }
        Bitmap turned = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        turned.setPixels(dst, 0, h, 0, 0, h, w);
        setImageBitmap(turned);
    }

    /**
     * Returns the pixels under the frame at the bitmap's resolution, or null with no bitmap. In
     * circle mode the pixels outside the circle are transparent.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int x = Math.round(frame.left);
        int y = Math.round(frame.top);
        int w = Math.round(frame.right) - x;
        int h = Math.round(frame.bottom) - y;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, x, y, w, h);
        if (cropMode == AspectRatio.CIRCLE) {
            float radius = Math.min(w, h) / 2f;
            // Pixel centres further than the radius from the middle are cleared.
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    float dx = i + 0.5f - w / 2f;
                    float dy = j + 0.5f - h / 2f;
                    if (dx * dx + dy * dy > radius * radius) {
                        pixels[j * w + i] = Color.TRANSPARENT;
                    }
                }
            }
        }
        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cropped.setPixels(pixels, 0, w, 0, 0, w, h);
        return cropped;
    }

    /**
     * Width over height that the frame keeps, or 0 when it may take any shape.
     */
    private float ratio() {
        switch (cropMode) {
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_9_16:
                return 9f / 16f;
            case RATIO_16_9:
                return 16f / 9f;
            case FREE:
            case CUSTOM:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Sets the frame to the largest centred one of the mode's ratio; FREE takes the whole picture
     * and CUSTOM starts as a square.
     */
    private void resetFrame() {
        // The activity still sets modes when the picture could not be loaded.
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float ratio = cropMode == AspectRatio.CUSTOM ? 1 : ratio();
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (bitmap.getWidth() - w) / 2f;
        float top = (bitmap.getHeight() - h) / 2f;
        frame.set(left, top, left + w, top + h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The image matrix is the one ImageView draws the bitmap with (fit centre).
        getImageMatrix().mapRect(viewFrame, frame);
        framePaint.setStyle(Paint.Style.STROKE);
        if (cropMode == AspectRatio.CIRCLE) {
            canvas.drawOval(viewFrame, framePaint);
        } else {
            canvas.drawRect(viewFrame, framePaint);
        }
        // Corner handles show where the frame can be resized.
        framePaint.setStyle(Paint.Style.FILL);
        float handle = cornerRadius / 4;
        canvas.drawCircle(viewFrame.left, viewFrame.top, handle, framePaint);
        canvas.drawCircle(viewFrame.right, viewFrame.top, handle, framePaint);
        canvas.drawCircle(viewFrame.left, viewFrame.bottom, handle, framePaint);
        canvas.drawCircle(viewFrame.right, viewFrame.bottom, handle, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touch point in bitmap pixels, through the inverse of the drawing matrix.
        getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getImageMatrix().mapRect(viewFrame, frame);
                boolean nearLeft = Math.abs(event.getX() - viewFrame.left) < cornerRadius;
                boolean nearRight = Math.abs(event.getX() - viewFrame.right) < cornerRadius;
                boolean nearTop = Math.abs(event.getY() - viewFrame.top) < cornerRadius;
                boolean nearBottom = Math.abs(event.getY() - viewFrame.bottom) < cornerRadius;
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    dragMode = DRAG_CORNER;
                    dragRight = nearRight;
                    dragBottom = nearBottom;
                    // The opposite corner stays where it is.
                    dragX = dragRight ? frame.left : frame.right;
                    dragY = dragBottom ? frame.top : frame.bottom;
                } else if (frame.contains(x, y)) {
                    dragMode = DRAG_MOVE;
                    dragX = x;
                    dragY = y;
                } else {
                    // Touches outside the frame are not taken.
                    dragMode = DRAG_NONE;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_MOVE) {
                    moveFrame(x, y);
                } else if (dragMode == DRAG_CORNER) {
                    resizeFrame(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                break;
        }
        return true;
    }

    /**
     * Shifts the frame by the finger's movement, stopping at the picture's edges.
     */
    private void moveFrame(float x, float y) {
        float dx = Math.max(-frame.left, Math.min(x - dragX, bitmap.getWidth() - frame.right));
        float dy = Math.max(-frame.top, Math.min(y - dragY, bitmap.getHeight() - frame.bottom));
        frame.offset(dx, dy);
        dragX = x;
        dragY = y;
    }

    /**
     * Spans the frame from the fixed corner towards the finger, within the picture, at the mode's
     * ratio when it has one.
     */
    private void resizeFrame(float x, float y) {
        // The smallest side is the grab radius in bitmap pixels, so the corners stay apart.
        float min = cornerRadius / getImageMatrix().mapRadius(1);
        float maxW = dragRight ? bitmap.getWidth() - dragX : dragX;
        float maxH = dragBottom ? bitmap.getHeight() - dragY : dragY;
        float w = Math.min(Math.max(dragRight ? x - dragX : dragX - x, min), maxW);
        float h = Math.min(Math.max(dragBottom ? y - dragY : dragY - y, min), maxH);
        float ratio = ratio();
        // Shrink the longer side so the ratio fits inside the dragged box.
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = dragRight ? dragX : dragX - w;
        float top = dragBottom ? dragY : dragY - h;
        frame.set(left, top, left + w, top + h);
    }
}

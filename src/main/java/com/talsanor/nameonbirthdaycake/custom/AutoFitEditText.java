/*
 * An editable text field that shrinks its font until the current text fits the view's padded
 * content area, never trying sizes above the last size requested through setTextSize. Text edits,
 * size changes and line-limit changes call resizeText. It measures the content box and asks
 * getCachedSize for a pixel size. That size is either reused from the store for the current text
 * length or found by binarySearchSize, which probes FitChecker at trial sizes. FitChecker lays the
 * text out with the paint copy made in setTypeface and the stored line spacing, then compares its
 * bounds with the box. Fitting runs only after the constructor sets initialized, and only once the
 * view has a positive width.
 */
package com.talsanor.nameonbirthdaycake.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoFitEditText extends AppCompatEditText {
    /**
     * Means no line limit: FitChecker then skips its line-count test and compares only height and
     * width.
     */
    private static final int NO_LINE_LIMIT = -1;
    /**
     * Maps text length to a fitted pixel size. Cleared whenever the box size, the target size or
     * the line limit changes, because each makes stored sizes stale.
     */
    private final SparseIntArray sizeCache;
    /**
     * Reused fitting space, with left and top left at 0 and right and bottom set to the padded
     * width and height in resizeText.
     */
    private final RectF contentBox;
    /**
     * Only ever set to true in the shown code; when false, getCachedSize would skip the store and
     * search on every call.
     */
    private boolean autoFit;
    /**
     * Mirrors the limit passed to the line setters, because getMaxLines is overridden to return
     * it. A value of 1 selects FitChecker's single-line measure.
     */
    private int maxLines;
    /**
     * Stays false until the constructor's setup succeeds, so resizeText ignores calls made during
     * the super constructor or after a failed setup.
     */
    private boolean initialized;
    private TextSizeTester sizeTester;
    /**
     * Lower end of the search in pixels, set from 12 sp in the constructor and rounded to an int
     * before use.
     */
    private Float minTextSize;
    /**
     * Upper end of the search in pixels. Both setTextSize overloads store the requested size here
     * instead of applying it directly.
     */
    private float targetTextSize;
    /**
     * Copies of the values given to setLineSpacing, passed to FitChecker's StaticLayout so
     * measured heights use the same spacing as the drawn text.
     */
    private float lineSpacingMultiplier;
    private float lineSpacingExtra;

    private TextPaint textPaint;
    /**
     * Padded content width from the last resizeText; FitChecker also uses it as the wrap width of
     * its layout.
     */
    private int textWidth;

    public AutoFitEditText(Context context) {
        this(context, null, 0);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        contentBox = new RectF();
        sizeCache = new SparseIntArray();
        lineSpacingMultiplier = 1.0f;
        lineSpacingExtra = 0.0f;
        autoFit = true;
        initialized = false;
        try {
            minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
                    .getDisplayMetrics());

            // The size the super constructor resolved from attributes becomes the ceiling of the
            // search.
            targetTextSize = getTextSize();

            // The field has no initializer, so a value stored by a line setter during the super
            // constructor survives; an untouched 0 falls back to NO_LINE_LIMIT.
            if (maxLines == 0) {
                maxLines = NO_LINE_LIMIT;
            }

            // Fitting is enabled only after the tester exists; an exception before this line
            // leaves initialized false, and the view never resizes.
            sizeTester = new FitChecker();
            initialized = true;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The store is keyed by character count alone, so texts of equal length share a size until the
     * store is cleared. For example, replacing "Anna" with "Mark" reuses the size found for length
     * 4.
     */
    private int getCachedSize(int minSize, int maxSize, TextSizeTester tester, RectF availableSpace) {
        if (!autoFit) {
            return binarySearchSize(minSize, maxSize, tester, availableSpace);
        }

        String text = getText().toString();
        int key = text == null ? 0 : text.length();
        int size = sizeCache.get(key);
        // SparseIntArray returns 0 for a missing key, so 0 doubles as "not stored".
        if (size != 0) {
            return size;
        }
        size = binarySearchSize(minSize, maxSize, tester, availableSpace);
        sizeCache.put(key, size);
        return size;
    }

    private void refitText() {
        resizeText();

    }

    /**
     * Binary-searches the integer sizes from minSize to maxSize - 1, moving lo above mid when the
     * tester's result is negative and hi below mid when it is positive. For example, a range of 12
     * to 48 first probes (12 + 47) >>> 1 = 29. If the tester throws, the lastBest reached so far
     * is returned.
     */
    private int binarySearchSize(int minSize, int maxSize, TextSizeTester tester, RectF availableSpace) {
        int lastBest = minSize;
        int lo = minSize;
        int hi = maxSize - 1;
        int mid;
        try {
            while (lo <= hi) {
                // The unsigned shift halves the sum correctly even if lo + hi overflows int.
                mid = (lo + hi) >>> 1;
                int midValCmp = tester.fits(mid, availableSpace);
                if (midValCmp < 0) {
                    lastBest = lo;
                    lo = mid + 1;
                } else if (midValCmp > 0) {
                    hi = mid - 1;
                    lastBest = hi;
                } else {
                    return mid;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // make sure to return last best
        return lastBest;
    }

    /**
     * Applies the fitted size through super.setTextSize, which bypasses this class's override so
     * targetTextSize and the store stay unchanged.
     */
    private void resizeText() {
        try {
            if (initialized) {

                int minSize = Math.round(minTextSize);
                final int availableHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();

                textWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
                // Before the first measure the width is 0 or less, so nothing is fitted;
                // onSizeChanged triggers the first real fit.
                if (textWidth > 0) {
                    contentBox.right = textWidth;
                    contentBox.bottom = availableHeight;
                    super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getCachedSize(minSize, (int) targetTextSize, sizeTester, contentBox));
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the tracked limit instead of the platform value, so FitChecker sees -1 when no limit
     * is set.
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cleared before the size comparison, so the store is emptied even when the size did not
        // change.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            refitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        refitText();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Only records the values; it neither clears the store nor refits.
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        // The line setters also run inside the super constructor, before the cache exists.
        if (sizeCache != null) {
            sizeCache.clear();
        }
        refitText();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        if (sizeCache != null) {
            sizeCache.clear();
        }
        refitText();
    }

    public void setMinTextSize(Float minTextSize) {
        this.minTextSize = minTextSize;
        refitText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        if (sizeCache != null) {
            sizeCache.clear();
        }
        refitText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Turning single-line off maps to NO_LINE_LIMIT, which drops any earlier line limit.
        maxLines = singleLine ? 1 : NO_LINE_LIMIT;
        if (sizeCache != null) {
            sizeCache.clear();
        }
        refitText();
    }

    @Override
    public void setTextSize(float size) {
        // The new ceiling invalidates stored sizes, which were found under the old one.
        targetTextSize = size;
        sizeCache.clear();
        resizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        // Converts to pixels with the given unit; for example, 20 sp at a scaled density of 2
        // gives 40 px.
        targetTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        sizeCache.clear();
        resizeText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        // Measures with a copy of the view's paint, so setting trial sizes in FitChecker leaves
        // the drawn text alone. The copy is made on the first typeface call and then only has its
        // typeface updated.
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }
        textPaint.setTypeface(tf);
        super.setTypeface(tf);
    }

    // Returns a negative value when the text at the given size fits the space, a positive one otherwise
    private interface TextSizeTester {
        int fits(int size, RectF availableSpace);
    }

    /**
     * Lays out the whole text at a trial size and answers -1 when its bounds fit the given space,
     * and 1 otherwise.
     */
    class FitChecker implements TextSizeTester {
        /**
         * Reused across probes instead of allocating a rectangle per size.
         */
        final RectF textBounds = new RectF();

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public int fits(int size, RectF availableSpace) {
            textPaint.setTextSize(size);

            int maxWidth = -1;
            final String text = getText().toString();


            // A single line is measured without wrapping: its height is the font's line spacing
            // and its width is the advance of the whole string.
            if (getMaxLines() == 1) {
                textBounds.bottom = textPaint.getFontSpacing();
                textBounds.right = textPaint.measureText(text);
            } else {
                final StaticLayout layout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier, lineSpacingExtra, true);

                // Too many wrapped lines fails at once, before the height is compared.
                if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()) {
                    return 1;
                }

                textBounds.bottom = layout.getHeight();
                // The width is the widest laid-out line, truncated to int.
                for (int i = 0; i < layout.getLineCount(); ++i) {
                    if (maxWidth < layout.getLineWidth(i))
                        maxWidth = (int) layout.getLineWidth(i);
                }

                textBounds.right = maxWidth;
            }

            // Both rectangles start at 0,0, so contains compares only their sizes.
            textBounds.offsetTo(0, 0);

            if (availableSpace.contains(textBounds)) {
                return -1;
            } else {
                return 1;
            }

        }
    }
}

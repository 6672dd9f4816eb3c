/*
 * A seek bar whose reported progress is shifted by a minimum. The platform bar runs from 0 to max
 * minus min, and an internal listener adds minValue back before passing progress to the caller's
 * listener. Setting either bound recomputes the platform range from both values.
 */
package com.talsanor.nameonbirthdaycake.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class RangeSeekBar extends AppCompatSeekBar {
    /**
     * The caller's listener. The platform bar itself only ever holds the wrapper installed in
     * setupListener.
     */
    protected OnSeekBarChangeListener userListener;
    protected int minValue = 0;
    protected int maxValue = 0;

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupListener();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupListener();
    }

    public RangeSeekBar(Context context) {
        super(context);

        setupListener();
    }

    private void setupListener() {
        // Calls super because this class's override only stores the caller's listener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (userListener != null)
                    userListener.onProgressChanged(seekBar, minValue + progress,
                            fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (userListener != null)
                    userListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (userListener != null)
                    userListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public void setMax(int value) {
        maxValue = value;
        super.setMax(maxValue - minValue);
    }

    @Override
    public void setMin(int value) {
        minValue = value;
        // Only the platform max is changed here; the minimum is applied as an offset when progress
        // is reported.
        super.setMax(maxValue - minValue);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        userListener = listener;
    }
}

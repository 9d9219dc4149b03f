// Stands in for com.github.chrisbanes.photoview.PhotoView: a plain ImageView without zoom gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float mMinScale = 1.0f;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setScale(float scale) {
        // Too-small scales are raised here; PhotoView throws for out-of-range scales.
        float applied = Math.max(scale, mMinScale);
        setScaleX(applied);
        setScaleY(applied);
    }
}

/*
 * Pinch zoom keeps a running scale factor in scale, clamped to the range from 1 to maxZoom. The
 * first pinch copies the current fitted image matrix as the base and switches to the MATRIX scale
 * type. Each later step post-scales zoomMatrix around the pinch focus by the ratio of the new
 * scale to the old one.
 */
package com.talrato.aerospace_museum.tools;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/* ImageView that zooms with a two-finger pinch, between its fitted size and maxZoom times it. */
public class TouchImageView extends ImageView {

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return false;
                }
                if (getScaleType() != ScaleType.MATRIX) {
                    baseMatrix.set(getImageMatrix());
                    zoomMatrix.set(baseMatrix);
                    setScaleType(ScaleType.MATRIX);
                }
                // For example, scale 2.5 and a gesture factor of 1.5 give 3.75, which is clamped
                // to 3, so the matrix then scales by 3/2.5 = 1.2.
                float newScale = Math.max(1f, Math.min(maxZoom, scale * detector.getScaleFactor()));
                if (newScale == 1f) {
                    // Back at 1, the base matrix is restored exactly, dropping any offset that
                    // scaling around the focus points added.
                    zoomMatrix.set(baseMatrix);
                } else {
                    float factor = newScale / scale;
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                scale = newScale;
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps getting the rest of the gesture; super is not
        // called, so click listeners never fire.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}

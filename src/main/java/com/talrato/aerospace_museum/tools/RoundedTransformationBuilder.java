/*
 * The builder's oval flag is copied into the transformation when build() runs, so later calls to
 * oval() leave transformations already built unchanged. With the flag off, the bitmap passes
 * through untouched and is not recycled.
 */
package com.talrato.aerospace_museum.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/* Builds a Picasso Transformation that crops the picture to an oval. */
public class RoundedTransformationBuilder {

    private boolean oval;

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                if (!isOval) {
                    return source;
                }
                // The output keeps the source's size and has an alpha channel, so the pixels
                // outside the drawn oval stay transparent; a 40x30 source gives a 40x30 bitmap
                // holding a 40x30 oval.
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(output).drawOval(new RectF(0, 0, source.getWidth(), source.getHeight()), paint);
                // Picasso's contract requires the input to be recycled whenever a different bitmap
                // is returned; the shader has already drawn from it by this point.
                source.recycle();
                return output;
            }

            @Override
            public String key() {
                // The key includes the flag, so Picasso caches oval and untouched results under
                // different keys.
                return "rounded(oval=" + isOval + ")";
            }
        };
    }
}

/*
 * Blurs a bitmap in place with the RenderScript intrinsic Gaussian blur and returns the same
 * bitmap object.
 */
package com.talrato.aerospace_museum.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blur(Context context, Bitmap bitmap, int radius)
            throws RSRuntimeException {
        // Declared outside the try so that finally can destroy the context even when creating an
        // allocation or the script throws.
        RenderScript rsContext = null;
        try {
            rsContext = RenderScript.create(context);
            rsContext.setMessageHandler(new RenderScript.RSMessageHandler());

            Allocation inAlloc = Allocation.createFromBitmap(rsContext, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output has the same type as the input, so the blur reads from one allocation and
            // writes to the other.
            Allocation outAlloc = Allocation.createTyped(rsContext, inAlloc.getType());
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext));
            theIntrinsic.setInput(inAlloc);
            // The intrinsic accepts radii above 0 up to 25 and throws for any other value.
            theIntrinsic.setRadius(radius);
            theIntrinsic.forEach(outAlloc);
            // Copies the result back over the caller's bitmap, overwriting its pixels.
            outAlloc.copyTo(bitmap);
        } finally {
            if (rsContext != null) {
                rsContext.destroy();
            }
        }
        return bitmap;
    }
}

/*
 * Picasso transformation that replaces each loaded image with a blurred copy of the same size,
 * using the RenderScript blur intrinsic.
 */
package com.talrato.aerospace_museum.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

	RenderScript rs;
	Context mContext;
    
    public BlurTransformation(Context context) {
    mContext = context;
    }
	
	@Override
	public Bitmap transform(Bitmap source) {
        Bitmap outBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // A fresh RenderScript context is created for each call and destroyed before returning.
        RenderScript rs = RenderScript.create(mContext);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, source);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
        theIntrinsic.setInput(tmpIn);

        // Sets the radius of the blur
        theIntrinsic.setRadius(25f);
        // Runs the blur at radius 25, the largest the intrinsic accepts, writing into tmpOut.
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        rs.destroy();
        // Picasso requires the source to be recycled when a different bitmap is returned.
        source.recycle();
	        return outBitmap;
	}

	@Override
	public String key() {
	        // Picasso adds this to its cache key, so blurred and plain copies of one image are
	        // cached apart.
	        return "blur";
	}

}

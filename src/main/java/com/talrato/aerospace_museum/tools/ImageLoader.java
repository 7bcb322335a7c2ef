/*
 * Shows a remote image in an ImageView by handing the URL and the target view to Picasso, which
 * loads it asynchronously.
 */
package com.talrato.aerospace_museum.tools;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}

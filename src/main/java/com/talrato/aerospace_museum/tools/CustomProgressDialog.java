/*
 * Everything is set up in the constructor, so a dialog is ready to show() as soon as it exists,
 * and its animation is already running from construction rather than from show().
 */
package com.talrato.aerospace_museum.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.talrato.aerospace_museum.R;

/* Busy dialog: a borderless, non-cancelable dialog showing the animated progress image. */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.custome_progressdialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView progressImage = (ImageView) findViewById(R.id.progress_imgView);
        // The cast below works only while anim_custome_progress is an animation-list drawable; any
        // other drawable type throws ClassCastException.
        progressImage.setBackgroundResource(R.drawable.anim_custome_progress);
        ((AnimationDrawable) progressImage.getBackground()).start();
    }
}

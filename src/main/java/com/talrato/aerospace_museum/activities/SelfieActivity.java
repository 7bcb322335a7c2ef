/*
 * Asks the device's camera app for a photo through ACTION_IMAGE_CAPTURE and shows the returned
 * bitmap in a full-screen ImageView. It closes when no camera app exists, when the capture is
 * cancelled or when no data comes back.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.ImageView;

/** Selfie (side-menu item, kept hidden): takes a picture with the camera app and shows it. */
public class SelfieActivity extends Activity {
    static final int REQUEST_SELFIE = 1;
    ImageView selfie_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        selfie_img = new ImageView(this);
        setContentView(selfie_img);
        // Only a fresh start launches the camera; a recreated activity does not start a second
        // capture.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_SELFIE);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELFIE) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                // Without EXTRA_OUTPUT, the camera app returns only a small bitmap, in the data
                // extra.
                selfie_img.setImageBitmap((Bitmap) data.getExtras().get("data"));
            } else {
                finish();
            }
        }
    }
}

// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper.CropImageView): the app
// only uses its Guidelines option.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private CropImageView() {
    }
}

package com.lzy.imagepicker.view;

/**
 * Replacement of ImagePicker 0.6.x's CropImageView (com.lzy.widget:imagepicker is not served):
 * only its crop-frame Style, which the app passes to ImagePicker.setStyle. This replacement has
 * no cropping screen, so the view itself is not rebuilt.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}

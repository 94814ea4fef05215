/*
 * Stand-in for ImagePopup (com.ceylonlabs.imageviewpopup), called members only: loads an image
 * URL through the given Picasso instance and shows it in a dialog; a tap on the image closes it.
 */
package com.ceylonlabs.imageviewpopup;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImagePopup {
    private final Context context;
    private final ImageView imageView;

    public ImagePopup(Context context) {
        this.context = context;
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public ImagePopup initiatePopupWithPicassoInstance(Picasso picasso, String imageUrl) {
        picasso.load(imageUrl).into(imageView);
        return this;
    }

    public void viewPopup() {
        if (imageView.getParent() != null) ((ViewGroup) imageView.getParent()).removeView(imageView);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}

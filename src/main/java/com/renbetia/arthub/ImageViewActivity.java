/*
 * Fills the screen with a FIT_CENTER ImageView and has Picasso load into it the URL taken from the
 * launching intent.
 */
package com.renbetia.arthub;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows one image: the URL given as "imageUri", or the imageUrl of the HubItem given as
 * "imageName".
 */
public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        String imageUri = getIntent().getStringExtra("imageUri");
        // The intent must carry one of the two extras. Without "imageUri", the "imageName" item is
        // read and its imageUrl is used.
        if (imageUri == null) {
            HubItem item = (HubItem) getIntent().getSerializableExtra("imageName");
            imageUri = item.imageUrl;
        }
        Picasso.with(this).load(imageUri).into(imageView);
    }
}

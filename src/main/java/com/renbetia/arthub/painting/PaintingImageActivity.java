/*
 * Shows one image, loaded with Glide from the "image_url" extra, and lets three category tabs
 * change how it is drawn. The first tab reloads it through a RenderScript blur, the second reloads
 * it plain, and the third reloads it plain under a brightening color filter. onCreate starts the
 * first load, initViews wires the tabs, and onClick switches between the three looks. The color
 * filter stays on the ImageView across reloads, so each tab sets it again, and the blur and plain
 * tabs use offset 0 to undo the third tab's offset of 30.
 */
package com.renbetia.arthub.painting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renbetia.arthub.howtodraw.R;

public class PaintingImageActivity extends AppCompatActivity implements View.OnClickListener {

    TextView ctgText1, ctgText2, ctgText3;
    ImageView ctgImage1, ctgImage2, ctgImage3, image;
    LinearLayout paintCtg1, paintCtg2, paintCtg3;

    /**
     * Source of every load: a web URL from the list screen or a content URI string from the
     * gallery picker. It is not changed after onCreate.
     */
    String imageUrl;
    /**
     * Null until the first tap on the first tab, then reused for every later blur load.
     */
    BlurTransformation blurTransformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paint_image);


        Bundle bundle = getIntent().getExtras();
        // With no extras at all, the fixed fallback URL is used. If extras exist but lack the key,
        // getString gives null and imageUrl is null.
        imageUrl = bundle != null ? bundle.getString("image_url") : "https://i.pinimg.com/564x/79/3f/df/793fdf7e44a01748944a380b0455a4e9.jpg";

        Log.i("ArtHub", "geturl:" + imageUrl);
        image = findViewById(R.id.image);
        // fitCenter scales the whole image into the view and keeps its aspect ratio; the second
        // and third tabs repeat this same request.
        Glide.with(PaintingImageActivity.this).load(imageUrl).fitCenter().into(image);

        initViews();

    }

    private void initViews() {
        ctgImage1 = findViewById(R.id.img_ctg1);
        ctgImage2 = findViewById(R.id.img_ctg2);
        ctgImage3 = findViewById(R.id.img_ctg3);
        ctgText1 = findViewById(R.id.text_ctg1);
        ctgText2 = findViewById(R.id.text_ctg2);
        ctgText3 = findViewById(R.id.text_ctg3);
        paintCtg1 = findViewById(R.id.paint_ctg1);
        paintCtg2 = findViewById(R.id.paint_ctg2);
        paintCtg3 = findViewById(R.id.paint_ctg3);
        paintCtg1.setOnClickListener(this);
        paintCtg2.setOnClickListener(this);
        paintCtg3.setOnClickListener(this);
    }

    // Adds the same offset to the red, green and blue channels
    public ColorMatrixColorFilter createColorFilter(int brightness) {
        ColorMatrix bright = new ColorMatrix();
        // The array is a 4x5 matrix written row by row. Each of R, G and B keeps its value times 1
        // and gets brightness added from the fifth column, and alpha is unchanged. With brightness
        // 30, a pixel (100, 200, 240) becomes (130, 230, 255) because results clamp at 255. With
        // brightness 0 the matrix is the identity.
        bright.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(bright);
    }

    /**
     * Every instance creates its own RenderScript context in the constructor, so onClick builds one
     * on the first tap of the first category and reuses it.
     */
    public class BlurTransformation extends BitmapTransformation {
        /**
         * Created once per instance and kept for every transform call, so repeated blurs reuse one
         * context.
         */
        private RenderScript renderScript;

        public BlurTransformation(Context context) {
            super(context);
            renderScript = RenderScript.create(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

            // The blur runs on a mutable ARGB_8888 copy so that it matches the 4-byte U8_4
            // element. toTransform is left to Glide, which returns it to its bitmap pool.
            Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
            Allocation input = Allocation.createFromBitmap(
                    renderScript, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
            // Output has the same type, size and element as the input, so the result can be copied
            // straight back into blurredBitmap.
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(input);
            // Radius in pixels; a larger value gives a stronger blur.
            scriptIntrinsicBlur.setRadius(10);
            scriptIntrinsicBlur.forEach(output);
            output.copyTo(blurredBitmap);
            // The allocations and the script are made anew on each call, so they are freed here
            // each time; the RenderScript context is kept.
            input.destroy();
            output.destroy();
            scriptIntrinsicBlur.destroy();
            return blurredBitmap;
        }

        @Override
        public String getId() {
            // Glide uses this id in the cache key of transformed results, so every
            // BlurTransformation shares cached blurs for the same source.
            return "blur";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paint_ctg1:
                // Resets any brightening left by the third tab before the blurred image arrives.
                image.setColorFilter(createColorFilter(0));
                if (blurTransformation == null)
                    blurTransformation = new PaintingImageActivity.BlurTransformation(PaintingImageActivity.this);
                // This request names only the blur transformation, so Glide does not pass this
                // image through fitCenter as the other tabs do.
                Glide.with(PaintingImageActivity.this).load(imageUrl).
                        transform(blurTransformation).into(image);
                // Each case sets all three icons and all three text colors, so only the tapped tab
                // looks active.
                ctgImage1.setSelected(true);
                ctgImage2.setSelected(false);
                ctgImage3.setSelected(false);
                ctgText1.setTextColor(getResources().getColor(R.color.select_color));
                ctgText2.setTextColor(getResources().getColor(R.color.unselect_color));
                ctgText3.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            case R.id.paint_ctg2:
                Glide.with(PaintingImageActivity.this).load(imageUrl).fitCenter().into(image);
                image.setColorFilter(createColorFilter(0));
                ctgImage1.setSelected(false);
                ctgImage2.setSelected(true);
                ctgImage3.setSelected(false);
                ctgText1.setTextColor(getResources().getColor(R.color.unselect_color));
                ctgText2.setTextColor(getResources().getColor(R.color.select_color));
                ctgText3.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            case R.id.paint_ctg3:
                Glide.with(PaintingImageActivity.this).load(imageUrl).fitCenter().into(image);
                // Adds 30 to each color channel on top of the plain load.
                image.setColorFilter(createColorFilter(30));
                ctgImage1.setSelected(false);
                ctgImage2.setSelected(false);
                ctgImage3.setSelected(true);
                ctgText1.setTextColor(getResources().getColor(R.color.unselect_color));
                ctgText2.setTextColor(getResources().getColor(R.color.unselect_color));
                ctgText3.setTextColor(getResources().getColor(R.color.select_color));
                break;
            default:
                break;
        }
    }
}

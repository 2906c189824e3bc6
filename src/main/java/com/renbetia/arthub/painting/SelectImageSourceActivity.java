/*
 * Lets the user pick where the image to paint comes from: the device gallery, the free online
 * images or their bookmarks, shown as three tappable texts. Tapping a text records the source in
 * flags and recolors the texts. The next button then opens the system picker for the gallery, or
 * opens PaintingSelectImageActivity with "isOnline" set to true for free images and false for
 * bookmarks. A gallery result goes straight to PaintingImageActivity, with the picked image's URI
 * as "image_url".
 */
package com.renbetia.arthub.painting;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbetia.arthub.howtodraw.R;

public class SelectImageSourceActivity extends AppCompatActivity implements View.OnClickListener {

    TextView ctgText1, ctgText2, ctgText3;

    /**
     * isLocalSource sends the next button to the gallery; isOnline is read only when isLocalSource
     * is false.
     */
    boolean isLocalSource, ctg3Selected, isOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_source);
        initViews();
    }

    private void initViews() {
        ctgText1 = findViewById(R.id.ctg1);
        // The gallery text starts highlighted, to match isLocalSource set below; isOnline keeps
        // its default of false.
        ctgText1.setTextColor(getResources().getColor(R.color.select_color));
        isLocalSource = true;
        ctgText2 = findViewById(R.id.ctg2);
        ctgText3 = findViewById(R.id.ctg3);
        ctgText1.setOnClickListener(this);
        ctgText2.setOnClickListener(this);
        ctgText3.setOnClickListener(this);

        Button btn_next = findViewById(R.id.btn_next);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLocalSource) {
                    openGallery();
                } else {
                    Intent intent = new Intent(getApplicationContext(), PaintingSelectImageActivity.class);
                    intent.putExtra("isOnline", isOnline);
                    startActivity(intent);
                }
            }
        });
    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is matched in onActivityResult to recognise this picker's result.
        startActivityForResult(photoPickerIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // When no data comes back, nothing is opened.
            if (data != null) {
                Intent i = new Intent(getApplicationContext(), PaintingImageActivity.class);
                // The content URI is passed as a string, and PaintingImageActivity hands it to
                // Glide the same way as a web URL.
                i.putExtra("image_url", data.getData().toString());
                startActivity(i);
                Log.i("PaintDebug", "intent data:" + data.getData());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case sets all three flags and all three colors, so exactly one source is active
        // after any tap.
        switch (v.getId()) {
            case R.id.ctg1:
                ctgText1.setTextColor(getResources().getColor(R.color.select_color));
                ctgText2.setTextColor(getResources().getColor(R.color.unselect_color));
                ctgText3.setTextColor(getResources().getColor(R.color.unselect_color));
                isLocalSource = true;
                isOnline = false;
                ctg3Selected = false;
                break;
            case R.id.ctg2:
                ctgText1.setTextColor(getResources().getColor(R.color.unselect_color));
                ctgText2.setTextColor(getResources().getColor(R.color.select_color));
                ctgText3.setTextColor(getResources().getColor(R.color.unselect_color));
                isLocalSource = false;
                isOnline = true;
                ctg3Selected = false;
                break;
            case R.id.ctg3:
                ctgText1.setTextColor(getResources().getColor(R.color.unselect_color));
                ctgText2.setTextColor(getResources().getColor(R.color.unselect_color));
                ctgText3.setTextColor(getResources().getColor(R.color.select_color));
                // Bookmarks are neither local nor online, so the next button opens the list screen
                // with isOnline false.
                isLocalSource = false;
                isOnline = false;
                ctg3Selected = true;
                break;
            default:
                break;
        }
    }
}

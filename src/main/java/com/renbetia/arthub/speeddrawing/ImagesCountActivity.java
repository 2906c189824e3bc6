/*
 * Lets the user pick how many images the slideshow shows, from four rows worth 5, 10, 15 or 20.
 * Tapping a row sets selectedCount and colours that row's number and label with select_color and
 * the other three with unselect_color. The next button forwards the incoming category together
 * with selectedCount to TimeIntervalActivity, which chooses the interval.
 */
package com.renbetia.arthub.speeddrawing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetia.arthub.howtodraw.R;

public class ImagesCountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Number text of each of the four rows, recoloured to mark the selection.
     */
    TextView count1View;
    TextView count2View;
    TextView count3View;
    TextView count4View;

    /**
     * Label text under each number, coloured together with it.
     */
    TextView text1View;
    TextView text2View;
    TextView text3View;
    TextView text4View;

    /**
     * Clickable rows; the row id decides the count in onClick.
     */
    LinearLayout item1Layout;
    LinearLayout item2Layout;
    LinearLayout item3Layout;
    LinearLayout item4Layout;

    /**
     * Starts at 5 to match the first row, which bindViews highlights before any tap.
     */
    int selectedCount = 5;

    /**
     * Looks up the views, highlights the first row, and wires the next button and the four rows.
     */
    private void bindViews() {
        item1Layout = findViewById(R.id.item1);
        item2Layout = findViewById(R.id.item2);
        item3Layout = findViewById(R.id.item3);
        item4Layout = findViewById(R.id.item4);

        count1View = findViewById(R.id.count1);
        count2View = findViewById(R.id.count2);
        count3View = findViewById(R.id.count3);
        count4View = findViewById(R.id.count4);

        text1View = findViewById(R.id.text1);
        text2View = findViewById(R.id.text2);
        text3View = findViewById(R.id.text3);
        text4View = findViewById(R.id.text4);

        // The other rows are left as the layout draws them until a tap sets all four colours.
        count1View.setTextColor(getResources().getColor(R.color.select_color));
        text1View.setTextColor(getResources().getColor(R.color.select_color));

        Button nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes on the category this screen was started with; when there are no extras,
                // only the count goes forward.
                Bundle bundle = getIntent().getExtras();
                Intent intent = new Intent(getApplicationContext(), TimeIntervalActivity.class);
                if(bundle != null) {
                    intent.putExtra("category", bundle.getString("category"));
                }
                // The count goes on as the "count" extra, which TimeIntervalActivity passes on to
                // the slideshow.
                intent.putExtra("count", selectedCount);
                startActivity(intent);
            }
        });

        // All four rows share onClick below, which tells them apart by view id.
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        item4Layout.setOnClickListener(this);
    }

    /**
     * Each row case sets its count and repaints all eight texts, so exactly one row stays
     * highlighted whatever the previous choice was.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // First row: 5 images, the same as the starting value.
            case R.id.item1:
                selectedCount = 5;
                count1View.setTextColor(getResources().getColor(R.color.select_color));
                count2View.setTextColor(getResources().getColor(R.color.unselect_color));
                count3View.setTextColor(getResources().getColor(R.color.unselect_color));
                count4View.setTextColor(getResources().getColor(R.color.unselect_color));
                text1View.setTextColor(getResources().getColor(R.color.select_color));
                text2View.setTextColor(getResources().getColor(R.color.unselect_color));
                text3View.setTextColor(getResources().getColor(R.color.unselect_color));
                text4View.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            // Second row: 10 images.
            case R.id.item2:
                selectedCount = 10;
                count2View.setTextColor(getResources().getColor(R.color.select_color));
                count1View.setTextColor(getResources().getColor(R.color.unselect_color));
                count3View.setTextColor(getResources().getColor(R.color.unselect_color));
                count4View.setTextColor(getResources().getColor(R.color.unselect_color));
                text2View.setTextColor(getResources().getColor(R.color.select_color));
                text1View.setTextColor(getResources().getColor(R.color.unselect_color));
                text3View.setTextColor(getResources().getColor(R.color.unselect_color));
                text4View.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            // Third row: 15 images.
            case R.id.item3:
                selectedCount = 15;
                count3View.setTextColor(getResources().getColor(R.color.select_color));
                count1View.setTextColor(getResources().getColor(R.color.unselect_color));
                count2View.setTextColor(getResources().getColor(R.color.unselect_color));
                count4View.setTextColor(getResources().getColor(R.color.unselect_color));
                text3View.setTextColor(getResources().getColor(R.color.select_color));
                text1View.setTextColor(getResources().getColor(R.color.unselect_color));
                text4View.setTextColor(getResources().getColor(R.color.unselect_color));
                text2View.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            // Fourth row: 20 images.
            case R.id.item4:
                selectedCount = 20;
                count4View.setTextColor(getResources().getColor(R.color.select_color));
                count1View.setTextColor(getResources().getColor(R.color.unselect_color));
                count3View.setTextColor(getResources().getColor(R.color.unselect_color));
                count2View.setTextColor(getResources().getColor(R.color.unselect_color));
                text4View.setTextColor(getResources().getColor(R.color.select_color));
                text1View.setTextColor(getResources().getColor(R.color.unselect_color));
                text3View.setTextColor(getResources().getColor(R.color.unselect_color));
                text2View.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            // Any other view resets the count to 5 without touching the colours.
            default:
                selectedCount = 5;
                break;
        }
    }

    /**
     * bindViews runs after setContentView, since it looks up views in activity_images_count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_count);

        bindViews();
    }
}

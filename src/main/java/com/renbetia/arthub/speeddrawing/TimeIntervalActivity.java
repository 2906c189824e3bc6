/*
 * Lets the user pick how long each slideshow image stays up, from four rows worth 30, 60, 120 or
 * 300 seconds. Tapping a row sets selectedInterval and colours that row's number and unit with
 * select_color and the other three with unselect_color. The next button starts
 * ImageSlideShowActivity with the category and count it received, plus selectedInterval as the
 * "time" extra.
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

public class TimeIntervalActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Number text of each row, recoloured to mark the selection.
     */
    TextView time1View;
    TextView time2View;
    TextView time3View;
    TextView time4View;

    /**
     * Unit text beside each number, coloured together with it.
     */
    TextView unit1View;
    TextView unit2View;
    TextView unit3View;
    TextView unit4View;

    /**
     * Clickable rows; the row id decides the interval in onClick.
     */
    LinearLayout item1Layout;
    LinearLayout item2Layout;
    LinearLayout item3Layout;
    LinearLayout item4Layout;

    /**
     * Seconds per image; starts at 30 to match the first row, which bindViews highlights.
     */
    int selectedInterval = 30;

    private void bindViews() {
        item1Layout = findViewById(R.id.item1);
        item2Layout = findViewById(R.id.item2);
        item3Layout = findViewById(R.id.item3);
        item4Layout = findViewById(R.id.item4);

        time1View = findViewById(R.id.time1);
        time2View = findViewById(R.id.time2);
        time3View = findViewById(R.id.time3);
        time4View = findViewById(R.id.time4);

        unit1View = findViewById(R.id.unit1);
        unit2View = findViewById(R.id.unit2);
        unit3View = findViewById(R.id.unit3);
        unit4View = findViewById(R.id.unit4);

        // Only the first row is coloured here; the others are left as the layout draws them until
        // a tap sets all four.
        time1View.setTextColor(getResources().getColor(R.color.select_color));
        unit1View.setTextColor(getResources().getColor(R.color.select_color));

        Button nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Category and count are copied only when extras exist.
                Bundle bundle = getIntent().getExtras();
                Intent intent = new Intent(getApplicationContext(), ImageSlideShowActivity.class);
                if(bundle != null) {
                    intent.putExtra("category", bundle.getString("category"));
                    intent.putExtra("count", bundle.getInt("count"));
                }
                // For example, choosing the third row sends 120, which the slideshow turns into a
                // 120000 ms countdown.
                intent.putExtra("time", selectedInterval);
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
     * Each case sets the interval and repaints all eight texts, so exactly one row stays
     * highlighted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // First row: 30 seconds, the same as the starting value.
            case R.id.item1:
                selectedInterval = 30;
                time1View.setTextColor(getResources().getColor(R.color.select_color));
                time2View.setTextColor(getResources().getColor(R.color.unselect_color));
                time3View.setTextColor(getResources().getColor(R.color.unselect_color));
                time4View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit1View.setTextColor(getResources().getColor(R.color.select_color));
                unit2View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit3View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit4View.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            // Second row: 60 seconds.
            case R.id.item2:
                selectedInterval = 60;
                time2View.setTextColor(getResources().getColor(R.color.select_color));
                time1View.setTextColor(getResources().getColor(R.color.unselect_color));
                time3View.setTextColor(getResources().getColor(R.color.unselect_color));
                time4View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit2View.setTextColor(getResources().getColor(R.color.select_color));
                unit1View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit3View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit4View.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            // Third row: 120 seconds.
            case R.id.item3:
                selectedInterval = 120;
                time3View.setTextColor(getResources().getColor(R.color.select_color));
                time1View.setTextColor(getResources().getColor(R.color.unselect_color));
                time2View.setTextColor(getResources().getColor(R.color.unselect_color));
                time4View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit3View.setTextColor(getResources().getColor(R.color.select_color));
                unit1View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit4View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit2View.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            // Fourth row: 300 seconds, the longest choice.
            case R.id.item4:
                selectedInterval = 300;
                time4View.setTextColor(getResources().getColor(R.color.select_color));
                time1View.setTextColor(getResources().getColor(R.color.unselect_color));
                time3View.setTextColor(getResources().getColor(R.color.unselect_color));
                time2View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit4View.setTextColor(getResources().getColor(R.color.select_color));
                unit1View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit3View.setTextColor(getResources().getColor(R.color.unselect_color));
                unit2View.setTextColor(getResources().getColor(R.color.unselect_color));
                break;
            // Any other view resets the interval to 30 seconds without changing the colours.
            default:
                selectedInterval = 30;
                break;
        }
    }

    /**
     * bindViews needs activity_time_interval to be set first, since it looks up its views there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_interval);

        bindViews();
    }
}

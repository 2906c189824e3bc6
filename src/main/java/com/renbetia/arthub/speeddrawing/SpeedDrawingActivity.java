/*
 * Shows the speed drawing screen full screen without a title bar, with a top bar labelled
 * speed_drawing_title whose tap closes the activity.
 */
package com.renbetia.arthub.speeddrawing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbetia.arthub.howtodraw.R;

public class SpeedDrawingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, so this call
        // has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_speed_drawing);

        // The title text is looked up inside the back_button view, so the whole bar works as the
        // back control.
        View topBar = findViewById(R.id.back_button);
        TextView titleText = topBar.findViewById(R.id.btn_title);
        titleText.setText(R.string.speed_drawing_title);
        titleText.setTextColor(getResources().getColor(R.color.white, null));

        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

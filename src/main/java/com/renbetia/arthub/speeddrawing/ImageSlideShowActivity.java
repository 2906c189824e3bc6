/*
 * Runs a timed slideshow of reference images. readArguments picks a URL list by category and reads
 * the image count and seconds per image from the intent. showImage loads one image with Picasso,
 * and each successful load replaces the countdown timer with a fresh one for the full interval.
 * The timer's ticks fill the progress bar, and its finish calls showImage for the next index, so
 * the show advances by itself until the index reaches imageCount. The next, previous and
 * play/pause buttons share currentIndex, paused and timer with that loop. showImage needs a timer
 * to exist already, since it cancels or pauses it.
 */
package com.renbetia.arthub.speeddrawing;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.renbetia.arthub.MyApplication;
import com.renbetia.arthub.howtodraw.R;

import java.util.ArrayList;

public class ImageSlideShowActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views from activity_slide_show; the three buttons send their clicks to onClick.
     */
    ImageView imageView;
    ImageView playPauseButton;
    ImageView prevButton;
    ImageView nextButton;

    /**
     * loadingText and progressBar swap visibility: the text shows while an image loads, and the
     * bar shows while its countdown runs.
     */
    TextView loadingText;
    ProgressBar progressBar;

    /**
     * currentIndex indexes imageUrls and may reach imageCount, which showImage treats as the end
     * of the show. tickCount counts the ticks of the current image and is reset by each showImage.
     */
    ArrayList<String> imageUrls;
    long totalMillis;
    int intervalMillis;
    int currentIndex;
    int tickCount;

    /**
     * Replaced by createTimer on each successful load. paused mirrors the play/pause button and
     * decides whether a new timer is left paused.
     */
    PausableCountdownTimer timer;
    boolean paused = false;
    int baseIndex = 0;

    private Handler handler = new Handler();

    /**
     * Defaults kept when the intent carries no extras; otherwise readArguments overwrites all
     * three.
     */
    String category = "FACE";
    int imageCount = 5;
    int intervalSeconds = 30;

    /**
     * An index equal to or past imageCount ends the show. Any other index starts an asynchronous
     * load, and its callback sets up the countdown.
     */
    private void showImage(int index) {
        tickCount = 0;

        // The bar starts full while playing and empty while paused; the first tick of the new
        // timer then sets it from tickCount.
        if(!paused) {
            progressBar.setProgress(100);
        }
        else {
            progressBar.setProgress(0);
        }

        // For example, with imageCount 5 the fifth image has index 4, so finishing it calls
        // showImage(5) and lands here, leaving the buttons in the stopped state.
        if(index >= imageCount) {
            playPauseButton.setImageResource(R.drawable.ic_play);
            paused = true;
            timer.pause();
            return;
        }

        // The loading text stays up and the progress bar stays hidden until the callback below
        // replaces the timer. The old timer is stopped now, so that it cannot run out while the
        // image loads and move on once more.
        timer.cancel();
        loadingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        // fit() with centerInside() scales the whole image to the view's size, and loading_bg
        // stands in until it arrives.
        Picasso.with(getApplicationContext()).load(imageUrls.get(index))
                .fit()
                .placeholder(R.drawable.loading_bg)
                .centerInside()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Both branches drop the old timer and start one for the full interval.
                        // While paused, the new one is paused straight away, so its remaining time
                        // stays the full interval until play resumes it.
                        if(!paused) {
                            timer.cancel();
                            createTimer();
                            timer.start();
                        }
                        else {
                            timer.cancel();
                            createTimer();
                            timer.start();
                            timer.pause();
                        }

                        progressBar.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void bindViews() {
        imageView = findViewById(R.id.image);
        playPauseButton = findViewById(R.id.play_pause);
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);

        playPauseButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        loadingText = findViewById(R.id.loading_text);
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Reads category, count and time from the intent extras, then fetches the matching URL list
     * from MyApplication.
     */
    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            category = bundle.getString("category");
            imageCount = bundle.getInt("count");
            intervalSeconds = bundle.getInt("time");

            Log.i("ArtHubI", "IS mImageCategory:" + category);
            Log.i("ArtHubI", "IS mCount:" + imageCount);
            Log.i("ArtHubI", "IS mTimeInterval:" + intervalSeconds);
        }

        // default sits above FACE and falls through to it, so any name other than the six listed
        // gets the face images.
        switch (category) {
            default:
            case "FACE":
                imageUrls = MyApplication.getInstance().getFaceItems();
                break;
            case "HANDS":
                imageUrls = MyApplication.getInstance().getHandsItems();
                break;
            case "LEGS":
                imageUrls = MyApplication.getInstance().getLegsItems();
                break;
            case "POSES":
                imageUrls = MyApplication.getInstance().getPosesItems();
                break;
            case "GESTURE":
                imageUrls = MyApplication.getInstance().getGestureItems();
                break;
            case "SCENERY":
                imageUrls = MyApplication.getInstance().getSceneryItems();
                break;
        }
    }


    /**
     * Builds, without starting, a timer for intervalSeconds with one tick per second; the load
     * callback starts it.
     */
    private void createTimer() {
        // For example, 30 seconds gives 30000 ms for both totalMillis and intervalMillis.
        totalMillis = intervalMillis = intervalSeconds * 1000;
        timer = new PausableCountdownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("ArtHubS", "onTick- millisUntilFinished:" + millisUntilFinished);

                tickCount++;
                // intervalMillis / 1000 is the interval in seconds, so each tick adds that share
                // of the bar: with 30 seconds, tick 15 gives 15 * 100 / 30 = 50.
                progressBar.setProgress(tickCount * 100 / (intervalMillis / 1000));
            }

            @Override
            public void onFinish() {
                tickCount++;
                // Moves to the next index; past the last image, showImage ends the show instead of
                // loading.
                showImage(++currentIndex);
            }
        };

    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.next:
                // The check lets currentIndex reach imageCount, one past the last image, which
                // showImage treats as the end. For example, with 5 images, next on index 4 moves
                // to 5.
                if(currentIndex + 1 <= imageCount) {
                    showImage(++currentIndex);
                }
                else
                {
                    Toast.makeText(this, "This is the last image!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.prev:
                // Stops at index 0, so the first image cannot be passed going backwards.
                if(currentIndex - 1 >= 0) {
                    showImage(--currentIndex);
                }
                else
                {
                    Toast.makeText(this, "This is the first image!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.play_pause:
                // Pause stores the timer's remaining time, and resume restarts the countdown from
                // it.
                if(!paused) {
                    Log.i("ArtHubS", "isPaused:" + paused);
                    playPauseButton.setImageResource(R.drawable.ic_play);
                    paused = true;
                    timer.pause();
                }
                else
                {
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                    paused = false;
                    timer.resume();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);

        bindViews();
        readArguments();
        // The timer must exist before showImage, which cancels it at once; the load callback then
        // replaces it.
        createTimer();

        showImage(currentIndex);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and a load still running, which would start a new one.
        timer.cancel();
        Picasso.with(getApplicationContext()).cancelRequest(imageView);
        super.onDestroy();
    }

}

/*
 * Robolectric tests of speed drawing: the category list, the count screen and the interval screen
 * pass category, count and seconds along as extras, and the slide show steps through one
 * category's images on a timer. The tests move time by idling the main looper for set spans and
 * check the current index, progress and play/pause icon in between. TestHost.servedImages shows
 * which of a category's URLs were actually fetched, so a test can tell a shown image from an index
 * that merely moved.
 */
package com.renbetia.arthub.speeddrawing;

import static com.renbetia.arthub.TestHost.row;
import static com.renbetia.arthub.TestHost.servedImages;
import static com.renbetia.arthub.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.arthub.MyApplication;
import com.renbetia.arthub.TestHost;
import com.renbetia.arthub.howtodraw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeedDrawingTest {

    /**
     * Set by startShow and read by the helpers below, so each slide-show test calls startShow
     * first.
     */
    private ImageSlideShowActivity show;

    @Before
    public void serveImages() throws IOException {
        TestHost.start();
    }

    /**
     * Clicks an option, then next, and returns the intent next started.
     */
    private static Intent tapAndNext(Activity activity, int option) {
        activity.findViewById(option).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachStepHandsOnCategoryCountAndSeconds() {
        SelectImageActivity categories = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        // Row 4 of the category list is expected to be GESTURE; clicking its image chooses it.
        View gesture = row((RecyclerView) categories.findViewById(R.id.recyclerView), 4).itemView;
        assertEquals("GESTURE", ((TextView) gesture.findViewById(R.id.category)).getText().toString());
        gesture.findViewById(R.id.image).performClick();
        // Runs whatever the click posted to the main looper before next is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // The category is already chosen, so the option passed is btn_next itself and next is
        // pressed twice.
        Intent count = tapAndNext(categories, R.id.btn_next);
        assertEquals(ImagesCountActivity.class.getName(), count.getComponent().getClassName());
        assertEquals("GESTURE", count.getStringExtra("category"));

        // item3 on the count screen is expected to give 15 images, and item4 on the interval
        // screen 300 seconds.
        Intent interval = tapAndNext(Robolectric.buildActivity(ImagesCountActivity.class, count).setup().get(), R.id.item3);
        assertEquals(TimeIntervalActivity.class.getName(), interval.getComponent().getClassName());
        assertEquals("GESTURE", interval.getStringExtra("category"));
        assertEquals(15, interval.getIntExtra("count", 0));

        Intent slides = tapAndNext(Robolectric.buildActivity(TimeIntervalActivity.class, interval).setup().get(), R.id.item4);
        assertEquals(ImageSlideShowActivity.class.getName(), slides.getComponent().getClassName());
        // Category and count are passed on unchanged at each step.
        assertEquals("GESTURE", slides.getStringExtra("category"));
        assertEquals(15, slides.getIntExtra("count", 0));
        assertEquals(300, slides.getIntExtra("time", 0));
    }

    private void startShow(String category, int count) {
        // 30 seconds per image, which the timings in the tests below are built around.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSlideShowActivity.class)
                .putExtra("category", category).putExtra("count", count).putExtra("time", 30);
        show = Robolectric.buildActivity(ImageSlideShowActivity.class, intent).setup().get();
    }

    /** Waits until image index is loaded and its countdown runs. */
    private void assertShowing(List<String> urls, int index) {
        waitFor(() -> show.currentIndex == index && show.findViewById(R.id.loading_text).getVisibility() == View.GONE);
        // The image at that index must have been fetched, not just indexed.
        assertTrue(servedImages.contains(urls.get(index)));
    }

    private void advance(int seconds) {
        // Moves the looper's clock forward and runs every task due within that span, so timers
        // fire as if the seconds had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int playPauseIcon() {
        // The shadow gives the resource the icon was created from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) show.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void slideShowMovesOnWhenEachImagesTimeIsUpAndEndsAfterCount() {
        List<String> hands = MyApplication.getInstance().getHandsItems();
        startShow("HANDS", 5);
        for (int index = 0; index < 5; index++) {
            assertShowing(hands, index);
            // Halfway, 15 of 30 seconds, the index stays and progress is at least 50.
            advance(15);
            assertEquals(index, show.currentIndex);
            assertTrue(show.progressBar.getProgress() >= 50);
            // 16 more seconds, 31 in all, pass the 30-second mark and move to the next image.
            advance(16);
        }
        // After the fifth image the index equals count, 5, and the show stops with the play icon.
        assertEquals(5, show.currentIndex);
        assertEquals(R.drawable.ic_play, playPauseIcon());
        // Exactly five HANDS URLs were served, so nothing past count was fetched.
        assertEquals(5, servedImages.stream().filter(hands::contains).count());
    }

    @Test
    public void pauseAndResumeKeepTheTimeLeft() {
        List<String> legs = MyApplication.getInstance().getLegsItems();
        startShow("LEGS", 5);
        assertShowing(legs, 0);
        // Pause after 10 of 30 seconds; 60 paused seconds must not move on.
        advance(10);
        show.findViewById(R.id.play_pause).performClick();
        assertEquals(R.drawable.ic_play, playPauseIcon());
        advance(60);
        assertEquals(0, show.currentIndex);

        show.findViewById(R.id.play_pause).performClick();
        assertEquals(R.drawable.ic_pause, playPauseIcon());
        // A pause and resume within one tick keep a single countdown.
        show.findViewById(R.id.play_pause).performClick();
        show.findViewById(R.id.play_pause).performClick();
        // 19 seconds after resume make 29 of 30 used, still image 0; 2 more make 31 and move to
        // image 1. Had resume restarted the full 30 seconds, these 21 would not be enough.
        advance(19);
        assertEquals(0, show.currentIndex);
        advance(2);
        assertShowing(legs, 1);
    }

    @Test
    public void prevAndNextStopAtTheFirstAndLastImage() {
        List<String> poses = MyApplication.getInstance().getPosesItems();
        startShow("POSES", 5);
        assertShowing(poses, 0);
        show.findViewById(R.id.prev).performClick();
        // prev on image 0 only shows a toast.
        assertEquals("This is the first image!", ShadowToast.getTextOfLatestToast());

        // The old countdown, nearly run out, stops while the next image loads.
        advance(29);
        // With 1 second left, next jumps ahead; the 2 seconds after it would end the old
        // countdown, which would move past image 1 if it still ran.
        show.findViewById(R.id.next).performClick();
        advance(2);
        assertEquals(1, show.currentIndex);
        assertShowing(poses, 1);
        show.findViewById(R.id.prev).performClick();
        assertShowing(poses, 0);
        // Five clicks from image 0 reach index 5, the count, without waiting for loads, and the
        // show ends as after its last timer.
        for (int i = 0; i < 5; i++) {
            show.findViewById(R.id.next).performClick();
        }
        assertEquals(5, show.currentIndex);
        assertEquals(R.drawable.ic_play, playPauseIcon());
        show.findViewById(R.id.next).performClick();
        // Past the end, next only shows a toast.
        assertEquals("This is the last image!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedDrawingScreenIsFullScreenAndItsTitleBarFinishesIt() {
        SpeedDrawingActivity screen = Robolectric.buildActivity(SpeedDrawingActivity.class).setup().get();
        assertEquals("Speed Drawing", ((TextView) screen.findViewById(R.id.btn_title)).getText().toString());
        // FLAG_FULLSCREEN must be among the window's flags.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // back_button in the title bar finishes the activity.
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }
}

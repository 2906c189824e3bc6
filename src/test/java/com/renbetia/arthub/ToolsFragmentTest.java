/*
 * Tests the Tools tab's three cards and the bookmarks screen under Robolectric. Set-up matches the
 * hub tests: TestHost is started, bookmarks are cleared and HomeActivity is created on its Home
 * tab.
 */
package com.renbetia.arthub;

import static com.renbetia.arthub.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renbetia.arthub.howtodraw.R;
import com.renbetia.arthub.painting.SelectImageSourceActivity;
import com.renbetia.arthub.speeddrawing.SelectImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    private HomeActivity home;

    @Before
    public void openHub() throws IOException {
        TestHost.start();
        TestHost.clearBookmarks();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView rows(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void eachToolCardOpensItsScreen() {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling runs the fragment commit that the tab selection posted, so the tool cards are
        // present.
        shadowOf(Looper.getMainLooper()).idle();
        String[] titles = {"Your Bookmarks", "Speed Drawing", "Easy Painting"};
        Class<?>[] targets = {BookmarksActivity.class, SelectImageActivity.class, SelectImageSourceActivity.class};
        // getNextStartedActivity consumes each click's intent, so the next pass reads the next
        // card's launch.
        for (int position = 0; position < 3; position++) {
            View card = row(rows(home, R.id.recyclerView), position).itemView;
            assertEquals(titles[position], ((TextView) card.findViewById(R.id.title)).getText().toString());
            card.findViewById(R.id.action).performClick();
            assertEquals(targets[position].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bookmarksScreenListsImagesAndVideosAndRemovesOne() {
        RecyclerView feed = rows(home, R.id.recyclerView);
        // On the Home tab, row 0 is a video entry and row 1 an image entry, so one bookmark lands
        // in each list.
        row(feed, 0).itemView.findViewById(R.id.bookmarks_btn).performClick();
        row(feed, 1).itemView.findViewById(R.id.bookmarks_btn).performClick();
        HubItem video = MyApplication.getInstance().getHomeItems().get(0);

        // The screen is built after the bookmarks are saved, because it reads them only when
        // created.
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = rows(bookmarks, R.id.image_bookmarks);
        RecyclerView videos = rows(bookmarks, R.id.video_bookmarks);
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());

        // The video row's button removes the video bookmark, while the image bookmark stays.
        row(videos, 0).itemView.findViewById(R.id.bookmarks_btn).performClick();
        assertFalse(BookmarkManager.isBookmarked(video));
        assertEquals(1, BookmarkManager.getImageBookmarks().size());
    }
}

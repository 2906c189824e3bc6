/*
 * Drives HomeActivity under Robolectric against TestHost: oEmbed requests go to its local server
 * and pinimg images come from its Picasso handler, so every load stays local and is recorded in
 * servedImages. Each test starts from a freshly created hub on the Home tab with no bookmarks.
 * Rows are laid out with TestHost.row, and asynchronous loads are awaited with TestHost.waitFor,
 * which also advances the main looper. The tests cover the tabs, the Videos section list with its
 * tool rows, more and back, the play, view and mail intents, bookmarks, adapter view types, id
 * parsing and discarded oEmbed answers.
 */
package com.renbetia.arthub;

import static com.renbetia.arthub.TestHost.hasImage;
import static com.renbetia.arthub.TestHost.item;
import static com.renbetia.arthub.TestHost.row;
import static com.renbetia.arthub.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.arthub.howtodraw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity activity;

    @Before
    public void openHub() throws IOException {
        TestHost.start();
        TestHost.clearBookmarks();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fragment commits are posted, so the first tab's rows exist only after the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.recyclerView);
    }

    private void openTab(int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        // Selecting a tab commits a fragment asynchronously, and idling runs the commit so that
        // rows() finds the new list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the oldest started intent off the queue, so repeated calls return activities
     * in launch order.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTheHomeFeedWithBookmarkButtons() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(2).getText());
        assertEquals("Home", text(activity.getWindow().getDecorView(), R.id.detail_title));
        ArrayList<HubItem> feed = MyApplication.getInstance().getHomeItems();
        assertEquals(feed.size(), rows().getAdapter().getItemCount());

        // Row 1 of the Home feed is an image entry whose youtubeUrl holds its pinimg URL, so
        // TestHost records the loaded picture under that URL.
        final View imageRow = row(rows(), 1).itemView;
        waitFor(() -> hasImage(imageRow, R.id.thumb_image));
        assertTrue(TestHost.servedImages.contains(feed.get(1).youtubeUrl));
        assertEquals(View.VISIBLE, imageRow.findViewById(R.id.bookmarks_btn).getVisibility());
    }

    @Test
    public void videosTabListsEachModeWithToolRowsAt3And7() {
        openTab(2);
        // Two tool rows sit among the mode sections, at positions 3 and 7, hence the extra two.
        // The loop checks the first ten rows in order.
        assertEquals(AppUtils.modes.length + 2, rows().getAdapter().getItemCount());
        String[] expected = {"Inspiration", "Still Art", "Painting", "Subscriber Creators\nChannel", "Fundamentals",
                "Colour", "Landscape", "Submit your Work", "Clay Art", "Realistic Art"};
        for (int position = 0; position < expected.length; position++) {
            View row = row(rows(), position).itemView;
            // Tool rows carry their text in R.id.title, while section rows use R.id.itemTitle.
            if (position == 3 || position == 7) {
                assertEquals(expected[position], text(row, R.id.title));
            } else {
                assertEquals(expected[position], text(row, R.id.itemTitle));
                RecyclerView list = row.findViewById(R.id.recycler_view_list);
                // Each section is tied to its mode by matching the shown title to the mode's
                // toString. If no mode matches, get() throws and the test fails.
                AppUtils.HubMode mode = Arrays.stream(AppUtils.HubMode.values())
                        .filter(m -> m.toString().equals(text(row, R.id.itemTitle))).findFirst().get();
                assertEquals(mode.getItems().size(), list.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void moreOpensTheSectionsListAndBackReturns() {
        openTab(2);
        // More on section 0, Inspiration, must open the full list of mode2, and back must restore
        // the section list with its two tool rows.
        row(rows(), 0).itemView.findViewById(R.id.btnMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Inspiration", text(activity.getWindow().getDecorView(), R.id.detail_title));
        assertEquals(AppUtils.HubMode.mode2.getItems().size(), rows().getAdapter().getItemCount());

        activity.findViewById(R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.modes.length + 2, rows().getAdapter().getItemCount());
    }

    @Test
    public void checkOpensTheCreatorsWithTheirImages() {
        openTab(2);
        // Row 3 is the creators tool. Its Check button opens a detail list of every creators
        // entry, whose thumbnails come from imageUrl.
        View tool = row(rows(), 3).itemView;
        assertEquals("Check", text(tool, R.id.action));
        tool.findViewById(R.id.action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Subscriber Creators\nChannel", text(activity.getWindow().getDecorView(), R.id.detail_title));
        ArrayList<HubItem> creators = MyApplication.getInstance().getCreatorsItems();
        assertEquals(creators.size(), rows().getAdapter().getItemCount());
        final View creator = row(rows(), 0).itemView;
        waitFor(() -> hasImage(creator, R.id.thumb_image));
        assertTrue(TestHost.servedImages.contains(creators.get(0).imageUrl));
    }

    @Test
    public void startSendsTheWorkToTheMailApp() {
        openTab(2);
        row(rows(), 3);
        View tool = row(rows(), 7).itemView;
        assertEquals("Start", text(tool, R.id.action));
        // The click starts the intent synchronously, so it can be read without idling the looper.
        tool.findViewById(R.id.action).performClick();

        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The send must be aimed at the Gmail app package, as plain text, with exactly one
        // recipient.
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{"artist@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void videoRowsShowTheirOEmbedThumbnailAndPlayTheVideo() {
        // Without openTab the Home tab is shown, and its row 0 is a video entry whose thumbnail
        // comes from the oEmbed answer.
        final View videoRow = row(rows(), 0).itemView;
        waitFor(() -> hasImage(videoRow, R.id.thumb_image));
        // A width of 480 tells the oEmbed thumbnail apart from the 16-pixel-wide bitmaps TestHost
        // returns for pinimg URLs.
        assertEquals(480, ((ImageView) videoRow.findViewById(R.id.thumb_image)).getDrawable().getIntrinsicWidth());

        videoRow.findViewById(R.id.play_image).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The extra carries the id parsed from Home item 0's URL, not the URL itself.
        assertEquals("ahHomexxx01", play.getStringExtra("VIDEO_ID"));

        // The started intent is replayed into a real player, whose only content view is the
        // WebView.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        WebView web = (WebView) ((FrameLayout) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/ahHomexxx01?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tappingAnImageRowShowsItInTheViewer() {
        // Tapping an image row passes its URL as the "imageUri" extra, and the viewer must load
        // that URL directly.
        HubItem item = MyApplication.getInstance().getHomeItems().get(1);
        row(rows(), 1).itemView.findViewById(R.id.thumb_image).performClick();
        Intent open = nextStarted();
        assertEquals(ImageViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(item.youtubeUrl, open.getStringExtra("imageUri"));
        assertViewerShows(open, item.youtubeUrl);

        // This checks the other path: a HubItem passed as "imageName", whose imageUrl is loaded.
        // The catalogue needs at least four free images.
        HubItem free = MyApplication.getInstance().getFreeImages().get(3);
        assertViewerShows(new Intent(activity, ImageViewActivity.class).putExtra("imageName", free), free.imageUrl);
    }

    private void assertViewerShows(Intent open, String url) {
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
        // The content's first child is the ImageView the viewer set as its whole content. A
        // drawable there means Picasso has delivered the image.
        final ImageView image = (ImageView) ((FrameLayout) viewer.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        assertTrue(TestHost.servedImages.contains(url));
    }

    @Test
    public void bookmarkButtonAddsAndRemovesTheRowsItem() {
        HubItem item = MyApplication.getInstance().getHomeItems().get(1);
        View bookmark = row(rows(), 1).itemView.findViewById(R.id.bookmarks_btn);
        // A click saves the row's item straight away.
        bookmark.performClick();
        assertTrue(BookmarkManager.isBookmarked(item));

        // Rebinding makes the button show the saved state, and the holder is looked up again
        // because the rebind may use a different one.
        rows().getAdapter().notifyItemChanged(1);
        bookmark = row(rows(), 1).itemView.findViewById(R.id.bookmarks_btn);
        assertTrue(bookmark.isSelected());
        assertEquals(R.drawable.bookmark_icon_sel, shadowOf(((ImageView) bookmark).getDrawable()).getCreatedFromResId());

        // The second click removes the item, and since set-up cleared bookmarks, nothing is left.
        bookmark.performClick();
        assertFalse(BookmarkManager.isBookmarked(item));
        assertTrue(BookmarkManager.loadBookmarks().isEmpty());
    }

    @Test
    public void adapterViewTypesFollowSectionAndMode() {
        // The video flag gives type 2 whatever the mode. An image list gives 1 for mode2 and 3 for
        // mode10, and type 3 builds a CreatorViewHolder.
        ArrayList<HubItem> items = AppUtils.HubMode.mode2.getItems();
        assertEquals(2, new HubAdapter(activity, items, true, AppUtils.HubMode.mode10).getItemViewType(0));
        assertEquals(1, new HubAdapter(activity, items, false, AppUtils.HubMode.mode2).getItemViewType(0));
        HubAdapter creators = new HubAdapter(activity, items, false, AppUtils.HubMode.mode10);
        assertEquals(3, creators.getItemViewType(0));
        assertTrue(creators.onCreateViewHolder(new FrameLayout(activity), 3) instanceof HubAdapter.CreatorViewHolder);
    }

    @Test
    public void extractYoutubeIdReadsEachUrlForm() {
        // The same 11-character id must come out of watch, short, embed, v and
        // watch-with-other-parameters URLs, with trailing parameters cut off. A URL that holds no
        // id gives an empty string.
        String id = "abcDEF12345";
        for (String url : new String[]{"https://www.youtube.com/watch?v=" + id + "&t=30", "https://youtu.be/" + id + "?t=3",
                "https://www.youtube.com/embed/" + id, "https://www.youtube.com/v/" + id,
                "https://www.youtube.com/watch?feature=player_embedded&v=" + id}) {
            assertEquals(url, id, AppUtils.extractYoutubeId(url));
        }
        assertEquals("", AppUtils.extractYoutubeId("https://i.pinimg.com/564x/arthub/home-01.jpg"));
    }

    @Test
    public void bookmarksMatchSplitAndRemoveByTheirRules() {
        // Four entries get stored: two copies of image a, the video, and an entry that has only an
        // imageUrl.
        HubItem video = item("https://www.youtube.com/watch?v=abcDEF12345", "");
        HubItem image = item("https://i.pinimg.com/a.jpg", "https://i.pinimg.com/a.jpg");
        BookmarkManager.addBookmark(image);
        BookmarkManager.addBookmark(image);
        BookmarkManager.addBookmark(video);
        BookmarkManager.addBookmark(item("", "https://i.pinimg.com/b.jpg"));

        // The same video under another URL form matches by its id.
        assertTrue(BookmarkManager.isBookmarked(item("https://youtu.be/abcDEF12345", "")));
        // A different id does not match, even in the same short URL form.
        assertFalse(BookmarkManager.isBookmarked(item("https://youtu.be/zzzzzzzzzzz", "")));
        // An entry without a URL is in neither list.
        assertEquals(2, BookmarkManager.getImageBookmarks().size());
        assertEquals(1, BookmarkManager.getVideoBookmarks().size());

        // Both copies go, the one next to the other too.
        BookmarkManager.removeBookmark(image);
        assertEquals(0, BookmarkManager.getImageBookmarks().size());
        // Removing a drops both copies, leaving the video and the entry for b: 4 − 2 = 2.
        assertEquals(2, BookmarkManager.loadBookmarks().size());
    }

    @Test
    public void oEmbedThumbnailsLandOnlyInRowsStillShowingTheirItem() {
        // Item 0 has a video id, while item 1 is a channel URL without one.
        HubAdapter adapter = new HubAdapter(activity, new ArrayList<>(Arrays.asList(
                item("https://www.youtube.com/watch?v=abcDEF12345", ""), item("https://www.youtube.com/channel/arthub", ""))),
                true, null);
        // Both holders are created with view type 2, the video row layout.
        final RecyclerView.ViewHolder found = adapter.onCreateViewHolder(new FrameLayout(activity), 2);
        RecyclerView.ViewHolder missing = adapter.onCreateViewHolder(new FrameLayout(activity), 2);
        // missing shows the found item first and is rebound, as a recycled row is, before its answer.
        adapter.onBindViewHolder(missing, 0);
        adapter.onBindViewHolder(missing, 1);
        adapter.onBindViewHolder(found, 0);

        waitFor(() -> hasImage(found.itemView, R.id.thumb_image));
        // Half a second more gives a late answer for missing's first binding time to arrive. A
        // null drawable then shows the answer was dropped, not merely still pending.
        final long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(((ImageView) missing.itemView.findViewById(R.id.thumb_image)).getDrawable());
    }
}

/*
 * Robolectric tests of the painting flow: the source screen chooses gallery, free images or
 * bookmarks, the picker chooses one image, and the painting screen shows it under one of three
 * looks. Each test either builds an activity and clicks its views, then reads the intent it
 * started back from the activity's shadow rather than launching the next screen, or builds that
 * next screen itself from a hand-made intent. Image URLs point at the server that TestHost.start
 * runs, and waitFor polls until Glide's asynchronous loads reach the views.
 */
package com.renbetia.arthub.painting;

import static com.renbetia.arthub.TestHost.item;
import static com.renbetia.arthub.TestHost.row;
import static com.renbetia.arthub.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetia.arthub.BookmarkManager;
import com.renbetia.arthub.MyApplication;
import com.renbetia.arthub.TestHost;
import com.renbetia.arthub.howtodraw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PaintingTest {

    /**
     * Runs before every test; clearing bookmarks keeps one test's addBookmark calls out of the
     * next test's picker.
     */
    @Before
    public void serveImages() throws IOException {
        TestHost.start();
        TestHost.clearBookmarks();
    }

    /**
     * Clicks btn_next and returns the intent that click started, or null when it started none,
     * which the picker test relies on before any row is chosen. Each read takes the intent off the
     * shadow's queue, so a second call only sees later starts.
     */
    private static Intent next(Activity activity) {
        activity.findViewById(R.id.btn_next).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void galleryPickOpensThePaintingScreenWithThePickedImage() {
        // setup() drives the activity through create, start and resume, so its views and listeners
        // exist before the first click.
        SelectImageSourceActivity source = Robolectric.buildActivity(SelectImageSourceActivity.class).setup().get();
        source.findViewById(R.id.btn_next).performClick();
        // With no category clicked, next is expected to open the system gallery for a result.
        ShadowActivity.IntentForResult pick = shadowOf(source).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Reads and drops the pick from the plain started-activity list, so the read after
        // receiveResult returns the intent the result itself starts.
        shadowOf(source).getNextStartedActivity();

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Plays back the gallery's answer: RESULT_OK with the chosen content URI as data, as
        // onActivityResult would get it.
        shadowOf(source).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent paint = shadowOf(source).getNextStartedActivity();
        assertEquals(PaintingImageActivity.class.getName(), paint.getComponent().getClassName());
        // The URI is handed on as the "image_url" string extra, not as the intent's data.
        assertEquals(picked.toString(), paint.getStringExtra("image_url"));
    }

    @Test
    public void freeImagesAndBookmarksOpenThePicker() {
        SelectImageSourceActivity source = Robolectric.buildActivity(SelectImageSourceActivity.class).setup().get();
        source.findViewById(R.id.ctg2).performClick();
        // Each getBooleanExtra default is the opposite of the expected value, so a missing
        // "isOnline" extra fails the assertion instead of passing by default.
        assertTrue(next(source).getBooleanExtra("isOnline", false));
        source.findViewById(R.id.ctg3).performClick();
        Intent bookmarks = next(source);
        assertEquals(PaintingSelectImageActivity.class.getName(), bookmarks.getComponent().getClassName());
        assertFalse(bookmarks.getBooleanExtra("isOnline", true));
    }

    @Test
    public void pickerSelectsOneImageAndNextPaintsIt() {
        // With "isOnline" true the picker lists the application's free images; without the extra,
        // as in the later tests, it lists bookmarks.
        Intent online = new Intent(RuntimeEnvironment.getApplication(), PaintingSelectImageActivity.class).putExtra("isOnline", true);
        PaintingSelectImageActivity picker = Robolectric.buildActivity(PaintingSelectImageActivity.class, online).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        assertEquals("Free Image", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        assertEquals(MyApplication.getInstance().getFreeImages().size(), rows.getAdapter().getItemCount());
        // Next with no row chosen must start nothing.
        assertNull(next(picker));

        // Choosing row 1 must relabel only that row while row 0 keeps "Select", so one selection
        // replaces rather than adds to another.
        row(rows, 1).itemView.findViewById(R.id.select_image).performClick();
        Button first = row(rows, 0).itemView.findViewById(R.id.select_image);
        Button second = row(rows, 1).itemView.findViewById(R.id.select_image);
        assertEquals("Select", first.getText().toString());
        assertEquals("Selected", second.getText().toString());
        assertTrue(second.isSelected());

        Intent paint = next(picker);
        assertEquals(PaintingImageActivity.class.getName(), paint.getComponent().getClassName());
        // The painting intent carries the chosen free image's imageUrl.
        assertEquals(MyApplication.getInstance().getFreeImages().get(1).imageUrl, paint.getStringExtra("image_url"));
    }

    @Test
    public void aRecycledPickerRowShowsOnlyItsOwnItem() {
        // A URL on the local server whose load is expected to fail, which the wait for GONE below
        // checks.
        String missing = TestHost.server.baseUrl() + "missing/pinimg.jpg";
        BookmarkManager.addBookmark(item(missing, missing));
        BookmarkManager.addBookmark(item("https://i.pinimg.com/564x/arthub/a.jpg", "https://i.pinimg.com/564x/arthub/a.jpg"));
        BookmarkManager.addBookmark(item("https://i.pinimg.com/564x/arthub/b.jpg", "https://images.example/b.jpg"));
        // No "isOnline" extra, so the picker shows the three bookmarks just added, in that order.
        PaintingSelectImageActivity picker = Robolectric.buildActivity(PaintingSelectImageActivity.class).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = rows.getAdapter();
        // One holder rebound to rows 0, 1 and 2 imitates RecyclerView reusing a row's view; state
        // left by one bind must not leak into the next.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        final ImageView image = holder.itemView.findViewById(R.id.image);
        Button select = holder.itemView.findViewById(R.id.select_image);

        adapter.onBindViewHolder(holder, 0);
        // A failed load hides the image; binding row 1 afterwards must make it visible again.
        waitFor(() -> image.getVisibility() == View.GONE);
        adapter.onBindViewHolder(holder, 1);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
        select.performClick();
        // Rebinding the selected row keeps "Selected", because selection is held in
        // picker.selectedIndex, not in the holder.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Selected", select.getText().toString());

        // The third row fails the host check: nothing of the second stays, and it can't be selected.
        adapter.onBindViewHolder(holder, 2);
        assertNull(image.getDrawable());
        assertEquals("Select", select.getText().toString());
        select.performClick();
        // The click on the rejected row leaves selectedIndex at 1, the second row's position.
        assertEquals(1, picker.selectedIndex);
    }

    @Test
    public void noImageBookmarksShowTheEmptyState() {
        // Only a home item is bookmarked; the picker is expected to count no image bookmark, show
        // no_bookmarks and hide both the list and next.
        BookmarkManager.addBookmark(MyApplication.getInstance().getHomeItems().get(0));
        PaintingSelectImageActivity picker = Robolectric.buildActivity(PaintingSelectImageActivity.class).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.no_bookmarks).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void paintingScreenShowsBlurredPlainAndBrightenedViewsOneAtATime() {
        String url = TestHost.server.baseUrl() + "vi/abcDEF12345/hqdefault.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintingImageActivity.class).putExtra("image_url", url);
        PaintingImageActivity paint = Robolectric.buildActivity(PaintingImageActivity.class, intent).setup().get();
        ImageView image = paint.findViewById(R.id.image);
        // The first look is drawn before any category is clicked.
        waitFor(() -> image.getDrawable() != null);

        // A new ColorMatrix is the identity, which leaves every channel as it is.
        float[] identity = new ColorMatrix().getArray();
        // Row-major 4x5 matrix that keeps each channel and adds 30 to red, green and blue, leaving
        // alpha: a pixel (100, 200, 240) becomes (130, 230, 255), the last clamped at 255.
        float[] brighter = {1, 0, 0, 0, 30, 0, 1, 0, 0, 30, 0, 0, 1, 0, 30, 0, 0, 0, 1, 0};
        int[] categories = {R.id.paint_ctg1, R.id.paint_ctg2, R.id.paint_ctg3};
        int[] icons = {R.id.img_ctg1, R.id.img_ctg2, R.id.img_ctg3};
        int[] texts = {R.id.text_ctg1, R.id.text_ctg2, R.id.text_ctg3};
        int selectColor = paint.getResources().getColor(R.color.select_color);
        for (int chosen = 0; chosen < 3; chosen++) {
            // Kept so the wait below needs a fresh drawable, proving the click reloaded the image
            // rather than leaving the one already shown.
            final Drawable before = image.getDrawable();
            paint.findViewById(categories[chosen]).performClick();
            waitFor(() -> image.getDrawable() != null && image.getDrawable() != before);
            for (int i = 0; i < 3; i++) {
                // Only the chosen category's icon is selected and only its label has select_color,
                // so choosing one clears the others.
                assertEquals(i == chosen, paint.findViewById(icons[i]).isSelected());
                assertEquals(i == chosen, ((TextView) paint.findViewById(texts[i])).getCurrentTextColor() == selectColor);
            }
            ColorMatrix filter = new ColorMatrix();
            ((ColorMatrixColorFilter) image.getColorFilter()).getColorMatrix(filter);
            // Only the third category brightens; the first two both keep an identity filter, so
            // what tells them apart is not the color filter. Delta 0 demands an exact match.
            assertArrayEquals(chosen == 2 ? brighter : identity, filter.getArray(), 0f);
        }

        // The blur works on a mutable ARGB_8888 copy and leaves what it was given to Glide's pool.
        PaintingImageActivity.BlurTransformation blur = paint.new BlurTransformation(paint);
        // An RGB_565 input, so the config check below shows the output is converted, not handed
        // back as is.
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565);
        Bitmap blurred = blur.transform(Glide.get(paint).getBitmapPool(), source, 40, 30);
        // A new bitmap, so callers must not assume the input was blurred in place.
        assertNotSame(source, blurred);
        assertEquals(Bitmap.Config.ARGB_8888, blurred.getConfig());
        assertEquals(40, blurred.getWidth());
        assertTrue(blurred.isMutable());
        assertFalse(source.isRecycled());
    }
}

/*
 * Lists images in a one-column grid and lets the user pick one before moving on. The list is
 * either the app's free images or the user's image bookmarks, chosen by the "isOnline" extra. The
 * adapter records the pick in the activity's selectedIndex. The next button then reads the list
 * chosen by isOnline at that index and passes that item's URL as "image_url" to
 * PaintingImageActivity. When the bookmarks list is empty, the grid, title and button are hidden
 * and a no-bookmarks view is shown instead.
 */
package com.renbetia.arthub.painting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.renbetia.arthub.BookmarkManager;
import com.renbetia.arthub.HubItem;
import com.renbetia.arthub.MyApplication;
import com.renbetia.arthub.howtodraw.R;

import java.util.ArrayList;

public class PaintingSelectImageActivity extends AppCompatActivity {

    /**
     * False when the extra is missing, which selects the bookmarks list.
     */
    private boolean isOnline;
    /**
     * Adapter position of the picked row; -1 means nothing is picked yet.
     */
    int selectedIndex = -1;

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_select_image);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isOnline = extras.getBoolean("isOnline");
        }
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // Stops the list from taking part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        Button btn_next = findViewById(R.id.btn_next);
        TextView tv_title = findViewById(R.id.title);
        LinearLayout noBookmarkLayout = findViewById(R.id.no_bookmarks);

        ImageAdapter adapter;
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens until an image is selected.
                if (selectedIndex < 0)
                    return;
                Bundle bundle = new Bundle();
                if (isOnline) {
                    // Indexes the same list the adapter shows, so selectedIndex names the row the
                    // user tapped.
                    bundle.putString("image_url", MyApplication.getInstance().getFreeImages().get(selectedIndex).imageUrl);
                } else {
                    if (BookmarkManager.getImageBookmarks() != null)
                        bundle.putString("image_url", BookmarkManager.getImageBookmarks().get(selectedIndex).imageUrl);
                }
                Log.i("ArtHub", "bundle:" + bundle);
                // If the bookmarks list is null, the bundle goes out with no image_url.
                Intent i = new Intent(getApplicationContext(), PaintingImageActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        // One span per row makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        if (isOnline) {

            adapter = new ImageAdapter("Free Image", PaintingSelectImageActivity.this, MyApplication.getInstance().getFreeImages());
            tv_title.setText("Free Image");
        } else {
            tv_title.setText("Your Bookmarks");
            // With no bookmarks, the title, button and list are hidden, so no pick or next tap can
            // happen. The adapter is still built over the empty list.
            if (BookmarkManager.getImageBookmarks().size() > 0) {
                tv_title.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                noBookmarkLayout.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.GONE);
                btn_next.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noBookmarkLayout.setVisibility(View.VISIBLE);
            }
            adapter = new ImageAdapter("Your Bookmarks", PaintingSelectImageActivity.this, BookmarkManager.getImageBookmarks());
        }
        recyclerView.setAdapter(adapter);
    }

    public class ImageAdapter extends RecyclerView.Adapter {

        Context context;
        /**
         * Held by reference, so the item count and every bind read this list as it is at that
         * moment.
         */
        ArrayList<HubItem> items;
        String title;

        ImageAdapter(String title, Context context, ArrayList<HubItem> items) {
            this.title = title;
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // The view type is ignored because every row uses the same layout.
            return inflateViewHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ImageViewHolder) holder, position);
        }

        /**
         * Rows whose URL is null, empty or fails the host check get no image load and no select
         * listener, and drop the image and listener a recycled holder had.
         */
        public void bindItem(final ImageViewHolder holder, final int position) {
            final HubItem item = items.get(position);
            // Only Pinterest-hosted images are shown
            if (item.imageUrl != null && item.imageUrl.length() > 0 && item.imageUrl.contains("pinimg")) {
                // A failed load hides the image view, so a recycled holder shows it again.
                holder.image.setVisibility(View.VISIBLE);
                // The load runs asynchronously. The callback only logs on success, and on error it
                // hides the image so the row shows just its button.
                Picasso.with(context).load(item.imageUrl).into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.i("FreeImage testing", item.imageUrl + "    onSuccess()");
                    }

                    @Override
                    public void onError() {
                        Log.i("FreeImage testing", item.imageUrl + "        onError()");
                        holder.image.setVisibility(View.GONE);
                    }
                });
                // Set again on every bind so the listener carries this bind's position.
                holder.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        // Rebinds every row so the previous pick reverts to Select and this one
                        // shows Selected. For example, tapping row 2 while row 0 was picked sets
                        // selectedIndex to 2, and the rebind restyles row 0 as Select.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Cancels any load still pending for a recycled holder, so an earlier row's image
                // cannot land here.
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
                holder.selectButton.setOnClickListener(null);
            }

            // Runs for every row whichever URL branch was taken, so a recycled button never keeps
            // a stale selected look.
            if (selectedIndex == position) {
                holder.selectButton.setSelected(true);
                holder.selectButton.setTextColor(getResources().getColor(R.color.white_deep));
                holder.selectButton.setText("Selected");
            } else {
                holder.selectButton.setSelected(false);
                holder.selectButton.setTextColor(getResources().getColor(R.color.select_color));
                holder.selectButton.setText("Select");
            }
        }

        public ImageViewHolder inflateViewHolder(final ViewGroup parent, int type) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.paint_image_select_item, parent, false);
            return new ImageViewHolder(v);
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            Button selectButton;

            public ImageViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                // Clips the image to the view's outline so it follows the shape of the view's
                // background.
                image.setClipToOutline(true);
                selectButton = view.findViewById(R.id.select_image);
            }
        }

    }
}

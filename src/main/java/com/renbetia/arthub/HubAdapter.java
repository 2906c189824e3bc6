/*
 * Adapts a list of HubItems to a RecyclerView. getItemViewType picks a row type from videoSection
 * and mode, and createItemHolder inflates the matching layout and holder class. bindViewHolder
 * then branches on the holder's own viewType field rather than the adapter type. Items whose
 * youtubeUrl contains "pinimg" load straight into the thumbnail and open an image viewer. URLs
 * containing "youtube" get a play button and a thumbnail fetched by an asynchronous oEmbed
 * request. Each bind reads the bookmark state from BookmarkManager, and each tap on the bookmark
 * button writes it back.
 */
package com.renbetia.arthub;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.renbetia.arthub.howtodraw.R;

import java.util.ArrayList;

public class HubAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept by reference, so the adapter shows whatever that list holds when
     * RecyclerView next asks for items.
     */
    private ArrayList<HubItem> items;
    private Activity activity;
    private boolean videoSection;


    public HubAdapter(Activity activity, ArrayList<HubItem> items,  boolean videoSection, AppUtils.HubMode mode) {
        this.items = items;
        this.activity = activity;
        this.videoSection = videoSection;
        this.mode = mode;
    }

    private HubItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        Log.i("testing","getItemCount : - " + items.size());
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!videoSection) {
            if (mode == AppUtils.HubMode.mode10) {
                return 3;
            } else {
                return 1;
            }

        } else {
            return 2;
        }
    }

    /**
     * Set only by the constructor and read only by getItemViewType.
     */
    private AppUtils.HubMode mode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder returns only ItemViewHolder or its subclasses.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public void bindViewHolder(final ItemViewHolder holder, int position) {
        Log.i("ArtHubV", "Element " + position + " set.");
        if (holder != null) {
            // A layout without a thumbnail view makes getThumbImage return null, and such a row is
            // left unbound.
            if (holder.getThumbImage() == null) {
                return;
            }
            Log.i("ArtHubV", "Element viewType:" + holder.viewType);
            // viewType here is the holder's field. ImageViewHolder sets 0, CreatorViewHolder sets
            // 3, and plain ItemViewHolder keeps 1, including rows inflated for adapter type 2. So
            // video rows and ordinary rows both reach the final branch.
            if (holder.viewType == 0) {
                holder.getThumbImage().setImageDrawable(AppUtils.getDrawableByName("art_hub"));
                return;
            } else if (holder.viewType == 3) {
                final HubItem item = getItem(position);
                // Creator rows load only an imageUrl containing "pinimg". For any other value
                // nothing is loaded into the view during this bind.
                if (item.imageUrl != null && item.imageUrl.length() > 0 && item.imageUrl.contains("pinimg")) {
                    Log.i("testing","else if  model.image_url - " + item.imageUrl );
                    Picasso.with(activity).load(item.imageUrl).into(holder.getThumbImage(), new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.i("testing", item.imageUrl + "    onSuccess()");
                        }

                        @Override
                        public void onError() {
                            Log.i("testing", item.imageUrl + "        onError()" );
                        }
                    });
                }
            } else {
                Log.i("Dtesting", "isVideoSection: " + videoSection);
                final HubItem item = getItem(position);
                // Holders are recycled, so the play icon, its visibility and both click listeners
                // are cleared first (unclickable, so that a tap goes through to the view below),
                // and the holder is tagged with the item it now shows. The icon and listeners are
                // set again below for this row's kind.
                holder.getPlayImage().setImageResource(0);
                holder.getPlayImage().setVisibility(View.VISIBLE);
                holder.getPlayImage().setOnClickListener(null);
                holder.getPlayImage().setClickable(false);
                holder.getThumbImage().setOnClickListener(null);
                holder.getThumbImage().setClickable(false);
                holder.itemView.setTag(item);
                holder.getThumbImage().setClipToOutline(true);
                // The bookmark icon and selected flag come from stored bookmarks, which
                // BookmarkManager reloads from preferences on every bind.
                if (BookmarkManager.isBookmarked(item)) {
                    holder.bookmarkButton.setImageResource(R.drawable.bookmark_icon_sel);
                    holder.bookmarkButton.setSelected(true);
                } else {
                    holder.bookmarkButton.setImageResource(R.drawable.bookmark_icon);
                    holder.bookmarkButton.setSelected(false);
                }
                holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The selected flag is flipped first, and its new value decides the
                        // action. Newly selected adds the bookmark and shows the filled icon;
                        // deselected removes it.
                        holder.bookmarkButton.setSelected(!holder.bookmarkButton.isSelected());
                        if (holder.bookmarkButton.isSelected()) {
                            holder.bookmarkButton.setImageResource(R.drawable.bookmark_icon_sel);
                            BookmarkManager.addBookmark(item);
                        } else {
                            holder.bookmarkButton.setImageResource(R.drawable.bookmark_icon);
                            BookmarkManager.removeBookmark(item);
                        }
                    }
                });
                // A row with a null or empty URL gets only the reset state and the bookmark
                // button, with no thumbnail or tap action.
                if (item.youtubeUrl != null && item.youtubeUrl.length() > 0) {

                    Log.i("testing",item.youtubeUrl + "--model.youtube_url.length()");
                    if (item.youtubeUrl.contains("pinimg")) {
                        Log.i("testing","if model.youtube_url - " + item.youtubeUrl);
                        Log.i("testing","viewHolder.getImageViewOption() - " + holder.getThumbImage());

                        Picasso.with(activity).load(item.youtubeUrl).into(holder.getThumbImage(), new Callback() {

                            @Override
                            public void onSuccess() {
                                Log.i("testing",item.youtubeUrl + "    onSuccess()");
                            }

                            @Override
                            public void onError() {
                                Log.i("testing",item.youtubeUrl + "        onError()" );
                                // When an image fails to load, the play icon is hidden. It was
                                // made visible in the reset above, so the next bind shows it
                                // again.
                                holder.getPlayImage().setVisibility(View.GONE);
                            }
                        });

                        holder.getThumbImage().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                openImageViewer(item.youtubeUrl);
                            }
                        });

                    } else if (item.youtubeUrl.contains("youtube")) {
                        Log.i("testing", "else model.youtube_url - " + item.youtubeUrl );
                        holder.getPlayImage().setImageResource(R.mipmap.play_red);
                        // The listener captures the bind-time position and reads items at tap
                        // time.
                        holder.getPlayImage().setOnClickListener(new ItemClickListener(position));

                        OEmbedService youTubeService = ApiClient.getInstance().create(OEmbedService.class);
                        retrofit2.Call<VideoItem> call = youTubeService.fetchOEmbed(item.youtubeUrl, "json");
                        // The request finishes after this method has returned, possibly after the
                        // holder has been rebound to another row. The tag set in the reset step
                        // guards against writing a stale thumbnail.
                        call.enqueue(new retrofit2.Callback<VideoItem>() {
                            @Override
                            public void onResponse(retrofit2.Call<VideoItem> call, retrofit2.Response<VideoItem> response) {
                                // Only HTTP 200 responses are used, and only while the holder
                                // still shows this item. On other codes or on failure the
                                // thumbnail stays as it was.
                                if (response.code() != 200)
                                    return;
                                VideoItem jsonResponse = response.body();
                                Log.i("MIIIM", "suceesResponse:" + jsonResponse);
                                // Comparing by identity with the tag means the thumbnail is
                                // applied only if this holder still shows the same HubItem object.
                                if (jsonResponse != null && holder.itemView.getTag() == item) {
                                    Picasso.with(activity).load(jsonResponse.getThumbnailUrl()).into(holder.getThumbImage());
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<VideoItem> call, Throwable throwable) {
                            }
                        });
                    }
                }
            }


        }


    }

    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // A non-empty URL opens the player with the extracted id, which may be an empty string
            // if the pattern finds nothing. Otherwise the HubItem itself goes in the extra.
            // putExtra with a HubItem compiles only because HubItem is Serializable or Parcelable.
            if (items.get(position).youtubeUrl.length() > 0) {
                String videoId = AppUtils.extractYoutubeId(items.get(position).youtubeUrl);
                intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra("VIDEO_ID", videoId);
            } else {
                intent = new Intent(activity, ImageViewActivity.class);
                intent.putExtra("imageName", items.get(position));
            }
            activity.startActivity(intent);
            // Applies the slide animation to the activity just started.
            activity.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        }
    }

    private void openImageViewer(String imageUri) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        // Only the URL string is passed, under "imageUri", and the default transition is used.
        intent.putExtra("imageUri", imageUri);
        activity.startActivity(intent);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Type 0 gives ImageViewHolder, 2 gives ItemViewHolder on the video layout, and 3 gives
        // CreatorViewHolder. Any other value, including 1, gives ItemViewHolder on the standard
        // row layout.
        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_about_us, parent, false);
            return new ImageViewHolder(view);
        }
        else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_row_item, parent, false);
            return new ItemViewHolder(view);
        }else if (viewType == 3){
            View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_creators, parent, false);
            return new CreatorViewHolder(view);
        }

        else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item, parent, false);
            return new ItemViewHolder(view);
        }

    }

    public class ImageViewHolder extends ItemViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            // The base constructor has already looked up thumb_image, play_image and
            // bookmarks_btn. If this layout lacks them, those fields hold null, which is why
            // getThumbImage is overridden here.
            this.viewType = 0;
            imageView = view.findViewById(R.id.imageView);
        }

        @Override
        public ImageView getThumbImage() {
            return imageView;
        }

    }

    public class CreatorViewHolder extends ItemViewHolder {
        private ImageView creatorImage;
        public CreatorViewHolder(View view) {
            super(view);
            this.viewType = 3;
            creatorImage = view.findViewById(R.id.thumb_image);

        }
        @Override
        public ImageView getThumbImage() {
            return creatorImage;
        }
    }

    /**
     * Holds the views one row binds into. A view missing from the inflated layout is stored as
     * null. viewType defaults to 1 unless a subclass overrides it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public int viewType = 1;
        private final ImageView thumbImage;
        private final ImageView playImage;
        private final ImageButton bookmarkButton;

        public ItemViewHolder(View view) {
            super(view);
            // A tap on the row itself only logs its adapter position. Opening content happens
            // through the thumbnail and play button listeners.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("ImageAdapter", "Element " + getAdapterPosition() + " clicked.");
                }
            });
            thumbImage = view.findViewById(R.id.thumb_image);
            playImage = view.findViewById(R.id.play_image);
            bookmarkButton = view.findViewById(R.id.bookmarks_btn);
        }

        public ImageView getThumbImage() {
            return thumbImage;
        }

        public ImageView getPlayImage() {
            return playImage;
        }
    }

}

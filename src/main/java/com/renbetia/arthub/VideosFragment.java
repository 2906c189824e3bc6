/*
 * Shows the hub screen in one of two forms, chosen by the "type" argument. "item" gives a vertical
 * list in which each mode from AppUtils.modes is a section with its own horizontal HubAdapter row,
 * with two tool cards at positions 3 and 7. "more" gives one mode's full item list under a title
 * bar that has a back button. onCreateView inflates the layout, then setUpRecyclerView picks the
 * adapter and fills toolItems, which VideoAdapter reads later when it binds the tool rows. A
 * section's more button and the "Check" tool each push a new instance of this fragment, with type
 * "more", into R.id.video_frag on the back stack.
 */
package com.renbetia.arthub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetia.arthub.howtodraw.R;
import com.renbetia.arthub.speeddrawing.SelectImageActivity;

import java.util.ArrayList;

public class VideosFragment extends Fragment {
    View rootView;
    /**
     * Reassigned rather than filled: it is set to the mode's list in the "more" view and to each
     * bound section's list in VideoAdapter, so it holds whichever list was assigned last.
     */
    ArrayList<HubItem> detailItems = new ArrayList<>();
    /**
     * Only indexes 0 and 1 are ever read, by the tool rows at positions 3 and 7.
     */
    ArrayList<ToolItem> toolItems = new ArrayList<>();

    /**
     * Data for one tool card: its text, a color resource id that is resolved when the row is
     * bound, and the action label that decides what its button does.
     */
    private class ToolItem {
        private String title;
        private int colorRes;
        private Class targetActivity;
        private String actionLabel;

        ToolItem(String title, int colorRes, Class targetActivity, String actionLabel) {
            this.title = title;
            this.colorRes = colorRes;
            this.targetActivity = targetActivity;
            this.actionLabel = actionLabel;
        }
    }

    /**
     * Chooses the adapter from the arguments and then fills toolItems. With no arguments, or with
     * any other type, no adapter is set, but the tool items are still added.
     */
    private void setUpRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayout detailTitleLayout = rootView.findViewById(R.id.detail_title_layout);
        TextView detailTitle = rootView.findViewById(R.id.detail_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Bundle arguments = this.getArguments();
        Log.i("DHHH", "setUpRecyclerView");
        // Stays null when there are no arguments, so neither branch below matches.
        String type = null;
        if (arguments != null) {
            Log.i("DHHH", "setUpRecyclerView arguments not null");
            type = arguments.getString("type");
        }
        if (type != null && type.equals("item")) {
            Log.i("DHHH", "setUpRecyclerView type item");
            VideoAdapter videoAdapter = new VideoAdapter(getContext());
            recyclerView.setAdapter(videoAdapter);
        } else if (type != null && type.equals("more")) {
            // The "more" type requires a "mode" argument, since mode.getItems() is called on it
            // below; both callers in this file put one in.
            AppUtils.HubMode mode = (AppUtils.HubMode) arguments.getSerializable("mode");
            final String title = arguments.getString("title");
            detailTitleLayout.setVisibility(View.VISIBLE);
            detailTitle.setText(title);
            TextView backButton = rootView.findViewById(R.id.btnBack);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the entry that was showing before this fragment was added with
                    // addToBackStack.
                    getFragmentManager().popBackStack();
                }
            });
            Log.i("DHHH", "setUpRecyclerView type more mode:" + mode);
            this.detailItems = mode.getItems();
            // Here HubAdapter gets false and the host activity, where the section rows pass true
            // and the context; this view lists the whole mode vertically.
            HubAdapter videoDetailsAdapter = new HubAdapter(getActivity(), this.detailItems, false, mode);
            recyclerView.setAdapter(videoDetailsAdapter);
        }
        // Order matters: the tool row at 3 takes toolItems[0], the one at 7 [1]. The action labels
        // "Check" and "Start" are matched by string in the click handler, so renaming one changes
        // which action runs.
        toolItems.add(new ToolItem("Subscriber Creators\nChannel", R.color.tool_bg1, BookmarksActivity.class, "Check"));
        toolItems.add(new ToolItem("Submit your Work", R.color.tool_bg1, SelectImageActivity.class, "Start"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        Log.i("DHHH", "onCreateView VideosFragment");
        rootView = inflater.inflate(R.layout.videos_fragment, viewGroup, false);
        setUpRecyclerView();
        return rootView;
    }

    /**
     * Builds the "item" list: rows of view type 0 are mode sections, each with a nested horizontal
     * list, and rows of view type 1 are tool cards taken from toolItems.
     */
    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        /**
         * Rewritten on every tool-row bind; it only carries the index from the line that sets it
         * to the reads that follow.
         */
        int toolIndex = 0;
        /**
         * Holds the mode of whichever section was bound last, not the mode of any one row, so
         * click handlers work it out again from their own position.
         */
        private AppUtils.HubMode currentMode;

        VideoAdapter(Context context) {
            this.context = context;
        }

        // Positions 3 and 7 hold tool rows, every other position a mode section.
        @Override
        public int getItemViewType(int position) {
            if (position == 3 || position == 7)
                return 1;
            return 0;
        }

        @Override
        public int getItemCount() {
            // One row per mode plus the two tool rows; with the 8 modes there are 10 rows,
            // positions 0 to 9.
            return (AppUtils.modes.length + 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 gets the section layout and any other type gets the tool layout; types
            // come only from getItemViewType.
            if (viewType == 0) {
                final View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_section_item, parent, false);
                return new SectionViewHolder(v);
            } else {
                final View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tool_row_item, parent, false);
                return new ToolViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof SectionViewHolder) {
                Log.i("DHHH", "onBindViewHolder position:" + position);
                // Skip the tool rows at positions 3 and 7 when mapping to a mode.
                currentMode = position > 7 ? AppUtils.modes[position - 2] : position > 3 ? AppUtils.modes[position - 1] : AppUtils.modes[position];
                Log.i("DHHH", "onBindViewHolder mode:" + currentMode);
                SectionViewHolder itemHolder = (SectionViewHolder) holder;
                itemHolder.itemTitle.setText(currentMode.toString());
                // Overwrites the fragment's shared detailItems; the adapter built below receives
                // this mode's list as it stands at this bind.
                detailItems = currentMode.getItems();
                Log.i("ArtHubV", "VideosFragment drawDetailsModels.length:" + detailItems.size());
                itemHolder.itemRecyclerView.setHasFixedSize(true);
                final String title = currentMode.toString();
                // A new horizontal layout manager and adapter are made on every bind, so a
                // recycled holder shows the mode of its new position.
                itemHolder.itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // This cast, and the one in the click handler, require the fragment to be hosted
                // in HomeActivity; otherwise they throw ClassCastException.
                HubAdapter videoDetailAdapter = new HubAdapter((HomeActivity) context, detailItems, true, currentMode);
                itemHolder.itemRecyclerView.setAdapter(videoDetailAdapter);
                itemHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("DHHH", "onBindViewHolder inside position:" + position);
                        // Recomputed from the captured position because by the time of the click,
                        // currentMode holds whichever section was bound last, not this row's mode.
                        currentMode = position > 7 ? AppUtils.modes[position - 2] : position > 3 ? AppUtils.modes[position - 1] : AppUtils.modes[position];

                        // The new fragment reads these three arguments in setUpRecyclerView and
                        // takes the "more" branch. Because the transaction uses replace with
                        // addToBackStack, its back button's popBackStack brings this list back.
                        VideosFragment videosFragment = new VideosFragment();
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable("mode", currentMode);
                        bundle.putString("type", "more");
                        bundle.putString("title", title);
                        videosFragment.setArguments(bundle);
                        Log.i("DHHH", "More click bundle:" + bundle);
                        ((HomeActivity) v.getContext()).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.video_frag, videosFragment)
                                .addToBackStack("myfrag")
                                .commit();
                    }
                });
            } else if (holder instanceof ToolViewHolder) {
                // Position 3 takes toolItems[0] and position 7 toolItems[1], however often a
                // recycled row is bound again.
                toolIndex = position == 3 ? 0 : 1;
                ToolViewHolder toolViewHolder = (ToolViewHolder) holder;
                toolViewHolder.titleView.setText(toolItems.get(toolIndex).title);
                // getColor resolves colorRes against the fragment's resources, so colorRes must be
                // a color resource id.
                toolViewHolder.cardView.setCardBackgroundColor(VideosFragment.this.getResources().getColor(toolItems.get(toolIndex).colorRes));
                toolViewHolder.actionButton.setText(toolItems.get(toolIndex).actionLabel);
                // Captured as finals so the click listener keeps this row's values after another
                // tool row is bound.
                final String toolActionTitle = toolItems.get(toolIndex).actionLabel;
                final String title = toolItems.get(toolIndex).title;
                toolViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("DHHH", "onBindViewHolder tool onClick toolActionTitle:" + toolActionTitle);
                        // "Check" opens the "more" view for HubMode.mode10, titled with the tool's
                        // title, through the same back-stack transaction as a section's more
                        // button.
                        if (toolActionTitle.equals("Check")) {
                            Log.i("DHHH", "onBindViewHolder tool inside position:" + position);
                            VideosFragment videosFragment = new VideosFragment();
                            final Bundle bundle = new Bundle();
                            bundle.putSerializable("mode", AppUtils.HubMode.mode10);
                            bundle.putString("type", "more");
                            bundle.putString("title", title);
                            videosFragment.setArguments(bundle);
                            ((HomeActivity) v.getContext()).getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.video_frag, videosFragment)
                                    .addToBackStack("myfrag")
                                    .commit();
                        } else if (toolActionTitle.equals("Start")) {
                            // "Start" sends a plain-text ACTION_SEND aimed only at the Gmail
                            // package, with a preset recipient. startActivity throws
                            // ActivityNotFoundException if nothing in that package handles it.
                            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setPackage("com.google.android.gm");
                            emailIntent.setType("text/plain");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"artist@mail.example"});
                            VideosFragment.this.startActivity(emailIntent);
                        }
                    }
                });
            }
        }

        /**
         * Looks up the section title, its more button and its nested list once per inflated view,
         * so rebinding only changes their contents.
         */
        class SectionViewHolder extends RecyclerView.ViewHolder {
            public final TextView itemTitle;
            private final TextView moreButton;
            private final RecyclerView itemRecyclerView;

            SectionViewHolder(View itemView) {
                super(itemView);
                this.itemTitle = itemView.findViewById(R.id.itemTitle);
                this.moreButton = itemView.findViewById(R.id.btnMore);
                this.itemRecyclerView = itemView.findViewById(R.id.recycler_view_list);
            }
        }

        /**
         * Looks up the card, its title and its action button once per inflated tool row.
         */
        class ToolViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final TextView titleView;
            private final Button actionButton;

            ToolViewHolder(View itemView) {
                super(itemView);
                this.cardView = itemView.findViewById(R.id.card);
                this.titleView = itemView.findViewById(R.id.title);
                this.actionButton = itemView.findViewById(R.id.action);
            }
        }
    }
}

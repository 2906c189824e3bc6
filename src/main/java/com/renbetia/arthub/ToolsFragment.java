/*
 * Shows three tool cards, each with a title, a background colour and a button that starts a chosen
 * activity. onCreateView inflates the layout, finds the RecyclerView and calls setupTools.
 * setupTools sets the layout manager, fills the tools list and attaches the adapter. ToolsAdapter
 * is an inner class, so each row reads its title, colour, label and target from the fragment's
 * tools list by position.
 */
package com.renbetia.arthub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renbetia.arthub.howtodraw.R;
import com.renbetia.arthub.painting.SelectImageSourceActivity;
import com.renbetia.arthub.speeddrawing.SelectImageActivity;

import java.util.ArrayList;

public class ToolsFragment extends Fragment {
    protected LinearLayoutManager layoutManager;
    protected ToolsAdapter adapter;
    View rootView;
    private RecyclerView recyclerView;

    /**
     * This list lives on the fragment instance, and setupTools appends three entries each time it
     * runs. getItemCount stays 3, so only the first three entries are ever bound.
     */
    ArrayList<ToolItem> tools = new ArrayList<>();

    private void setupTools() {
        // This manager replaces the one-column grid set in onCreateView, so the vertical linear
        // layout is the one in effect.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // List order fixes row order. Each entry gives a title, a colour resource id, the activity
        // to start and the button label.
        tools.add(new ToolItem("Your Bookmarks", R.color.tool_bg1,BookmarksActivity.class, "Click"));
        tools.add(new ToolItem("Speed Drawing", R.color.tool_bg2,SelectImageActivity.class, "Start"));
        tools.add(new ToolItem("Easy Painting", R.color.tool_bg3,SelectImageSourceActivity.class, "Start"));

        // An adapter that already exists is reused rather than replaced.
        adapter = getOrCreateAdapter();
        recyclerView.setAdapter(adapter);
    }

    private  ToolsAdapter getOrCreateAdapter() {
        if (adapter == null) {
            adapter = new ToolsAdapter(getContext());
            adapter.notifyDataSetChanged();
        }

        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tools_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        setupTools();
        return rootView;
    }

    public class ToolsAdapter extends RecyclerView.Adapter {

        private Context context;

        ToolsAdapter(Context c) {
            context = c;
        }

        @Override
        public int getItemCount() {
            // A fixed count must match the entries added in setupTools. A count larger than the
            // list would make tools.get throw during binding.
            return 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createToolHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindToolHolder((ToolViewHolder) holder, position);
        }

        public void bindToolHolder(ToolViewHolder holder, final int position){
            holder.titleView.setText(tools.get(position).title);
            // colorRes is a resource id resolved through the fragment's resources, which requires
            // the fragment to be attached.
            holder.cardView.setCardBackgroundColor(getResources().getColor(tools.get(position).colorRes));
            holder.actionButton.setText(tools.get(position).actionLabel);
            // The listener captures the bind-time position and launches through the fragment's
            // startActivity with that entry's target class.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent(context, tools.get(position).target);
                    startActivity(intent);
                }
            });

        }

        public ToolViewHolder createToolHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tool_row_item, parent, false);
            return new ToolViewHolder(view);
        }


        class ToolViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final TextView titleView;
            private final Button actionButton;

            ToolViewHolder(View v) {
                super(v);
                cardView = v.findViewById(R.id.card);
                titleView = v.findViewById(R.id.title);

                actionButton = v.findViewById(R.id.action);
            }


        }

    }

    /**
     * A plain value holder for one tool card. Its fields are read directly by the adapter.
     */
    private class ToolItem {
        private String title, actionLabel;
        private int colorRes;
        private Class target;

        ToolItem(String title, int colorRes, Class target, String actionLabel) {
            this.title = title;
            this.colorRes = colorRes;
            this.target = target;
            this.actionLabel = actionLabel;

        }
    }

}

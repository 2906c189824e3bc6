/*
 * Category picker shown as a two-column grid of six cards. bindViews fills categories in a fixed
 * order, then attaches CategoryAdapter, which draws each card from that list. A tap on a thumbnail
 * stores its position in selectedPosition and rebinds the grid, and binding copies that choice
 * into each item's selected flag and shows the overlay and icon for it. The next button reads
 * those flags and starts ImagesCountActivity with the chosen name as the "category" extra.
 */
package com.renbetia.arthub.speeddrawing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.arthub.howtodraw.R;

import java.util.ArrayList;

public class SelectImageActivity extends AppCompatActivity {

    RecyclerView categoryList;
    /**
     * Position of the chosen card; 0 means FACE is chosen before any tap.
     */
    int selectedPosition = 0;

    /**
     * One card: its drawable, the name sent on as the category, and whether the grid last drew it
     * as chosen.
     */
    private class CategoryItem {
        int imageRes;
        String categoryName;
        boolean selected;

        CategoryItem(int _image, String _category, boolean _selected) {
            imageRes = _image;
            categoryName = _category;
            selected = _selected;
        }
    }

    ArrayList<CategoryItem> categories = new ArrayList<>();

    /**
     * Binds the categories list to grid cells, reading categories and selectedPosition from the
     * enclosing activity.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

        /**
         * Caches the views of one image_select_item cell.
         */
        private class CategoryHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            ImageView selectIcon;
            TextView categoryText;

            View opacityFilter;

            CategoryHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.image);
                selectIcon = view.findViewById(R.id.select_icon);
                opacityFilter = view.findViewById(R.id.opacityFilter);
                categoryText = view.findViewById(R.id.category);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at 6, the number of items bindViews adds, so the list must be filled before
            // the grid binds.
            return 6;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(CategoryHolder holder, final int position) {

            holder.thumbnail.setImageResource(categories.get(position).imageRes);
            holder.categoryText.setText(categories.get(position).categoryName);
            // position is captured per bind; notifyDataSetChanged rebinds every visible card, so
            // the overlay moves to the new choice.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            // The selected flag is set only here, so it reflects the cards as they were last
            // bound.
            categories.get(position).selected = selectedPosition == position;

            holder.opacityFilter.setVisibility(
                    categories.get(position).selected
                            ? View.VISIBLE : View.GONE);

            holder.selectIcon.setVisibility(
                    !categories.get(position).selected
                    ? View.GONE : View.VISIBLE);
        }

        /**
         * Inflates one cell with its parent given but not attached, since RecyclerView attaches it
         * itself.
         */
        public CategoryHolder createHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_select_item, parent, false);
            return new CategoryHolder(root);
        }
    }

    private void bindViews() {

        // The order here is the grid order and gives each card its position; the names match the
        // categories ImageSlideShowActivity recognises.
        categories.add(new CategoryItem(R.drawable.face_box, "FACE", false));
        categories.add(new CategoryItem(R.drawable.hands_box, "HANDS", false));
        categories.add(new CategoryItem(R.drawable.legs_box, "LEGS", false));
        categories.add(new CategoryItem(R.drawable.poses_box, "POSES", false));
        categories.add(new CategoryItem(R.drawable.gesture_box, "GESTURE", false));
        categories.add(new CategoryItem(R.drawable.scenery_box, "SCENERY", false));

        categoryList = findViewById(R.id.recyclerView);
        categoryList.setNestedScrollingEnabled(false);

        Button nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectedCategory();
            }
        });

        // Two columns, so six cards make three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        categoryList.setLayoutManager(layoutManager);
        CategoryAdapter adapter = new CategoryAdapter();
        categoryList.setAdapter(adapter);
    }

    /**
     * Starts ImagesCountActivity for each item flagged selected; with none flagged, the tap does
     * nothing.
     */
    private void openSelectedCategory() {
        for(CategoryItem item : categories) {
            if(item.selected) {
                Intent intent = new Intent(getApplicationContext(), ImagesCountActivity.class);
                intent.putExtra("category", item.categoryName);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);

        bindViews();
    }
}

/*
 * Fills two horizontal lists from BookmarkManager when the activity is created. Image bookmarks
 * get the adapter's video flag false and video bookmarks get it true, both without a hub mode.
 */
package com.renbetia.arthub;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renbetia.arthub.howtodraw.R;

/**
 * The saved bookmarks: image rows, then video rows. A row's bookmark button removes it.
 */
public class BookmarksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        RecyclerView imageList = findViewById(R.id.image_bookmarks);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The lists are read once here, so bookmarks changed elsewhere later show up only when
        // this activity is created again.
        imageList.setAdapter(new HubAdapter(this, BookmarkManager.getImageBookmarks(), false, null));
        RecyclerView videoList = findViewById(R.id.video_bookmarks);
        videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoList.setAdapter(new HubAdapter(this, BookmarkManager.getVideoBookmarks(), true, null));
    }
}

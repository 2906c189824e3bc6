package com.renbetia.arthub;

import com.google.a.a.c_2;

/**
 * Holds a video's title and thumbnail URL, both read through getters only.
 */
public class VideoItem {

    @c_2(a = "title")
    private String title;
    @c_2(a = "thumbnail_url")
    private String thumbnailUrl;

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}

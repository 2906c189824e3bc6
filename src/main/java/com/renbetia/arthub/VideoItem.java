/*
 * Holds one video's title and thumbnail URL, filled by Gson from the JSON keys "title" and
 * "thumbnail_url" and read only through the two getters.
 */
package com.renbetia.arthub;

import com.google.gson.annotations.SerializedName;

public class VideoItem {

    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}

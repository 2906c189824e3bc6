/*
 * Holds one catalogue entry as Gson reads it from the JSON keys youtube_url and image_url. It
 * derives the entry's YouTube id through AppUtils.extractYoutubeId.
 */
package com.renbetia.arthub;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One catalogue entry. An image entry holds its "pinimg" URL in both fields, a video entry its
 * YouTube URL in youtubeUrl. A field missing from the JSON stays empty, never null.
 */
public class HubItem implements Serializable {

    @SerializedName("youtube_url")
    public String youtubeUrl = "";
    @SerializedName("image_url")
    public String imageUrl = "";

    /**
     * The YouTube id of youtubeUrl, or "" when it names none.
     */
    public String getVideoKey() {
        return AppUtils.extractYoutubeId(youtubeUrl);
    }
}

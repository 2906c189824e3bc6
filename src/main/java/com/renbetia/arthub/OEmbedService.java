/*
 * Makes a Retrofit GET of "oembed" under ApiClient's base URL, sending url and format as query
 * parameters and decoding the answer into VideoItem.
 */
package com.renbetia.arthub;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * YouTube's oEmbed endpoint: the title and thumbnail of the video at url.
 */
public interface OEmbedService {

    @GET("oembed")
    Call<VideoItem> fetchOEmbed(@Query("url") String url, @Query("format") String format);
}

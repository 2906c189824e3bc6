/*
 * Builds, on first call, the single Retrofit that OEmbedService requests go through, with Gson
 * decoding the JSON answers and a callback executor that hands every Retrofit callback to the main
 * looper. Later calls return that same instance, so its base URL and executor stay fixed from then
 * on.
 */
package com.renbetia.arthub;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit for the oEmbed lookups. Its base URL is YouTube's unless the system property
 * "arthub.oembed.url" names another one (ending in "/"), read when the instance is first made.
 * Callbacks run on the main thread, where the rows they fill live.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "arthub.oembed.url";
    private static final String YOUTUBE_URL = "https://www.youtube.com/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, YOUTUBE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting rather than running the command directly means onResponse
                            // and onFailure run on the UI thread, never on Retrofit's background
                            // thread.
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}

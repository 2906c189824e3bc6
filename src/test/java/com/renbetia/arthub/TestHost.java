/*
 * Starts, once per JVM, the local oEmbed server and points ApiClient at it through the system
 * property. It also installs a Picasso singleton whose extra handler answers every pinimg URL with
 * a blank bitmap and records the URL. start must run before the first ApiClient.getInstance and
 * the first Picasso use, since both are fixed from then on. The remaining methods are helpers the
 * tests share: building HubItems, clearing bookmarks, laying out rows and waiting on the main
 * looper.
 */
package com.renbetia.arthub;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtube.OEmbedServer;

/**
 * The tests' side of the network: the oEmbed stand-in server, which ApiClient is pointed at, and
 * the "pinimg" images, which Picasso gets from here as small bitmaps instead of from the web.
 */
public final class TestHost {

    /** The "pinimg" URLs served so far, in order. */
    public static final List<String> servedImages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set by the first start and reused by every later test in the same JVM.
     */
    public static OEmbedServer server;

    private TestHost() {
    }

    public static synchronized void start() throws IOException {
        // Later calls return at once, because Picasso refuses a second singleton and ApiClient
        // would ignore a new URL anyway.
        if (server != null) {
            return;
        }
        server = new OEmbedServer();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .addRequestHandler(new RequestHandler() {
                    @Override
                    public boolean canHandleRequest(Request request) {
                        // String.valueOf turns a null host into "null", which fails the check. Any
                        // URL without pinimg in its host goes to Picasso's usual handlers.
                        return request.uri != null && String.valueOf(request.uri.getHost()).contains("pinimg");
                    }

                    @Override
                    public Result load(Request request, int networkPolicy) {
                        // Picasso calls load on its own worker threads, hence the synchronized
                        // list.
                        servedImages.add(request.uri.toString());
                        // A 16 by 12 bitmap is enough to give an ImageView a drawable, and its
                        // size tells it apart from real thumbnails.
                        return new Result(Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
                    }
                }).build());
    }

    public static HubItem item(String youtubeUrl, String imageUrl) {
        HubItem item = new HubItem();
        item.youtubeUrl = youtubeUrl;
        item.imageUrl = imageUrl;
        return item;
    }

    public static void clearBookmarks() {
        for (HubItem item : BookmarkManager.loadBookmarks()) {
            BookmarkManager.removeBookmark(item);
        }
    }

    /** Lays out the rows up to position, one at a time, and gives its holder. */
    public static RecyclerView.ViewHolder row(RecyclerView rows, int position) {
        // Scrolling one position at a time, and idling after each, makes the RecyclerView bind
        // every row up to position. The holder is null if that row still is not laid out.
        for (int i = 0; i <= position; i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows.findViewHolderForAdapterPosition(position);
    }

    public static boolean hasImage(View row, int imageId) {
        return ((ImageView) row.findViewById(imageId)).getDrawable() != null;
    }

    /**
     * Runs the main looper until done holds (10 s at most), giving background loads real time and
     * moving the clock on in 10 ms steps (Picasso delivers its results in batches 200 ms apart).
     */
    public static void waitFor(BooleanSupplier done) {
        // Two clocks run here. idleFor moves the main looper's time on by 10 ms so delayed posts
        // such as Picasso's batches fire, and the 5 ms sleep gives real threads time. Example: a
        // 200 ms batch delay is reached after 20 rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Stores the user's bookmarked HubItems as one JSON array string in a private SharedPreferences
 * file. Gson turns that string into a list and back. Each operation reloads the whole list from
 * preferences, so nothing is cached between calls, and each change writes the whole list back. The
 * image and video getters split stored entries by whether youtubeUrl contains "pinimg". Writes go
 * through one shared editor and use apply, which queues the save to disk rather than waiting for
 * it.
 */
package com.renbetia.arthub;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BookmarkManager {
    private static String bookmarksKey = "bookmarks";
    /**
     * The preferences file and its editor are opened once, at class load, from the application
     * instance.
     */
    private static SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("drawing", Context.MODE_PRIVATE);
    private static SharedPreferences.Editor prefsEditor = prefs.edit();

    public static ArrayList<HubItem> loadBookmarks() {
        // This is null before anything has been saved. Gson returns null for null input, which the
        // check below turns into an empty list.
        String jsonString = prefs.getString(bookmarksKey, null);
        ArrayList<HubItem> loadedBookmarks = new GsonBuilder().serializeNulls().create().fromJson(jsonString, new TypeToken<List<HubItem>>() {
        }.getType());
        if (loadedBookmarks == null) {
            loadedBookmarks = new ArrayList<>();
        }
        return loadedBookmarks;
    }

    public static void addBookmark(HubItem model) {
        ArrayList<HubItem> bookmarks = loadBookmarks();

        // Nothing checks isBookmarked here, so adding an item that is already stored keeps two
        // entries for it.
        bookmarks.add(model);

        String json = new Gson().toJson(bookmarks);

        prefsEditor.putString(bookmarksKey, json);
        prefsEditor.apply();
    }


    public static ArrayList<HubItem> getImageBookmarks() {
        ArrayList<HubItem> itemList = new ArrayList<>();

        for (HubItem item : loadBookmarks()) {
            Log.d("DTest1", "Images model.youtube_url:" + item.youtubeUrl);
            // An entry counts as an image only when its youtubeUrl is non-empty and contains
            // "pinimg". Entries with a null or empty URL appear in neither this list nor
            // getVideoBookmarks.
            if (item.youtubeUrl != null && item.youtubeUrl.length() > 0 && item.youtubeUrl.contains("pinimg")) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    public static boolean isBookmarked(HubItem model) {
        ArrayList<HubItem> bookmarks = loadBookmarks();
        int size = bookmarks.size();
        for (int i = 0; i < size; i++) {
            if (bookmarks.get(i) != null) {
                // A stored entry matches by URL when its own URL is non-empty. Otherwise it
                // matches by video key when that key is non-empty. This reads youtubeUrl and
                // getVideoKey() on each stored entry without a null check, so stored entries are
                // expected to carry non-null values for both.
                if (bookmarks.get(i).youtubeUrl.length() > 0 && bookmarks.get(i).youtubeUrl.equals(model.youtubeUrl)) {
                    return true;
                } else if (bookmarks.get(i).getVideoKey().length() > 0 && bookmarks.get(i).getVideoKey().equals(model.getVideoKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ArrayList<HubItem> getVideoBookmarks() {

        ArrayList<HubItem> itemList = new ArrayList<>();
        for (HubItem item : loadBookmarks()) {
            Log.d("DTest1", "Videos model.youtube_url:" + item.youtubeUrl);
            // This is the complement of getImageBookmarks among entries with a non-empty URL: any
            // URL without "pinimg" is treated as a video.
            if (item.youtubeUrl != null && item.youtubeUrl.length() > 0 && !item.youtubeUrl.contains("pinimg")) {
                itemList.add(item);
            }
        }
        return itemList;
    }


    /**
     * Removes every entry that matches by URL or by video key, as isBookmarked matches, and returns
     * the result without saving it.
     */
    public static ArrayList<HubItem> removeMatching(HubItem model) {
        ArrayList<HubItem> bookmarks = loadBookmarks();

        int size = bookmarks.size();
        for (int i = 0; i < size; i++) {
            if ((bookmarks.get(i).youtubeUrl.length() > 0 && bookmarks.get(i).youtubeUrl.equals(model.youtubeUrl))
                    || (bookmarks.get(i).getVideoKey().length() > 0 && bookmarks.get(i).getVideoKey().equals(model.getVideoKey()))) {
                // After a removal, the next element shifts into slot i. Stepping i back and
                // shrinking size rechecks that slot. For example, removing A from [A, A, B]
                // removes at index 0 twice and leaves [B].
                bookmarks.remove(i);
                i--;
                size--;
            }
        }
        return bookmarks;

    }

    public static void removeBookmark(HubItem model) {
        ArrayList<HubItem> bookmarks = loadBookmarks();

        // isBookmarked and removeMatching both reload preferences, so the list saved comes from
        // removeMatching. When nothing matches, the list as first loaded is written back
        // unchanged.
        if (isBookmarked(model)) {

            bookmarks = removeMatching(model);

            String json = new Gson().toJson(bookmarks);
            prefsEditor.putString(bookmarksKey, json);
            prefsEditor.apply();
        }
        String json = new Gson().toJson(bookmarks);
        prefsEditor.putString(bookmarksKey, json);
        prefsEditor.apply();
    }
}

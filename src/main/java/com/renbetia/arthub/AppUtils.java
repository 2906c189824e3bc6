/*
 * Supplies static helpers for drawables, category content and video ids. Drawable lookup turns a
 * resource name into a Drawable at runtime. Each HubMode constant copies one of the application
 * object's item lists into a fresh list. A regular expression pulls a video id out of a URL. All
 * of these read one application context, captured in a static field when the class is first
 * loaded. The modes array lists mode2 through mode9 in that order and leaves out mode1 and mode10.
 */
package com.renbetia.arthub;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static final String[] tabTitles = {"Home", "Tools" , "Videos"};
    public static final HubMode[] modes = {HubMode.mode2, HubMode.mode3, HubMode.mode4, HubMode.mode5, HubMode.mode6, HubMode.mode7, HubMode.mode8,HubMode.mode9};

    public static final String[] socialLinks = {"https://www.facebook.com/examplepage", "https://www.youtube.com/user/examplechannel"};
    /**
     * Read once, when the class loads. MyApplication.getInstance() must already return the running
     * application by then, because every helper here uses this context and getItems casts it to
     * MyApplication.
     */
    private static Context appContext = MyApplication.getInstance();

    public static Drawable getDrawableByName(String name) {
        // getIdentifier searches this package's drawable resources by file name and returns 0 when
        // nothing has that name. For example, "art_hub" resolves only if a drawable with exactly
        // that name exists.
        int imageId = appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
        // An unknown name gives null rather than an exception, so callers must accept a null
        // Drawable.
        if (imageId == 0)
            return null;
        return appContext.getResources().getDrawable(imageId);
    }

    /**
     * Each constant pairs a category with a display label. toString shows the label, and getItems
     * returns the category's content.
     */
    public enum HubMode {
        mode1("Home"),
        mode2("Inspiration"),
        mode3("Still Art"),
        mode4("Painting"),
        mode5("Fundamentals"),
        mode6("Colour"),
        mode7("Landscape"),
        mode8("Clay Art"),
        mode9("Realistic Art"),
        mode10("Creators");

        private final String label;

        HubMode(String label) {
            this.label = label;
        }

        public ArrayList<HubItem> getItems() {
            // A new list is built on every call, so a caller can add or remove entries without
            // changing the application's own list. The HubItem objects inside are the same
            // references, not copies.
            ArrayList<HubItem> tmpItems = new ArrayList<>();

            // Every constant has its own case, and each case reads a different getter on the
            // application. If that getter returns null, the loop is skipped and the result is an
            // empty list rather than null.
            switch (this) {
                case mode1:
                    ArrayList<HubItem> homeFeed = ((MyApplication) appContext).getHomeItems();
                    if (homeFeed != null) {
                        for (int i = 0; i < homeFeed.size(); i++)
                            tmpItems.add(homeFeed.get(i));
                    }
                    break;
                case mode2:
                    ArrayList<HubItem> inspirationItems = ((MyApplication) appContext).getInspirationItems();
                    if (inspirationItems != null) {
                        for (int i = 0; i < inspirationItems.size(); i++)
                            tmpItems.add(inspirationItems.get(i));
                    }
                    break;
                case mode3:
                    ArrayList<HubItem> stillArtItems = ((MyApplication) appContext).getStillArtItems();
                    if (stillArtItems != null) {
                        for (int i = 0; i < stillArtItems.size(); i++)
                            tmpItems.add(stillArtItems.get(i));
                    }
                    break;
                case mode4:
                    ArrayList<HubItem> paintingItems = ((MyApplication) appContext).getPaintingItems();
                    if (paintingItems != null) {
                        for (int i = 0; i < paintingItems.size(); i++)
                            tmpItems.add(paintingItems.get(i));
                    }
                    break;
                case mode5:
                    ArrayList<HubItem> fundamentalsItems = ((MyApplication) appContext).getFundamentalsItems();
                    if (fundamentalsItems != null) {
                        for (int i = 0; i < fundamentalsItems.size(); i++)
                            tmpItems.add(fundamentalsItems.get(i));
                    }
                    break;
                case mode6:
                    ArrayList<HubItem> colourItems = ((MyApplication) appContext).getColourItems();
                    if (colourItems != null) {
                        for (int i = 0; i < colourItems.size(); i++)
                            tmpItems.add(colourItems.get(i));
                    }
                    break;
                case mode7:
                    ArrayList<HubItem> landscapeItems = ((MyApplication) appContext).getLandscapeItems();
                    if (landscapeItems != null) {
                        for (int i = 0; i < landscapeItems.size(); i++)
                            tmpItems.add(landscapeItems.get(i));
                    }
                    break;
                case mode8:
                    ArrayList<HubItem> clayArtItems = ((MyApplication) appContext).getClayArtItems();
                    if (clayArtItems != null) {
                        for (int i = 0; i < clayArtItems.size(); i++)
                            tmpItems.add(clayArtItems.get(i));
                    }
                    break;

                case mode9:
                    ArrayList<HubItem> realisticArtItems = ((MyApplication) appContext).getRealisticArtItems();
                    if (realisticArtItems != null) {
                        for (int i = 0; i < realisticArtItems.size(); i++)
                            tmpItems.add(realisticArtItems.get(i));
                    }
                    break;
                case mode10:
                    ArrayList<HubItem> creatorsItems = ((MyApplication) appContext).getCreatorsItems();
                    if (creatorsItems != null) {
                        for (int i = 0; i < creatorsItems.size(); i++)
                            tmpItems.add(creatorsItems.get(i));
                    }
                    break;
            }
            return tmpItems;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static String extractYoutubeId(String url) {
        String id = "";
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);
        // find takes the first match anywhere in the string. When nothing matches, id keeps its
        // initial value, so callers get an empty string instead of null.
        if (matcher.find()) {
            id = matcher.group();
        }
        return id;
    }
}

/*
 * Parses the catalogue JSON with Gson into one Catalogue object during application start and keeps
 * it for the life of the process. The static instance lets code without a Context reach the lists
 * through getInstance. Every getter returns a list straight from that object, so onCreate must
 * have run before any getter is called.
 */
package com.renbetia.arthub;

import android.app.Application;

import com.google.gson.Gson;
import com.renbetia.arthub.howtodraw.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Loads the catalogue (res/raw/catalogue.json) once at start and serves its lists: the hub
 * entries of every mode, the free images, and the speed-drawing image URLs of each category.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate sets it, which the platform does before any activity is created.
     */
    private static MyApplication instance;
    private Catalogue catalogue;

    /**
     * Field names are the JSON keys.
     */
    private static class Catalogue {
        /**
         * Gson fills fields by name, so renaming a field breaks its JSON key. A key absent from
         * the file leaves its list null, not empty.
         */
        ArrayList<HubItem> home, inspiration, stillArt, painting, fundamentals, colour, landscape,
                clayArt, realisticArt, creators, freeImages;
        ArrayList<String> face, hands, legs, poses, gesture, scenery;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The resource is decoded as UTF-8, and try-with-resources closes the reader whether
        // parsing succeeds or fails.
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.catalogue), "UTF-8")) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        } catch (IOException e) {
            // An unreadable resource stops start-up here instead of leaving catalogue null for the
            // getters to fail on later.
            throw new IllegalStateException("catalogue unreadable", e);
        }
    }

    /**
     * Returns the shared list itself, not a copy, so a caller that changes it changes what every
     * later call sees.
     */
    public ArrayList<HubItem> getHomeItems() {
        return catalogue.home;
    }

    public ArrayList<HubItem> getInspirationItems() {
        return catalogue.inspiration;
    }

    public ArrayList<HubItem> getStillArtItems() {
        return catalogue.stillArt;
    }

    public ArrayList<HubItem> getPaintingItems() {
        return catalogue.painting;
    }

    public ArrayList<HubItem> getFundamentalsItems() {
        return catalogue.fundamentals;
    }

    public ArrayList<HubItem> getColourItems() {
        return catalogue.colour;
    }

    public ArrayList<HubItem> getLandscapeItems() {
        return catalogue.landscape;
    }

    public ArrayList<HubItem> getClayArtItems() {
        return catalogue.clayArt;
    }

    public ArrayList<HubItem> getRealisticArtItems() {
        return catalogue.realisticArt;
    }

    public ArrayList<HubItem> getCreatorsItems() {
        return catalogue.creators;
    }

    public ArrayList<HubItem> getFreeImages() {
        return catalogue.freeImages;
    }

    public ArrayList<String> getFaceItems() {
        return catalogue.face;
    }

    public ArrayList<String> getHandsItems() {
        return catalogue.hands;
    }

    public ArrayList<String> getLegsItems() {
        return catalogue.legs;
    }

    public ArrayList<String> getPosesItems() {
        return catalogue.poses;
    }

    public ArrayList<String> getGestureItems() {
        return catalogue.gesture;
    }

    public ArrayList<String> getSceneryItems() {
        return catalogue.scenery;
    }
}

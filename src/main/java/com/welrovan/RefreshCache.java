/*
 * Empties two caches, MyApp's stored app info first and then Glide's in-memory images, so the next
 * portal load fetches everything again.
 */
package com.welrovan;

import android.content.Context;

import com.bumptech.glide.Glide;

import obnefen.fourk.app.MyApp;

/** Drops what was cached from the previous portal load: the app info and Glide's memory. */
public final class RefreshCache {

    private RefreshCache() {
    }

    public static void clear(Context context) {
        MyApp.reset();
        Glide.get(context).clearMemory();
    }
}

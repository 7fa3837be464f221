/*
 * Removes duplicates from a mixed list of movies, series and live channels, keeping first
 * occurrences in order. Each key is a kind prefix plus the item's id, so a movie and a series with
 * the same id both survive.
 */
package com.welrovan;

import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class UniqueHome {
    public static List filter(List list) {
        List result = new ArrayList();
        if (list == null) return result;
        Set seen = new HashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            String prefix;
            String id;
            if (item instanceof MovieModel) {
                prefix = "movie:";
                id = ((MovieModel) item).getStream_id();
            } else if (item instanceof SeriesModel) {
                prefix = "series:";
                id = ((SeriesModel) item).getSeries_id();
            } else if (item instanceof EPGChannel) {
                prefix = "live:";
                id = ((EPGChannel) item).getStream_id();
            } else {
                prefix = "other:";
                // Any other object is keyed by its identity hash, so distinct objects are not
                // merged on content.
                id = String.valueOf(System.identityHashCode(item));
            }
            // Items without an id are keyed by identity, so they are never merged.
            if (id == null) id = String.valueOf(System.identityHashCode(item));
            // Set.add returns false for a key already seen, so only the first item per key is
            // copied.
            if (seen.add(prefix + id)) result.add(item);
        }
        return result;
    }
}

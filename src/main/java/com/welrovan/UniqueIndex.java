/*
 * Applies the same keys and first-occurrence rule as UniqueHome, but returns the positions of kept
 * items as Integer indices into the input instead of the items themselves.
 */
package com.welrovan;

import obnefen.fourk.models.EPGChannel;
import obnefen.fourk.models.MovieModel;
import obnefen.fourk.models.SeriesModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UniqueIndex {
    public static List build(List list) {
        List result = new ArrayList();
        if (list == null) return result;
        Set seen = new HashSet();
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object item = list.get(i);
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
                id = String.valueOf(System.identityHashCode(item));
            }
            // Items without an id are keyed by identity, so they are never merged.
            if (id == null) id = String.valueOf(System.identityHashCode(item));
            // For [movie "5", series "5", movie "5"] the keys are movie:5, series:5, movie:5, so
            // the result is [0, 1]; indices follow input order.
            if (seen.add(prefix + id)) result.add(Integer.valueOf(i));
            i++;
        }
        return result;
    }
}

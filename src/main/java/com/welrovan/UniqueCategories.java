/*
 * Drops duplicate categories, keeping the first of each and the input order; duplicates share both
 * type and id.
 */
package com.welrovan;

import obnefen.fourk.models.CategoryModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class UniqueCategories {
    public static ArrayList filter(ArrayList list) {
        ArrayList result = new ArrayList();
        if (list == null) return result;
        Set seen = new HashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CategoryModel cat = (CategoryModel) it.next();
            // Type 1 with id "23" gives "1:23", so the colon keeps it apart from type 12 with id
            // "3".
            String key = String.valueOf(cat.getType()) + ":" + cat.getId();
            if (seen.add(key)) result.add(cat);
        }
        return result;
    }
}

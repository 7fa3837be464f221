/*
 * Holds an ordered list of JSON elements; equality, hash code and iteration all delegate to that
 * list.
 */
package com.google.gson;

import java.util.ArrayList;
import java.util.Iterator;

public final class JsonArray extends JsonElement implements Iterable {

    public final ArrayList elements = new ArrayList();

    @Override
    public final boolean equals(Object obj) {
        // Two arrays are equal when their lists hold equal elements in the same order.
        return obj == this || ((obj instanceof JsonArray) && ((JsonArray) obj).elements.equals(this.elements));
    }

    @Override
    public final int hashCode() {
        return this.elements.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return this.elements.iterator();
    }
}

package com.google.gson;

import com.google.gson.internal.LinkedTreeMap;

/** A JSON object element; its members are kept in a k_2 map. */
public final class f extends JsonElement {
    public final LinkedTreeMap b = new LinkedTreeMap(false);

    @Override
    public boolean equals(Object obj) {
        // Equality and hash depend only on the member map, so two objects with equal members are
        // equal.
        return obj == this || ((obj instanceof f) && ((f) obj).b.equals(this.b));
    }

    @Override
    public int hashCode() {
        return this.b.hashCode();
    }
}

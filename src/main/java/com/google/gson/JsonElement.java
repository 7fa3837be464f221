package com.google.gson;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {
    @Override
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            g3.b_2 jsonWriter = new g3.b_2(stringWriter);
            jsonWriter.r = true;
            com.google.gson.internal.bind.d_2.z.c(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // Writing to a StringWriter does not fail with IOException, so reaching this is
            // treated as impossible.
            throw new AssertionError(e);
        }
    }
}

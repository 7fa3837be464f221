/*
 * Base type for JSON values; its string form comes from writing the element through a lenient JSON
 * writer into an in-memory buffer.
 */
package com.google.gson;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {
    @Override
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            com.google.gson.stream.JsonWriter jsonWriter = new com.google.gson.stream.JsonWriter(stringWriter);
            jsonWriter.setLenient(true);
            com.google.gson.internal.bind.TypeAdapters.JSON_ELEMENT.write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // Writing into a StringWriter is not expected to fail, so an IOException is treated as
            // impossible.
            throw new AssertionError(e);
        }
    }
}

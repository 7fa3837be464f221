package com.google.gson;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class h_2 {

	/**
	 * Writes one JSON value for {@code value}.
	 *
	 * @param out the writer to publish the JSON value to.
	 * @param value the Java object to convert to JSON.
	 * @throws IOException if a problem occurred writing to {@code out}.
	 */
	public abstract void c(com.google.gson.stream.JsonWriter out, Object value) throws IOException;

	/**
	 * Reads one JSON value and converts it to a Java object. Returns the converted object.
	 *
	 * @param in the reader to read the JSON value from.
	 * @return the converted Java object. May be null.
	 */
	public abstract Object b(com.google.gson.stream.JsonReader in)
			throws MalformedURLException, UnknownHostException;

	/**
	 * Returns an adapter that wraps this one.
	 */
	public final h_2 a() {
		// Each call creates a new wrapper around this adapter; nothing is cached.
		// (the library's TypeAdapter$1: nulls written as JSON null, others passed to this adapter)
		return new h_2() {
			@Override public void c(com.google.gson.stream.JsonWriter out, Object value) throws IOException {
				if (value == null) { out.nullValue(); } else { h_2.this.c(out, value); }
			}
			@Override public Object b(com.google.gson.stream.JsonReader in) throws MalformedURLException, UnknownHostException {
				return h_2.this.b(in);
			}
		};
	}
}

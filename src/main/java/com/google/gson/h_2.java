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
	public abstract void c(g3.b_2 out, Object value) throws IOException;

	/**
	 * Reads one JSON value and converts it to a Java object. Returns the converted object.
	 *
	 * @param in the reader to read the JSON value from.
	 * @return the converted Java object. May be null.
	 */
	public abstract Object b(g3.a_2 in)
			throws MalformedURLException, UnknownHostException;

	/**
	 * Returns an adapter that wraps this one.
	 */
	public final h_2 a() {
		// Each call creates a new wrapper around this adapter; nothing is cached.
		return new TypeAdapter$1(this);
	}
}

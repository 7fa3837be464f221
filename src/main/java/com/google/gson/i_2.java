package com.google.gson;

/**
 * Creates type adapters for a set of related types.
 */
public interface i_2 {
	/**
	 * Returns a type adapter for {@code type}.
	 *
	 * @param type the type of instances handled by the returned adapter.
	 */
	h_2 a(Gson gson, com.google.gson.reflect.TypeToken type);
}

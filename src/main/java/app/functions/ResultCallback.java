/*
 * Untyped callback, so a receiver casts result to the type its request produces.
 */
package app.functions;

/**
 * One-argument result callback (the result or null), e.g. of the VOD/series info requests.
 */
public interface ResultCallback {
    void invoke(Object result);
}

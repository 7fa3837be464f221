/*
 * Three fixed values, declared in the order channels, movies, series.
 */
package base;

/** Which section a category belongs to (CategoryModel.type): live channels, movies or series. */
public enum ContentType {
    CHANNELS,
    MOVIES,
    SERIES
}

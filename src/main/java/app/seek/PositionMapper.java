/*
 * Maps a position in microseconds to a limited position.
 */
package app.seek;

/** Library piece: media3 FLAC seek timestamp converter. */
public interface PositionMapper {
    long clampPosition(long positionUs);
}

package app.seek;

/** Library piece (GUIDE 2.4): media3 FLAC seek timestamp converter. */
public interface PositionMapper {
    long clampPosition(long positionUs);
}

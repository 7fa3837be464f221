package markers;

/** Library piece: kotlin.Function, the marker of every Kotlin function type. */
public interface FunctionMarker {
}

package markers;

/** Library piece (GUIDE 2.4): kotlin.Function, the marker of every Kotlin function type. */
public interface FunctionMarker {
}

package functions;

import markers.FunctionMarker;

/** Library piece: kotlin.jvm.functions.Function2, as an arity marker for Function2Cast. */
public interface TwoArgFunction extends FunctionMarker {
}

package functions;

import markers.FunctionMarker;

/** Library piece: kotlin.jvm.functions.Function1, as an arity marker for Function2Cast. */
public interface OneArgFunction extends FunctionMarker {
}

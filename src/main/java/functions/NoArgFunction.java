package functions;

import markers.FunctionMarker;

/** Library piece: kotlin.jvm.functions.Function0, as an arity marker for Function2Cast. */
public interface NoArgFunction extends FunctionMarker {
}

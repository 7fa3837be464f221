package functions;

import markers.FunctionMarker;

/** Library piece: kotlin.jvm.functions.Function3, as an arity marker for Function2Cast. */
public interface SelectionListener extends FunctionMarker {
}

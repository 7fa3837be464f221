package functions;

import markers.FunctionMarker;

/** Library piece (GUIDE 2.4): kotlin.jvm.functions.Function1, as an arity marker for Function2Cast. */
public interface OneArgFunction extends FunctionMarker {
}

/*
 * Checks at runtime that an object can act as a two-argument function and throws
 * ClassCastException if it cannot. The exception's stack trace is passed through
 * StackTraces.sanitize before it is thrown.
 */
package app.util.functional;

import app.dialogs.ChannelActionHandler;

import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import functions.SelectionListener;
import markers.FunctionMarker;

public abstract class Function2Cast {

    // Throws unless o is null or a function that takes two arguments.
    public static void checkFunction2(Object o) {
        if (o != null) {
            // i stays -1 for objects that are not a FunctionMarker, so those always fail.
            int i = -1;
            if (o instanceof FunctionMarker) {
                // The checks run in order and the first match sets the arity. FunctionBase reports
                // its own arity, which takes priority. For example, an object that implements both
                // OneArgFunction and TwoArgFunction gets 1 and is rejected.
                if (o instanceof FunctionBase) {
                    i = ((FunctionBase) o).getArity();
                } else if (o instanceof NoArgFunction) {
                    i = 0;
                } else if (o instanceof OneArgFunction) {
                    i = 1;
                } else if (o instanceof TwoArgFunction) {
                    i = 2;
                } else if (o instanceof SelectionListener) {
                    i = 3;
                } else if (o instanceof ChannelActionHandler) {
                    i = 4;
                }
            }
            if (i != 2) {
                ClassCastException e = new ClassCastException(o.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function2");
                StackTraces.sanitize(e, Function2Cast.class.getName());
                throw e;
            }
        }
    }
}

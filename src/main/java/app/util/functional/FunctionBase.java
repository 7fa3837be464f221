/*
 * Contract for a function object that reports how many parameters it takes.
 */
package app.util.functional;

/** Library piece: kotlin.jvm.internal.FunctionBase (a function that reports its arity). */
public interface FunctionBase {
    int getArity();
}

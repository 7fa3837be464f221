package app.util.functional;

/** Library piece (GUIDE 2.4): kotlin.jvm.internal.FunctionBase (a function that reports its arity). */
public interface FunctionBase {
    int getArity();
}

package app.functions;

import kotlin.jvm.functions.Function2;

/** Library piece (GUIDE 2.4): kotlin Function2 (a two-argument lambda). */
public interface TwoArgFunction extends Function2 {
}

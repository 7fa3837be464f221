package app.functions;

import kotlin.jvm.functions.Function2;

/** Library piece: kotlin Function2 (a two-argument lambda). */
public interface TwoArgFunction extends Function2 {
}

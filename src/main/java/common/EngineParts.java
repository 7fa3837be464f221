/*
 * Plain mutable holder of two untyped references, keys and holder.
 */
package common;

/** Library piece: Glide Engine.DecodeJobFactory parts. */
public class EngineParts {
    public Object keys;
    public Object holder;
}

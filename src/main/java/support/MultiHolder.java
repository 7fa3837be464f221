/*
 * Immutable container of three untyped references and an int kind; the fields are fixed at
 * construction and are not checked against kind.
 */
package support;

/** Library piece: R8-merged library holder (Glide pool, InputContentInfoCompat base impl). */
public class MultiHolder {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public MultiHolder(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }
}

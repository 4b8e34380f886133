/*
 * Turns a non-null Source of T into a non-null R, per its NonNull2 marks.
 */
package unnamed;

public interface Transformer2<T,R> {
    @NonNull2
    R transform(@NonNull2 Source<T> source);
}

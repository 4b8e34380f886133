package unnamed;

/**
 * Exposes an ObservableSource2 through source().
 */
public interface SourceHolder<T> {

    ObservableSource2<T> source();
}

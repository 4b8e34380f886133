package unnamed;

/**
 * Holds the last Disposable passed to accept; each call overwrites it.
 */
public final class ValueConsumer implements Consumer<Disposable> {

    public Disposable value;


    @Override
    public void accept(final Disposable value) throws Exception {
        this.value = value;
    }
}

/*
 * Holds one shared DelegateHolder whose single DelegateImpl, created with it, is returned by every
 * getDelegate call.
 */
package unnamed;

public class DelegateHolder implements DelegateProvider {

    public static final DelegateHolder INSTANCE = new DelegateHolder();

    public final Delegate delegate = new DelegateImpl();

    public static DelegateHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Delegate getDelegate() {
        return delegate;
    }

    @Override
    public String getImplName() {
        return DelegateImpl.class.getName();
    }

}

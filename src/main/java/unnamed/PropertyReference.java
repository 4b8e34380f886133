/*
 * Property reference whose invoke reads the value through get(receiver). Its getter, setter and
 * delegate lookups go to the reflected Property from getReflected, which computeReflected builds
 * through ReflectionFactory.property.
 */
package unnamed;

/**
 * Base for property references that are read through a receiver.
 */
public abstract class PropertyReference extends PropertyReferenceBase implements Property {
    public PropertyReference() {
    }

    @Since(version = "1.1")
    public PropertyReference(Object receiver) {
        super(receiver);
    }

    @Override
    public ReflectedProperty computeReflected() {
        return ReflectionFactory.property(this);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    @Override
    public Accessors.Getter getGetter() {
        // Casts the reflected object to Property; if it is not one, a ClassCastException is
        // thrown.
        return ((Property) getReflected()).getGetter();
    }

    @Override
    public Property.Setter getSetter() {
        return ((Property) getReflected()).getSetter();
    }

    @Since(
            version = "1.1"
    )
    @Override
    public Object getDelegate(Object receiver) {
        return ((Property) getReflected()).getDelegate(receiver);
    }
}

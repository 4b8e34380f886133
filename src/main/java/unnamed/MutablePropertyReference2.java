/*
 * Forwards the getter, the setter and delegate lookup of a two-receiver mutable property to a
 * reflected object that ReflectionFactory builds for this reference. Calling the reference with
 * two receivers reads the property through get.
 */
package unnamed;

public abstract class MutablePropertyReference2 extends PropertyReferenceBase implements MutableProperty2 {
    @Override
    public PropertyAccessors.Getter getGetter() {
        return ((MutableProperty2)getReflected()).getGetter();
    }
    @Override
    public MutableProperty2.Setter getSetter() {
        return ((MutableProperty2)getReflected()).getSetter();
    }
    @Override
    @SinceVersion(version = "1.1")
    public Object getDelegate(Object receiver1, Object receiver2) {
        return ((MutableProperty2)getReflected()).getDelegate(receiver1, receiver2);
    }
    @Override
    public ReflectedProperty computeReflected() {
        return ReflectionFactory.mutableProperty2(this);
    }

    @Override
    public Object invoke(Object receiver1, Object receiver2) {
        return this.get(receiver1, receiver2);
    }
}

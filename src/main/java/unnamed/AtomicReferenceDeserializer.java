/*
 * Turns JSON into AtomicReference holders by extending the reference-type deserializer base.
 * withResolved builds a copy that carries the resolved type and value deserializers,
 * referenceValue wraps decoded contents, and getNullValue supplies the value used for JSON null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * JSON {@link JsonDeserializer} 类，{@link AtomicReference} 解析器
 */
public class AtomicReferenceDeserializer extends ReferenceTypeDeserializer<AtomicReference<Object>>
{
    public static final long serialVersionUID = 1L;

    /**
     * Passes null for both deserializers, so only a copy made by withResolved carries them.
     */
    @Deprecated
    public AtomicReferenceDeserializer(JavaType fullType)
    {
        this(fullType, null, null);
    }

    public AtomicReferenceDeserializer(JavaType fullType,
                                       TypeDeserializer typeDeser, JsonDeserializer<?> deser)
    {
        super(fullType, typeDeser, deser);
    }

    @Override
    public AtomicReferenceDeserializer withResolved(TypeDeserializer typeDeser,
                                                    JsonDeserializer<?> valDeser) {
        // Builds a new instance rather than changing this one, keeping the same full type.
        return new AtomicReferenceDeserializer(_fullType, typeDeser, valDeser);
    }

    @Override
    public AtomicReference<Object> getNullValue(DeserializationContext ctxt) {
        // JSON null yields an empty reference holding null, not a null reference.
        return new AtomicReference<Object>();
    }

    @Override
    public AtomicReference<Object> referenceValue(Object contents) {
        return new AtomicReference<Object>(contents);
    }
}

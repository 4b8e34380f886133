package unnamed;

/**
 * Each method returns null here; subclasses override the lookups they support.
 */
public abstract class AbstractTypeResolver
{
    public FullType findTypeMapping(TypeConfig config, FullType fromType) {
        return null;
    }

    /**
     * @deprecated Use the variant that takes a type description
     */
    @Deprecated
    public FullType resolveAbstractType(TypeConfig config, FullType fromType) {
        return null;
    }

    public FullType resolveAbstractType(TypeConfig config, TypeDescription typeDesc) {
        return null;
    }
}

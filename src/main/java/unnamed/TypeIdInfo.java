package unnamed;

/**
 * Immutable settings for writing an id: its type, property name, generator,
 * serializer and whether the value is always written as an id.
 */
public final class TypeIdInfo
{
	public final FullType idType;

	/**
	 * Generator of the id values.
	 */
	public final DependencyKeys<?> generator;

	/**
	 * Name of the property that holds the id; null if none.
	 */
	public final SerialName propName;

	/**
	 * Serializer used for the id; null until one is set with {@link #withSerializer}.
	 */
	public final ValueSerializer<Object> serializer;

	/**
	 * Whether the value is always written as an id.
	 */
	public final boolean alwaysAsId;
    
    public TypeIdInfo(FullType idType, 
    		SerialName propName0,
            DependencyKeys<?> generator, ValueSerializer<?> ser, boolean alwaysAsId)
    {
        this.idType = idType;
        propName = propName0;
        this.generator = generator;
        // Unchecked cast: any serializer is stored as one for Object, so later writes need no
        // wildcard handling.
        serializer = (ValueSerializer<Object>) ser;
        this.alwaysAsId = alwaysAsId;
    }

    public static TypeIdInfo fromProperty(FullType idType, NamedProperty prop,
    		DependencyKeys<?> generator, boolean alwaysAsId) {
    	// A null property gives a null property name, not an exception.
    	return fromName(idType, prop == null ? null : prop.getSimpleName(), generator, alwaysAsId);
    }
    
    @Deprecated
    public static TypeIdInfo fromName(FullType idType, String propName,
    		           DependencyKeys<?> generator, boolean alwaysAsId)
    {
    	// A null name stays null; the serializer starts null and is set later with withSerializer.
    	SerialName serName = (propName == null)
    			? null : new StringSerialName(propName);
    	return new TypeIdInfo(idType, serName, generator, null, alwaysAsId);
    }
            
    /**
     * Returns a new instance and leaves this one unchanged, as every field is final.
     */
    public TypeIdInfo withSerializer(ValueSerializer<?> newSer) {
        return new TypeIdInfo(idType, propName, generator, newSer, alwaysAsId);
    }

    public TypeIdInfo withAlwaysAsId(boolean newState) {
        // Returns this same instance when the flag already matches, so no copy is made.
        if (newState == alwaysAsId) {
            return this;
        }
        return new TypeIdInfo(idType, propName, generator, serializer, newState);
    }
}

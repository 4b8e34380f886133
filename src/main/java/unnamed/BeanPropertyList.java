package unnamed;

import com.fasterxml.jackson.databind.deser.SettableBeanProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for properties whose values are read from buffered content
 * (for "unwrapping")
 */
public class BeanPropertyList
{
    public final List<BeanProperty> properties;

    public BeanPropertyList() {
        properties = new ArrayList<BeanProperty>();
    }

    public BeanPropertyList(List<BeanProperty> props) {
        // Keeps the given list itself, so later changes to it show up here as well.
        properties = props;
    }

    public void addProperty(BeanProperty property) {
        properties.add(property);
    }

    /**
     * Returns a new container; this instance's list is left as it was.
     */
    public BeanPropertyList renameProperties(NameTransformer transformer)
    {
        ArrayList<SettableBeanProperty> newProps = new ArrayList<SettableBeanProperty>(properties.size());

        for (BeanProperty prop : properties) {
            final String oldName = prop.getName();
            // For example, a transformer that prefixes "p_" turns "id" into "p_id".
            final String newName = transformer.transform(oldName);
            prop = prop.withSimpleName(newName);
            // Also, "wrapped" entries may need to be renamed
            ValueDeserializer<Object> deser = prop.getValueDeserializer();
            if (deser != null) {
                ValueDeserializer<Object> newDeser = deser.unwrappingDeserializer(transformer);
                // Replaces the deserializer only when unwrapping returned a different instance.
                if (newDeser != deser) {
                    prop = prop.withValueDeserializer(newDeser);
                }
            }
            ((ArrayList) newProps).add(prop);
        }
        return new BeanPropertyList((List) newProps);
    }

    /**
     * Main method for content deserialization.
     * 
     * @param originalParser Original parser used by deserializer
     * @param ctxt Deserialization context
     * @param bean POJO to fill with deserialized values
     * @param tb Buffer that contains values to deserialize
     */
    public Object deserializeInto(JsonParser originalParser, DeserializationContext ctxt,
            Object bean, TokenBuffer tb)
        throws IOException, DatabindException
    {
        JsonParser jp;
        // With no properties, the bean is returned unchanged and tb is never read.
        for (BeanProperty prop : properties) {
            // Each property reads from a fresh parser over the buffered content
            jp = tb.asParser();
            jp.nextToken(); // get to first value
            prop.deserializeAndSet(jp, ctxt, bean);
        }
        return bean;
    }
}

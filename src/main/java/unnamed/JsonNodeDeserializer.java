/*
 * Builds JsonNode trees from parser input. deserialize picks the inherited object, array or
 * general builder from the current token and passes the context's node factory. Two nested
 * singletons serve callers that need an ObjectNode or an ArrayNode specifically, and send any
 * other token to the context's unexpected-token handling. getDeserializer hands out the matching
 * singleton for a requested node class.
 */
package unnamed;

import java.io.IOException;

/**
 * Deserializer that builds trees of {@link JsonNode} instances; object and array nodes
 * get their own variants through {@link #getDeserializer(Class)}.
 */
public class JsonNodeDeserializer extends BaseNodeDeserializer<JsonNode> {
    public final static JsonNodeDeserializer INSTANCE = new JsonNodeDeserializer();

    public JsonNodeDeserializer() {
        super(JsonNode.class);
    }

    /**
     * Factory method for getting an instance
     */
    public static JsonDeserializer<? extends JsonNode> getDeserializer(Class<?> nodeClass) {
        // Matching uses exact class identity, so a subclass of ObjectNode or ArrayNode gets the
        // general INSTANCE rather than a specialized deserializer.
        if (nodeClass == ObjectNode.class) {
            return ObjectNodeDeserializer.getInstance();
        }
        if (nodeClass == ArrayNode.class) {
            return ArrayNodeDeserializer.getInstance();
        }
        return INSTANCE;
    }

    /**
     * JSON null maps to the shared NullNode rather than a Java null, so the tree holds a node in
     * that position.
     */
    @Override
    public JsonNode getNullValue(DeserializationContext ctxt) {
        return NullNode.getInstance();
    }

    @Deprecated
    @Override
    public JsonNode getNullValue() {
        return NullNode.getInstance();
    }

    @Override
    public JsonNode deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // token id 1 starts an object, 3 starts an array
        switch (p.getCurrentTokenId()) {
            case 1:
                return deserializeObject(p, ctxt, ctxt.getNodeFactory());
            case 3:
                return deserializeArray(p, ctxt, ctxt.getNodeFactory());
            default:
                // Every other token id goes to the general deserializeAny builder.
                return deserializeAny(p, ctxt, ctxt.getNodeFactory());
        }
    }

    /**
     * Specialized deserializer for {@link ObjectNode}.
     */
    public final static class ObjectNodeDeserializer
            extends BaseNodeDeserializer<ObjectNode> {
        public static final long serialVersionUID = 1L;

        public final static ObjectNodeDeserializer _instance = new ObjectNodeDeserializer();

        public ObjectNodeDeserializer() {
            super(ObjectNode.class);
        }

        public static ObjectNodeDeserializer getInstance() {
            return _instance;
        }

        @Override
        public ObjectNode deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            // Besides a start-object token, a FIELD_NAME is accepted when the parser already sits
            // inside the object. An END_OBJECT at that point means the object had no fields, so an
            // empty node is returned.
            if (p.isExpectedStartObjectToken() || p.hasToken(JsonToken.FIELD_NAME)) {
                return deserializeObject(p, ctxt, ctxt.getNodeFactory());
            }
            if (p.hasToken(JsonToken.END_OBJECT)) {
                return ctxt.getNodeFactory().objectNode();
            }
            // handleUnexpectedToken may throw or supply a value, and the cast assumes any returned
            // value is an ObjectNode.
            return (ObjectNode) ctxt.handleUnexpectedToken(ObjectNode.class, p);
        }
    }

    /**
     * Specialized deserializer for {@link ArrayNode}.
     */
    public final static class ArrayNodeDeserializer
            extends BaseNodeDeserializer<ArrayNode> {
        public static final long serialVersionUID = 1L;

        public final static ArrayNodeDeserializer _instance = new ArrayNodeDeserializer();

        public ArrayNodeDeserializer() {
            super(ArrayNode.class);
        }

        public static ArrayNodeDeserializer getInstance() {
            return _instance;
        }

        @Override
        public ArrayNode deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            // Unlike the object variant, only a start-array token is accepted here.
            if (p.isExpectedStartArrayToken()) {
                return deserializeArray(p, ctxt, ctxt.getNodeFactory());
            }
            return (ArrayNode) ctxt.handleUnexpectedToken(ArrayNode.class, p);
        }
    }
}

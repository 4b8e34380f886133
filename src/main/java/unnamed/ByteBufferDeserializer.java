/*
 * Decodes a binary JSON value into a ByteBuffer. It either wraps a newly decoded byte array or
 * streams the decoded bytes into a buffer the caller supplies.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferDeserializer extends ScalarDeserializer<ByteBuffer> {
    public static final long serialVersionUID = 1L;

    public ByteBufferDeserializer() {
        super(ByteBuffer.class);
    }

    @Override
    public ByteBuffer deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        byte[] b = p.getBinaryValue();
        return ByteBuffer.wrap(b);
    }

    @Override
    public ByteBuffer deserialize(JsonParser p, DeserializationContext ctxt,
                                  ByteBuffer intoValue)
        throws IOException
    {
        // The bytes are decoded with the context's Base64 variant and written through a stream
        // over intoValue. The same buffer object is returned.
        OutputStream out = new ByteBufferOutputStream(intoValue);
        p.readBinaryValue(ctxt.getBase64Variant(), out);
        out.close();
        return intoValue;
    }
}

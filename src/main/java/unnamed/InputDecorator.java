package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;

/**
 * Wraps input sources before they are read.
 */
public abstract class InputDecorator
    implements
      Serializable
{
    /**
     * Subclass fields must also be serializable for instances to serialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Wraps input given as an {@link InputStream}.
     */
    public abstract InputStream decorate(DecodeContext ctxt, InputStream in)
            throws IOException;

    /**
     * Wraps input given as a {@link Reader}.
     */
    public abstract Reader decorate(DecodeContext ctxt, Reader r)
        throws IOException;

    /**
     * Wraps input given as a byte array range.
     */
    public abstract InputStream decorate(DecodeContext ctxt, byte[] src, int offset, int length)
        throws IOException;

    /**
     * Wraps input given as a {@link DataInput}; not supported by default.
     */
    public DataInput decorate(DecodeContext ctxt, DataInput input)
        throws IOException
    {
        // Always throws UnsupportedOperationException unless a subclass overrides it to accept
        // DataInput.
        throw new UnsupportedOperationException();
    }
}

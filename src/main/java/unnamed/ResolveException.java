/*
 * Unchecked exception built from a message, an ErrorCause given as its cause, or both.
 */
package unnamed;

public class ResolveException extends RuntimeException
{
    public ResolveException(ErrorCause c)
    {
        super(c);
    }

    public ResolveException(String message)
    {
        super(message);
    }

    public ResolveException(String message, ErrorCause c)
    {
        super(message, c);
    }
}

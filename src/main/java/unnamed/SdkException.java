/*
 * Checked exception whose four constructors pass message and cause straight to Exception.
 */
package unnamed;

public class SdkException extends Exception
{
    public SdkException()
    {
    }

    public SdkException(String message)
    {
        super(message);
    }

    public SdkException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SdkException(Throwable cause)
    {
        super(cause);
    }
}

/*
 * Parse-failure exception: the Throwable constructor keeps its cause and reuses its message, and
 * getCause returns that cause, or null for message-only instances.
 */
package unnamed;

public final class ApiParseException extends ApiException
{

    private Throwable cause;

    public ApiParseException(String message)
    {
        super(message);
    }

    public ApiParseException(Throwable cause)
    {
        super(cause.getMessage());
        this.cause = cause;
    }

    @Override
    public final Throwable getCause()
    {
        return cause;
    }
}

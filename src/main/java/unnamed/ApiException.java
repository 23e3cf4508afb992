/*
 * Checked exception base for API errors, carrying only a message.
 */
package unnamed;

public class ApiException extends Exception
{

    public ApiException(String message)
    {
        super(message);
    }
}

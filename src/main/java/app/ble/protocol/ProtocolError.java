/*
 * Defines an unchecked exception that carries only a message string.
 */
package app.ble.protocol;

public class ProtocolError extends RuntimeException
{
    public ProtocolError( String message )
    {
        super( message );
    }
}

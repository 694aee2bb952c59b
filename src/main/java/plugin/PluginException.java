/*
 * Plugin failure carrying an ErrorInfo status, optionally with the underlying cause, through the
 * ErrorInfoException base.
 */
package plugin;

import common.ErrorInfo;
import errors.ErrorInfoException;

/** A failure of the RF plugin. */
public class PluginException extends ErrorInfoException {
    public PluginException(ErrorInfo status) {
        super(status);
    }

    public PluginException(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }
}

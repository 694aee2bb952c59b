package app.ble.protocol;

import errors.BleException;

/**
 * Command base whose public error field carries a BleException between steps.
 */
public abstract class BaseState extends BleCommand {
    public BleException error;
}

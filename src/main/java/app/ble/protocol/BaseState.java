/*
 * Abstract command with a public BleException slot, null until assigned.
 */
package app.ble.protocol;

import app.ble.error.BleException;

public abstract class BaseState extends BleCommand {
    public BleException error;
}

package app.ble.protocol;

/**
 * Generic interface for command handlers that process specific types of BLE commands.
 */
public interface CommandHandler<C extends BleCommand> extends Callback {
    /**
     * Handles execution of a specific command type.
     *
     * @param connection The BLE connection context
     * @param command The command to be executed
     */
    void handle(Connection connection, C command);
}

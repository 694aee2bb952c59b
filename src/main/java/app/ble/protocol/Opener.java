/*
 * A Callback whose open takes a BleCommand and can throw TransitionException.
 */
package app.ble.protocol;

public interface Opener<C extends BleCommand> extends Callback {

    public void open(C command) throws TransitionException;
}

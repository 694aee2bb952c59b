/*
 * Callback that receives a state value together with command data.
 */
package app.ble.protocol;

public interface TransitionListener<C extends BleCommand> extends Callback {

    void onTransition(NamedValue state, C data);

}

/*
 * Lists adapter states with integer codes and gives each a readable label through toString, which
 * switches on the stored code rather than on the constant itself.
 */
package ble.lib;

public enum BleAdapterState {

    BleAdapterStateUnknown(0),
    /**
     * Codes skip from 0 straight to 10; the four active states use 10 through 13, and toString
     * matches these exact numbers.
     */
    BleAdapterStateOff(10),
    BleAdapterStateTurningOn(11),
    BleAdapterStateOn(12),
    BleAdapterStateTurningOff(13);

    private int code;
    BleAdapterState(int val){
        this.code = val;
    }

    @Override
    public String toString() {

        String value;

        switch (code){

            case 0:
                value = "BLE Adapter State Unknown";
                break;
            case 10:
                value = "BLE Adapter State Off";
                break;
            case 11:
                value = "BLE Adapter Turning On";
                break;
            case 12:
                value = "BLE Adapter State On";
                break;
            case 13:
                value = "BLE Adapter Turning Off";
                break;
            default:
                value = "Unknown Ble Adapter State";
                break;
        }

        return value;
    } /* End of @function toString */

}

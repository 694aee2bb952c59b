/*
 * Enumerates four transmit power levels, each holding an integer from 3 for high down to 0 for
 * ultra low, returned by getLevel and mapped to a label by toString.
 */
package ble.lib;

public enum BlePowerLevel {

    BleLibPowerLevelHigh(3),
    BleLibPowerLevelMedium(2),
    BleLibPowerLevelLow(1),
    BleLibPowerLevelUltraLow(0);

    private int level;

    BlePowerLevel(int level){
        this.level = level;
    }

    public int getLevel(){
        return level;
    }

    @Override
    public String toString() {
        String val;
        // Switches on the stored level rather than the constant, so labels follow the numbers 0 to
        // 3.
        switch (level){
            case 3:
                val = "BLE Lib Power Level High";
                break;
            case 2:
                val = "BLE Lib Power Level Medium";
                break;
            case 1:
                val = "BLE lib Power Level Low";
                break;
            case 0:
                val = "BLE lib Power Level Ultra Low";
                break;
            default:
                val = "Unknown Power Level";

        }
        return val;
    }
}

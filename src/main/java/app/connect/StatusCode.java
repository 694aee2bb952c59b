package app.connect;

/**
 * Possible status-codes
 */
public enum StatusCode {

    /** Everything ok */
    OK(0),

    /** General error */
    GENERAL_ERROR(1),

    /** At least one parameter has a wrong value */
    WRONG_PARAMETER(2),

    /** Not started */
    NOT_STARTED(3),


    /** The file isn't in correct state */
    WRONG_FILE_STATE(20),

    /** The file can't be found */
    FILE_NOT_FOUND(21),

    /** The file is invalid */
    FILE_INVALID(22),

    /** The file can't be converted */
    FILE_CONVERSION_ERROR(23),


    /** The SDK isn't registered */
    SDK_NOT_REGISTERED(30),

    /** The interface isn't registered */
    INTERFACE_NOT_REGISTERED(31),


    /** The message queue towards the backend is full */
    LC_MESSAGE_TO_BACKEND_QUEUE_FULL(40),


    /** Invalid data on device storage */
    INVALID_STORAGE_DATA(60),

    /** Device storage is full */
    DEVICE_STORAGE_FULL(70);


    /**
     * Numeric value returned by getCode and matched by fromCode. Values must stay distinct, or
     * fromCode cannot tell the constants apart.
     */
    private int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Maps a numeric code to its status; unknown codes map to GENERAL_ERROR.
     */
    public static StatusCode fromCode(int code) {
        // Every constant needs its own case here. A constant added without one comes back from
        // fromCode as GENERAL_ERROR, so getCode then fromCode no longer returns the same constant.
        switch (code) {
            case 21:
                return FILE_NOT_FOUND;
            case 3:
                return NOT_STARTED;
            case 1:
                return GENERAL_ERROR;
            case 20:
                return WRONG_FILE_STATE;
            case 23:
                return FILE_CONVERSION_ERROR;
            case 22:
                return FILE_INVALID;
            case 0:
                return OK;
            case 30:
                return SDK_NOT_REGISTERED;
            case 31:
                return INTERFACE_NOT_REGISTERED;
            case 70:
                return DEVICE_STORAGE_FULL;
            case 2:
                return WRONG_PARAMETER;
            case 60:
                return INVALID_STORAGE_DATA;
            case 40:
                return LC_MESSAGE_TO_BACKEND_QUEUE_FULL;
            default:
                return GENERAL_ERROR;
        }
    }


}

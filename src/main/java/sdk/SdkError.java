/*
 * Status detail of the SDK: a type saying where an error came from and a code with a fixed number.
 */
package sdk;

/** Detail of an SDK status. */
public interface SdkError {
    enum SdkErrorType {
        OK, SDK_ERROR, BACKEND_ERROR, HTTP_ERROR
    }

    enum SdkErrorCode {
        OK(0), GENERAL_ERROR(1), WRONG_PARAMETER(2), NOT_STARTED(3), FILE_IN_WRONG_STATE(20),
        FILE_NOT_FOUND(21), SDK_NOT_REGISTERED(30), INTERFACE_NOT_REGISTERED(31),
        LC_MESSAGE_QUEUE_FOR_BACKEND_FULL(40), LC_MESSAGE_QUEUE_FULL(41), PASSWORD_QUEUE_FULL(42),
        BACKEND_COMMUNICATION_ERROR(50), BACKEND_CONFIGURATION_ERROR(51), DEVICE_STORAGE_FULL(70);

        private final int code;

        SdkErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown numbers fall back to GENERAL_ERROR: 5 is not listed and maps to GENERAL_ERROR,
         * while 21 gives FILE_NOT_FOUND.
         */
        public static SdkErrorCode fromCode(int code) {
            for (SdkErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return GENERAL_ERROR;
        }
    }
}

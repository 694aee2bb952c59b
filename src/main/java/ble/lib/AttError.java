/*
 * Enumerates ATT error outcomes, each constant storing the integer from its declaration and
 * returning it through getCode; the codes run without gaps from 0 for success to 17 for
 * insufficient resources.
 */
package ble.lib;

public enum AttError {

    AttErrorSuccess(0),
    AttErrorInvalidHandle(1),
    AttErrorReadNotPermitted(2),
    AttErrorWriteNotPermitted(3),
    AttErrorInvalidPdu(4),
    AttErrorInsufficientAuthentication(5),
    AttErrorRequestNotSupported(6),
    AttErrorInvalidOffset(7),
    AttErrorInsufficientAuthorization(8),
    AttErrorPrepareQueueFull(9),
    AttErrorAttributeNotFound(10),
    AttErrorAttributeNotLong(11),
    AttErrorInsufficientEncryptionKeySize(12),
    AttErrorInvalidAttributeValueLength(13),
    AttErrorUnlikelyError(14),
    AttErrorInsufficientEncryption(15),
    AttErrorUnsupportedGroupType(16),
    AttErrorInsufficientResources(17);

    /**
     * Fixed per constant by the constructor; nothing else assigns it.
     */
    private int code;

    private AttError(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}

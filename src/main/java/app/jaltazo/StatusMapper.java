/*
 * Maps core error information onto SDK status objects. convert sorts the error's category and
 * detail code into an SDK error type and code, wraps them with the detail message in an
 * ErrorStatus, and pairs that with the caller's status in an SdkStatus. fromThrowable first turns
 * any Throwable into error information, then delegates to convert.
 */
package app.jaltazo;

import backend.BackendCode;

import app.connect.StatusCode;

import errors.ErrorDetail;
import common.ErrorInfo;
import errors.ErrorInfoException;

import plugin.PluginCode;

import sdk.BleLibException;
import sdk.SdkError.SdkErrorCode;
import sdk.SdkError.SdkErrorType;
import model.ErrorCode;

/**
 * Map from core errors to SDK.
 * Core errors are Backend, Plugin and core errors.
 * Core error (class ErrorInfo) will be converted to BleLibException (SDK status)
 */
public class StatusMapper {

  /**
   * Convert status to SDK status.
   * @param status is the sdk status code.
   * @param error is the error information.
   * @return BleLibException, which contains a SdkStatus with an additional ErrorStatus
   */
  public static BleLibException convert(ErrorCode status, ErrorInfo error) {

    // These defaults apply to any category no case handles, which is reported as an SDK error with
    // the general code.
    SdkErrorType type = SdkErrorType.SDK_ERROR;
    SdkErrorCode sdkErrorCode = SdkErrorCode.GENERAL_ERROR;
    int errorCode = sdkErrorCode.getCode();

    switch (error.getErrorCode()) {
      case OK:
        type = SdkErrorType.OK;
        sdkErrorCode = SdkErrorCode.OK;
        errorCode = sdkErrorCode.getCode();
        break;

      // Core detail codes with a direct SDK counterpart are translated; the remaining codes,
      // listed or not, keep the general code.
      case CORE_ERROR:
        StatusCode coreErrorCode = StatusCode.fromCode(error.getDetail().getCode());
        switch (coreErrorCode) {
          case FILE_NOT_FOUND:
            sdkErrorCode = SdkErrorCode.FILE_NOT_FOUND;
            break;
          case WRONG_FILE_STATE:
            sdkErrorCode = SdkErrorCode.FILE_IN_WRONG_STATE;
            break;
          case WRONG_PARAMETER:
            sdkErrorCode = SdkErrorCode.WRONG_PARAMETER;
            break;
          case SDK_NOT_REGISTERED:
            sdkErrorCode = SdkErrorCode.SDK_NOT_REGISTERED;
            break;
          case INTERFACE_NOT_REGISTERED:
            sdkErrorCode = SdkErrorCode.INTERFACE_NOT_REGISTERED;
            break;
          case NOT_STARTED:
            sdkErrorCode = SdkErrorCode.NOT_STARTED;
            break;
          case LC_MESSAGE_TO_BACKEND_QUEUE_FULL:
            sdkErrorCode = SdkErrorCode.LC_MESSAGE_QUEUE_FOR_BACKEND_FULL;
            break;
          case DEVICE_STORAGE_FULL:
            sdkErrorCode = SdkErrorCode.DEVICE_STORAGE_FULL;
            break;
          case FILE_CONVERSION_ERROR:
          case INVALID_STORAGE_DATA:
          case GENERAL_ERROR:
          case FILE_INVALID:
          case OK:
            break;
          default:
            break;
        }
        errorCode = sdkErrorCode.getCode();
        type = SdkErrorType.SDK_ERROR;
        break;

      // Remote and HTTP errors keep the raw detail code under their own type; ErrorStatus then
      // reports GENERAL_ERROR from getErrorCode but prints the raw number in toString.
      case BACKEND_REMOTE_ERROR:
        type = SdkErrorType.BACKEND_ERROR;
        errorCode = error.getDetail().getCode();
        break;

      case BACKEND_HTTP_ERROR:
        type = SdkErrorType.HTTP_ERROR;
        errorCode = error.getDetail().getCode();
        break;

      // Network, SSL, timeout, pinning and bad-response problems collapse into one communication
      // code, invalid parameters into a configuration code, and every other backend code into the
      // general code.
      case BACKEND_ERROR:
        BackendCode backendCode = BackendCode.fromCode(error.getDetail().getCode());
        switch (backendCode) {
          case HTTP_NETWORK_PROBLEM:
          case HTTP_SSL_PROBLEM:
          case HTTP_TIMEOUT:
          case HTTP_SSL_PINNING:
          case INVALID_RESPONSE:
            sdkErrorCode = SdkErrorCode.BACKEND_COMMUNICATION_ERROR;
            break;

          case INVALID_BACKEND_PARAMETERS:
            sdkErrorCode = SdkErrorCode.BACKEND_CONFIGURATION_ERROR;
            break;

          case GENERAL_ERROR:
          case OK:
          case UNKNOWN_OPERATION:
            break;
          default:
            break;
        }
        errorCode = sdkErrorCode.getCode();
        type = SdkErrorType.SDK_ERROR;
        break;

      // Plugin detail codes map onto file-not-found and two queue-full codes; other plugin codes
      // stay general.
      case PLUGIN_ERROR:
        PluginCode pluginCode = PluginCode.fromCode(error.getDetail().getCode());
        switch (pluginCode) {
          case FILE_NOT_FOUND:
            sdkErrorCode = SdkErrorCode.FILE_NOT_FOUND;
            break;
          case LC_MESSAGE_QUEUE_FULL:
            sdkErrorCode = SdkErrorCode.LC_MESSAGE_QUEUE_FULL;
            break;
          case LC_SERVICE0_QUEUE_FULL:
            sdkErrorCode = SdkErrorCode.PASSWORD_QUEUE_FULL;
            break;
          default:
            break;
        }
        errorCode = sdkErrorCode.getCode();
        type = SdkErrorType.SDK_ERROR;
        break;

      default:
        break;
    }
    // Both error and its detail must be non-null, because the detail message is read after every
    // branch. The status argument passes through untouched, so SdkStatus.isSuccess depends only on
    // it, not on the mapped type.
    ErrorStatus errorStatus = new ErrorStatus(type, errorCode, error.getDetail().getMessage());
    return new SdkStatus(status, errorStatus);
  }

  /**
   * Convert core exception to SdkException.
   * @param status is the sdk status code
   * @param exception the exception which is converted.
   * @return BleLibException, which contains a SdkStatus with an additional ErrorStatus
   */
  public static BleLibException fromThrowable(ErrorCode status, Throwable exception) {
    ErrorInfo error;
    // Error-info exceptions already carry their information and pass straight through.
    if (exception instanceof ErrorInfoException) {
      error = ((ErrorInfoException) exception).getErrorInfo();
    } else {
      // Any other throwable becomes a general error whose message is kept only when non-null and
      // non-empty. Since convert has no case for the general category, the result is an SDK error
      // with the general code, and the detail code 1 set here is not carried into it.
      String message = exception.getMessage() != null
              && exception.getMessage().length() > 0
              ? exception.getMessage()
              : "GENERAL ERROR";
      ErrorDetail errorDetail = new ErrorDetail(1, message);
      error = new ErrorInfo(ErrorInfo.ErrorCode.GENERAL_ERROR, errorDetail);
    }
    return convert(status, error);
  }
}

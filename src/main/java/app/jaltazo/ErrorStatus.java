package app.jaltazo;

import sdk.SdkError;
import sdk.SdkError.SdkErrorCode;
import sdk.SdkError.SdkErrorType;

/**
 * Implementation of a SdkError.
 */
public class ErrorStatus implements SdkError {
  private SdkErrorType type;
  private int code;
  private String description;

  /**
   * Creates a new error status.
   * @param type specifies the sdk error type.
   * @param code is an error code.
   * @param description should be a summary of the error.
   */
  public ErrorStatus(SdkErrorType type, int code, String description) {
    this.type = type;
    this.code = code;
    this.description = description;
  }

  /**
   * Provides the error code. If the error type is not SDK_ERROR
   * the GENERAL_ERROR code will be returned.
   * @return the sdk error code.
   */
  public SdkErrorCode getErrorCode() {
    // Only SDK_ERROR codes are looked up as SdkErrorCode. Other types carry codes from elsewhere,
    // such as HTTP or backend numbers.
    if (type == SdkErrorType.SDK_ERROR) {
      return SdkErrorCode.fromCode(code);
    }
    return SdkErrorCode.GENERAL_ERROR;
  }

  @Override
  public String toString() {
    String desc = description == null ? "None" : description;
    // Non-SDK types print their raw number, because getErrorCode would always report GENERAL_ERROR
    // for them.
    String errorCode = (type == SdkErrorType.SDK_ERROR)
            ? getErrorCode().toString()
            : Integer.toString(code);
    return "Type: " + type + " Error: " + errorCode + " Description: " + desc;
  }
}

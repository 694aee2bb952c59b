package app.jaltazo;

import sdk.BleLibException;
import sdk.SdkError;
import model.ErrorCode;

/**
 * The sdk status with detail.
 */
public final class SdkStatus implements BleLibException {

  /**
   * detail is present even for success, since convert builds one for an OK ErrorInfo too.
   */
  private ErrorCode status;
  private SdkError detail;

  /**
   * Default constructor.
   * @param status is the ErrorCode.
   * @param detail contains detail error information.
   */
  public SdkStatus(ErrorCode status, SdkError detail) {
    this.status = status;
    this.detail = detail;
  }

  @Override
  public boolean isSuccess() {
    // Success depends on the status code alone; detail is not consulted.
    return status == ErrorCode.OK;
  }

  @Override
  public String toString() {
    return "Acme Mobile SDK status, status: " + status + " " + detail;
  }
}

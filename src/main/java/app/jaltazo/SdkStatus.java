package app.jaltazo;

import sdk.BleLibException;
import sdk.SdkError;
import sdk.SdkStatusCode;

/**
 * The sdk status with detail.
 */
public final class SdkStatus implements BleLibException {

  /**
   * detail is present even for success, since convert builds one for an OK ErrorInfo too.
   */
  private SdkStatusCode status;
  private SdkError detail;

  /**
   * Default constructor.
   * @param status is the SdkStatusCode.
   * @param detail contains detail error information.
   */
  public SdkStatus(SdkStatusCode status, SdkError detail) {
    this.status = status;
    this.detail = detail;
  }

  @Override
  public boolean isSuccess() {
    // Success depends on the status code alone; detail is not consulted.
    return status == SdkStatusCode.OK;
  }

  @Override
  public String toString() {
    return "Acme Mobile SDK status, status: " + status + " " + detail;
  }
}

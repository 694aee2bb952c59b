package sdk;

/** Value of a file field. */
public interface DeviceList {
    String getText();

    Long getNumber();

    BleState getKind();

    String getBase64();
}

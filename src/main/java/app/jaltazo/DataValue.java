package app.jaltazo;

import sdk.BleState;
import sdk.DeviceList;

/**
 * Implementation of DeviceList interface.
 */
public final class DataValue implements DeviceList {
  /**
   * These defaults mean an unset value reads as empty text, empty base64 and number 0 rather than
   * null.
   */
  private String text = "";
  private Long number = 0L;
  private String base64 = "";
  private BleState kind = BleState.unknownValue;

  @Override
  public String getText() {
    return text;
  }

  @Override
  public Long getNumber() {
    return number;
  }

  @Override
  public BleState getKind() {
    return kind;
  }

  @Override
  public String getBase64() {
    return base64;
  }

  /**
   * Set the long value to this data value.
   * Except for long value all value will be reset.
   * @param value long value
   * @param state specifies the data state.
   */
  public void setLongValue(long value, BleState state) {
    // Every setter clears all slots first, so at most one of text, number or base64 holds data.
    kind = state;
    text = "";
    number = 0L;
    base64 = "";
    // Any other state leaves everything cleared with kind unknownValue. For example,
    // setLongValue(5, stringValue) stores nothing.
    if (state == BleState.longValue) {
      number = value;
    } else {
      kind = BleState.unknownValue;
    }
  }

  /**
   * Set the string value to this data value.
   * Except for string value all value will be reset.
   * @param value string value
   * @param state specifies the data state.
   */
  public void setStringValue(String value, BleState state) {
    kind = state;
    text = "";
    number = 0L;
    base64 = "";
    if (state == BleState.stringValue) {
      text = value;
    } else if (state == BleState.base64Value) {
      base64 = value;
    } else {
      kind = BleState.unknownValue;
    }
  }
}

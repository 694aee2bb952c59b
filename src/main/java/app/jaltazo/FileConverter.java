/*
 * Converts storage-layer records into the SDK's read-only views. toSdkFile copies a stored file's
 * state, identity and properties into an SdkFile, sorting each property into keyed or named maps
 * through DataValue holders, then derives display name, icon, description and interface flags from
 * fixed keys. toSubFile copies a sub-file's identifiers into a SubFile. Both methods are
 * stateless, and each wraps any exception raised during conversion in an ErrorTranslator built
 * with the general error code.
 */
package app.jaltazo;

import app.connect.CoreUtils;
import app.connect.StatusCode;

import common.ErrorInfo;

import filestore.ErrorTranslator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.StoredFile;
import records.PropertyKey;
import records.PropertyRecord;
import records.SubFileRecord;
import records.ValueRecord;

import sdk.BleState;
import sdk.ConnectionState;
import sdk.DeviceList;
import sdk.EntryHolder;
import sdk.EntryInfo;
import sdk.SubFileInfo;

/**
 * Converter for core file record to neon sdk filetype
 * and other data object types.
 */
public class FileConverter {

  /**
   * Convert from core filetype to sdk filetype.
   *
   * @param file in core type.
   * @return the neon sdk file.
   * @throws ErrorTranslator if the operation fails.
   */
  public static EntryInfo toSdkFile(StoredFile file)
          throws ErrorTranslator {
    try {
      SdkFile sdkFile = new SdkFile();
      // Each listed storage state maps one-to-one onto a ConnectionState. A state matched by no
      // case leaves the SdkFile state null, while the unknown state is turned into an error.
      switch (file.getState()) {
        case available:
          sdkFile.setState(ConnectionState.AVAILABLE);
          break;
        case deployed:
          sdkFile.setState(ConnectionState.DEPLOYED);
          break;
        case deploy_in_progress:
          sdkFile.setState(ConnectionState.DEPLOY_IN_PROGRESS);
          break;
        case removed:
          sdkFile.setState(ConnectionState.REMOVED);
          break;
        case remove_in_progress:
          sdkFile.setState(ConnectionState.REMOVE_IN_PROGRESS);
          break;
        case request_add:
          sdkFile.setState(ConnectionState.REQUEST_ADD);
          break;
        case request_remove:
          sdkFile.setState(ConnectionState.REQUEST_REMOVE);
          break;
        case rejected:
          sdkFile.setState(ConnectionState.REJECTED);
          break;
        case unknown:
          final String errorMsg = "Unknown Filestate";
          ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(
                  StatusCode.GENERAL_ERROR, errorMsg);
          throw new ErrorTranslator(errorInfo);
        default:
          break;
      }
      sdkFile.setSize(file.getSize());

      Map<String, DeviceList> fields = new HashMap<>();
      Map<String, DeviceList> namedFields = new HashMap<>();

      for (PropertyRecord property : file.getProperties()) {
        // A fresh holder per property means a kind matched by no case below leaves it at
        // unknownValue with empty text and number 0, so the later lookups read those defaults
        // instead of failing.
        DataValue value = new DataValue();
        ValueRecord data = property.getValue();

        switch (data.getKind()) {
          case stringValue:
            value.setStringValue(data.getStringValue(), BleState.stringValue);
            break;
          case longValue:
            value.setLongValue(data.getLongValue(), BleState.longValue);
            break;
          case base64Value:
            value.setStringValue(data.getBase64Value(), BleState.base64Value);
            break;
          default:
            break;
        }
        // Keyed properties feed only the fixed-key lookups below; named ones become the SdkFile's
        // field map. A property that is neither is dropped, one whose key or name is null is
        // skipped, and a repeated key or name keeps the last value seen.
        if (property.isKeyed()) {
          final PropertyKey propertyKey = property.getKey();
          if (propertyKey == null) {
            continue;
          }
          fields.put(propertyKey.getName(), value);
        } else if (property.isNamed()) {
          final String propertyName = property.getName();
          if (propertyName == null) {
            continue;
          }
          namedFields.put(propertyName, value);
        }
      }

      if (file.getKey() != null) {
        sdkFile.setFileId(file.getKey().getFileId());
        sdkFile.setRevision(file.getKey().getFileType());
      }
      if (file.getNameRecord() != null) {
        sdkFile.setDefaultName(file.getNameRecord().getName());
        sdkFile.setRevision(file.getNameRecord().getRevision());
      }

      // Missing keys yield empty strings rather than null. Because DataValue clears its other
      // slots, a displayName stored as a long reads as "", and an icon stored as a plain string
      // reads as "", since only base64 values fill the icon slot.
      if (fields.containsKey("displayName")) {
        sdkFile.setDisplayName(fields.get("displayName").getText());
      } else {
        sdkFile.setDisplayName("");
      }

      if (fields.containsKey("icon")) {
        sdkFile.setIcon(fields.get("icon").getBase64());
      } else {
        sdkFile.setIcon("");
      }

      if (fields.containsKey("description")) {
        sdkFile.setDescription(fields.get("description").getText());
      } else {
        sdkFile.setDescription("");
      }

      // The flag needs a positive number: a vcp value of 1 enables it, while 0, a negative value,
      // or a string-valued vcp (whose number was reset to 0) leaves it off.
      if (fields.containsKey("vcp") && fields.get("vcp").getNumber() > 0) {
        sdkFile.setVcpEnabled(true);
      } else {
        sdkFile.setVcpEnabled(false);
      }

      // Capacity two matches the two interface checks below; the list stays empty when neither key
      // holds a positive number.
      List<EntryHolder> optionList = new ArrayList<>(2);

      if (fields.containsKey("rfInterfaceBleEnabled")
              && fields.get("rfInterfaceBleEnabled").getNumber() > 0) {
        optionList.add(EntryHolder.BLE);
      }

      if (fields.containsKey("rfInterfaceHceEnabled")
              && fields.get("rfInterfaceHceEnabled").getNumber() > 0) {
        optionList.add(EntryHolder.NFC_HCE);
      }

      sdkFile.setRfInterfaces(optionList);
      sdkFile.setFields(namedFields);
      sdkFile.setManagedOverride(file.isManagedOverride());
      sdkFile.setConfigured(file.isConfigured());
      sdkFile.setUsable(file.isUsable());

      return sdkFile;
    } catch (Exception e) {
      final String errorMsg = "General Error.";
      ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR,
              errorMsg, e);
      throw new ErrorTranslator(errorInfo);
    }
  }

  /**
   * Convert from core sub file type to sdk sub file type.
   *
   * @param subFile in core type.
   * @return the sdk sub file.
   * @throws ErrorTranslator if the operation fails.
   */
  public static SubFileInfo toSubFile(SubFileRecord subFile) throws ErrorTranslator {
    // Without file info the SubFile keeps a null file id and a project id of 0, and the try
    // funnels unexpected exceptions into the general ErrorTranslator.
    try {
      SubFile sdkFile = new SubFile();

      if (subFile.getFileInfo() != null) {
        sdkFile.setFileId(subFile.getFileInfo().getFileId());
        sdkFile.setProjectId(subFile.getFileInfo().getProjectId());
      }
      return sdkFile;
    } catch (Exception e) {
      final String errorMsg = "General Error.";
      ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR,
              errorMsg, e);
      throw new ErrorTranslator(errorInfo);
    }
  }
}

/*
 * Declares the SDK's operations without implementing them. Listeners are registered through
 * addSubscription, setStatus, registerHandler, setConfig and bind, and unbind removes one. Entries
 * are added, updated, deleted, listed and checked through EntryInfo and EntryHolder arguments.
 * Only decryptPayload and sendRequest declare ServiceException.
 */
package app.session;

import errors.ServiceException;
import java.util.List;
import listeners.ContentRequest;
import listeners.DataHandler;
import listeners.ItemDescriptor;
import listeners.ItemHandle;
import listeners.ItemRecord;
import listeners.ItemStore;
import model.EntryFilter;
import model.EntryKind;
import model.EntryRecord;
import sdk.EntryHolder;
import sdk.EntryInfo;

/** The mobile-key SDK's public face; NfcSdkImpl.getInstance gives it. */
public interface SessionController {
    void addSubscription(ItemHandle listener);

    void updateEntry(EntryInfo entryInfo);

    void deleteEntry(EntryHolder entryHolder);

    boolean hasEntry(EntryHolder entryHolder);

    void setStatus(DataHandler listener);

    void registerHandler(ContentRequest listener);

    void decryptPayload(byte[] message, EntryRecord entryRecord, EntryHolder entryHolder) throws ServiceException;

    /**
     * The intent is typed as a plain Object, so the compiler checks nothing about what is passed;
     * callers must handle ServiceException.
     */
    void sendRequest(Object intent) throws ServiceException;

    void setActive(boolean isDebugMode);

    void setConfig(ItemStore listener);

    void logEvent(long timestamp, String severity, String name, String description);

    void onError(String registrationCode);

    void notifyListeners(String token, EntryKind entryKind);

    void reset();

    List<EntryInfo> getEntries();

    void bind(ItemRecord listener);

    void unbind(ItemDescriptor listener);

    void addEntry(EntryInfo entryInfo);

    boolean isAvailable(EntryHolder entryHolder);

    void deleteItem(EntryInfo entryInfo);

    void processItem(EntryInfo entryInfo, EntryFilter entryFilter, boolean useFrameSpace);

    boolean isConnected();
}

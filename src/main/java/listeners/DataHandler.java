/*
 * Listener for reader reads and writes of a file or of one of its sub files, each tagged with the
 * RF interface; only file reads may throw ServiceException.
 */
package listeners;

import errors.ServiceException;
import sdk.EntryHolder;
import sdk.EntryInfo;
import sdk.SubFileInfo;

/** SDK events, see EventDispatcher. */
public interface DataHandler extends ItemListener {
    void readerWriteFileEvent(EntryInfo file, EntryHolder holder);

    void readerWriteSubFileEvent(SubFileInfo subFile, EntryInfo file, EntryHolder holder);

    void readerReadSubFileEvent(SubFileInfo subFile, EntryInfo file, EntryHolder holder);

    void readerReadFileEvent(EntryInfo file, EntryHolder holder) throws ServiceException;
}

/*
 * Keeps an in-memory list of the device's stored files, mirrored from the core: loadFiles fills
 * it, lookups search it, and state changes are written back through the core. Every public method
 * synchronizes on this instance, so reads and writes of the list do not interleave. Writing back
 * takes two forms: store calls closeTransponder alone, while present calls connectTransponder and
 * then store. CommandExceptions from the core are rethrown as ErrorTranslator, keeping the core's
 * status.
 */
package filestore;

import app.connect.CommandException;
import app.connect.CoreApi;
import app.connect.CoreUtils;
import app.connect.StatusCode;
import app.jaltazo.FileConverter;
import common.DrmSessionData;
import java.util.ArrayList;
import java.util.List;
import model.FileDefinition;
import model.FileKey;
import model.FileState;
import model.StoredFile;
import operations.OperationRequest;
import operations.PendingOperation;
import sdk.EntryInfo;
import transport.FileMode;

/** The files (mobile keys) the backend deployed to this device, kept in the core's store. */
public class FileManager {
    private final CoreApi core;
    private final List<StoredFile> files = new ArrayList<>();

    public FileManager(CoreApi core) {
        this.core = core;
    }

    /**
     * A lookup that misses reports FILE_NOT_FOUND with the searched name in the message.
     */
    private static ErrorTranslator notFound(String what) {
        return new ErrorTranslator(CoreUtils.buildCoreErrorWithMessage(StatusCode.FILE_NOT_FOUND, what + " not found"));
    }

    private void store(StoredFile file) throws ErrorTranslator {
        try {
            core.closeTransponder(file);
        } catch (CommandException e) {
            throw new ErrorTranslator(e.getStatus(), e);
        }
    }

    private void present(StoredFile file) throws ErrorTranslator {
        try {
            core.connectTransponder(file);
        } catch (CommandException e) {
            throw new ErrorTranslator(e.getStatus(), e);
        }
        store(file);
    }

    public synchronized StoredFile resolveFile(DrmSessionData name) throws ErrorTranslator {
        for (StoredFile file : files) {
            // Matches on file id bytes and file type together; for example, id 0A0B with type 2
            // does not match id 0A0B with type 3.
            if (name.equals(new DrmSessionData(file.getKey().getFileId(), file.getKey().getFileType()))) {
                return file;
            }
        }
        throw notFound("file " + CoreUtils.toHexString(name.getFileId()));
    }

    public synchronized StoredFile getFileByKey(FileKey key) throws ErrorTranslator {
        for (StoredFile file : files) {
            if (file.getKey().equals(key)) {
                return file;
            }
        }
        throw notFound("file " + CoreUtils.toHexString(key.getFileId()));
    }

    public synchronized StoredFile getFileByDefinition(FileDefinition definition) throws ErrorTranslator {
        for (StoredFile file : files) {
            if (definition.equals(file.getNameRecord())) {
                return file;
            }
        }
        throw notFound("file " + definition.getName());
    }

    public synchronized List<EntryInfo> getFileEntries() throws ErrorTranslator {
        List<EntryInfo> entries = new ArrayList<>();
        for (StoredFile file : files) {
            // One file that cannot be converted aborts the whole list with ErrorTranslator.
            entries.add(FileConverter.toSdkFile(file));
        }
        return entries;
    }

    public synchronized List<PendingOperation> getFileInfoList() throws ErrorTranslator {
        List<PendingOperation> states = new ArrayList<>();
        for (StoredFile file : files) {
            states.add(new PendingOperation(file.getKey(), file.getState()));
        }
        return states;
    }

    public synchronized List<StoredFile> getFilesForCheck() throws ErrorTranslator {
        // Returns a copy, so callers can iterate while other threads change the registry.
        return new ArrayList<>(files);
    }

    public synchronized List<StoredFile> listFiles() throws ErrorTranslator {
        return new ArrayList<>(files);
    }

    public synchronized void loadFiles() throws ErrorTranslator {
        try {
            // The list is replaced only after the core answers, so a failure leaves the earlier
            // contents in place.
            List<StoredFile> stored = core.listTransponders();
            files.clear();
            files.addAll(stored);
        } catch (CommandException e) {
            throw new ErrorTranslator(e.getStatus(), e);
        }
    }

    public synchronized void removeFile(StoredFile file) throws ErrorTranslator {
        // The file leaves the list before the core call, so it is gone from the registry even when
        // saveTransponder fails.
        files.remove(file);
        try {
            core.saveTransponder(file);
        } catch (CommandException e) {
            throw new ErrorTranslator(e.getStatus(), e);
        }
    }

    public synchronized void clearAll() {
        files.clear();
    }

    /** Presents a deployed file to readers. */
    public synchronized void activateFile(StoredFile file) throws ErrorTranslator {
        // Only a deployed file may be activated; any other state fails with WRONG_FILE_STATE and
        // leaves the flags unchanged.
        if (file.getState() != FileState.deployed) {
            throw new ErrorTranslator(CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_FILE_STATE, "File has wrong state " + file.getState()));
        }
        file.setActive(true);
        file.setDeactivated(false);
        present(file);
    }

    /** Takes the file from readers unless it is to stay locked in. */
    public synchronized void deactivateFile(StoredFile file, boolean locked) throws ErrorTranslator {
        // locked true gives active true and deactivated false; locked false gives active false and
        // deactivated true.
        file.setActive(locked);
        file.setDeactivated(!locked);
        present(file);
    }

    public synchronized void resetFileState(StoredFile file) throws ErrorTranslator {
        file.setActive(false);
        file.setDeactivated(false);
        present(file);
    }

    public synchronized void setFileMode(StoredFile file, FileMode mode, boolean useFrameSpace) throws ErrorTranslator {
        file.setMode(mode);
        file.setUseFrameSpace(useFrameSpace);
        store(file);
    }

    /** Takes the backend's view of one file; a removed file leaves the registry. */
    public synchronized void handleUpdate(OperationRequest operation) throws ErrorTranslator {
        StoredFile update = operation.getFile();
        StoredFile file;
        try {
            // A file the registry does not know is added as the update object itself, so the
            // copies below write its own values back onto it.
            file = getFileByKey(update.getKey());
        } catch (ErrorTranslator e) {
            file = update;
            files.add(file);
        }
        file.setState(update.getState());
        file.setNameRecord(update.getNameRecord());
        file.setSize(update.getSize());
        file.setProperties(update.getProperties());
        file.setManagedOverride(update.isManagedOverride());
        file.setConfigured(update.isConfigured());
        file.setUsable(update.isUsable());
        // A removed file is first taken from readers and written, then dropped from the list and
        // saved through removeFile.
        if (file.getState() == FileState.removed) {
            file.setActive(false);
            present(file);
            removeFile(file);
        } else {
            store(file);
        }
        // Runs after the write-back for every update, removed or not.
        core.clearTransponder(file);
    }
}

package app.sollavia

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.lock.LockStatus
import app.support.BuildingHelper
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.Building
import com.midanor.building.model.Device
import com.midanor.building.model.Home
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Sollavia door lock controller.
 */
class SollaviaController : LockController, listeners.ItemRecord, listeners.ItemHandle, listeners.DataHandler, listeners.ItemStore, listeners.ItemDescriptor, listeners.ContentRequest {
    /**
     * Starts IDLE; set with value on the main thread and with postValue from reader callbacks.
     */
    private val stateLiveData = MutableLiveData(LockState.IDLE)
    private val keysLiveData = MutableLiveData<List<KeyInfo>?>(emptyList())
    private var context: Context? = null
    private var requestQueue: ApiClient? = null
    private var device: Device? = null
    private var sessionController: app.session.SessionController? = null
    /**
     * Outstanding acquireUnlock calls; reaching READY with this above zero starts an unlock
     * automatically.
     */
    private var pendingCount = 0

    override fun initialize(context: Context) {
        this.context = context
        sessionController = app.sdk.impl.NfcSdkImpl.getInstance(context)
    }

    override fun onDeviceChanged(device: Device) {
        this.device = device
        processState()
    }

    override fun onHomeSelected(home: Home) {
    }

    override fun onBuildingSelected(building: Building): Boolean {
        val capabilities = building.capabilities
        if (capabilities?.sollaviaMobileAccessKeyService != true)
            return false

        processState()
        return true
    }

    override fun getName() = "sollavia"

    override fun setRequestQueue(requestQueue: ApiClient) {
        this.requestQueue = requestQueue
    }

    override fun getKeys() = keysLiveData

    override fun getState() = stateLiveData

    override fun acquireUnlock() {
        // Counted even when not ready, so handleSynchronizedState can unlock once setup finishes.
        pendingCount++

        if (state != ControllerState.READY || stateLiveData.value != LockState.CONFIGURED)
            return

        sessionController?.let {
            val entries = it.entries?.filter { entry -> entry.state == sdk.ConnectionState.DEPLOYED }
            // Unlocks only when exactly one entry has f() DEPLOYED; with zero or several, nothing
            // happens.
            if (entries != null && entries.isNotEmpty() && entries.size == 1) {
                unlock(toKeyInfo(entries[0]))
            }
        }
    }

    override fun releaseUnlock() {
        // Held at zero so an unmatched release cannot make it negative.
        if (pendingCount > 0)
            pendingCount--

        refreshState()
    }

    override fun unlock(keyInfo: KeyInfo?, callback: ((List<KeyInfo>) -> Unit)?) {
        // A key of any other type is ignored; a null key means the single deployed entry is
        // picked.
        if (keyInfo?.key != null && keyInfo.key !is sdk.EntryInfo)
            return

        var selectedFile: sdk.EntryInfo? = keyInfo?.key as? sdk.EntryInfo

        if (state == ControllerState.READY && stateLiveData.value == LockState.CONFIGURED) {
            sessionController?.let {
                if (selectedFile == null) {
                    val entries = it.entries?.filter { entry -> entry.state == sdk.ConnectionState.DEPLOYED }
                    if (entries != null && entries.isNotEmpty() && entries.size == 1) {
                        selectedFile = entries[0]
                    } else {
                        // No single key to pick: hand the key list to the caller
                        val keys = keysLiveData.value
                        if (keys != null && callback != null) {
                            callback.invoke(keys)
                        }
                    }
                }

                selectedFile?.let { file ->
                    stateLiveData.value = LockState.SCANNING
                    val bleEntryHolder = sdk.EntryHolder.BLE
                    if (it.hasEntry(bleEntryHolder) && !it.isAvailable(bleEntryHolder)) {
                        it.deleteEntry(bleEntryHolder)
                    }
                    it.processItem(file, model.EntryFilter.LC_PROJECT_DEFAULT, true)
                    it.addEntry(file)
                }
            }
        }
    }

    override fun reset() {
        logInfo("onLoggedOut")
    }

    companion object {
    }

    override fun onRequestPermissionsResult(
        permissions: Array<String>,
        results: IntArray
    ) {
        logInfo("onPermissionsGranted")
    }

    override fun backendRegistrationStartDoneEvent(result: sdk.BleLibException?) {
        logInfo("backendRegistrationStartDoneEvent: $result")
        // Success moves the state machine on; a null or failed result goes to FAILED, which
        // processState shows as LockState.FAILED.
        setInternalState(if (result != null && result.isSuccess) ControllerState.REGISTRATION_INITIATED else ControllerState.FAILED)
    }

    override fun backendRegistrationFinishedDoneEvent(result: sdk.BleLibException?) {
        logInfo("backendRegistrationFinishedDoneEvent: $result")
        setInternalState(if (result != null && result.isSuccess) ControllerState.REGISTERED else ControllerState.FAILED)
    }

    override fun backendSynchronizeDoneEvent(result: sdk.BleLibException?) {
        logInfo("backendSynchronizeDoneEvent: $result")
        setInternalState(if (result != null && result.isSuccess) ControllerState.SYNCHRONIZED else ControllerState.FAILED)
    }

    override fun backendFileChangedEvent(entry: sdk.EntryInfo?) {
        logInfo("backendFileChangedEvent: $entry")
        // Posted so keysLiveData.value is written on the main thread.
        mainHandler.post { refreshKeyList() }
    }

    override fun backendSynchronizeStartEvent() {
        logInfo("backendSynchronizeStartEvent")
    }

    override fun backendRequestRemoveFileDoneEvent(result: sdk.BleLibException?) {
        logInfo("backendRequestRemoveFileDoneEvent: $result")
    }

    override fun readerConnectEvent(
        readerSdkId: Long,
        reader: transport.AppIdMode?,
        connectionStatusType: Int,
        holder: sdk.EntryHolder?
    ) {
        logInfo("readerConnectEvent: $readerSdkId, $reader, $connectionStatusType, $holder")
    }

    override fun readerWriteFileEvent(
        entry: sdk.EntryInfo?,
        holder: sdk.EntryHolder?
    ) {
        logInfo("readerWriteFileEvent: $entry, $holder")
    }

    override fun readerWriteSubFileEvent(
        subFile: sdk.SubFileInfo?,
        entry: sdk.EntryInfo?,
        holder: sdk.EntryHolder?
    ) {
        logInfo("readerWriteSubFileEvent: $subFile, $entry, $holder")
    }

    override fun readerReadSubFileEvent(
        subFile: sdk.SubFileInfo?,
        entry: sdk.EntryInfo?,
        holder: sdk.EntryHolder?
    ) {
        logInfo("readerReadSubFileEvent: $subFile, $entry, $holder")
    }

    @Throws(errors.ServiceException::class)
    override fun readerReadFileEvent(entry: sdk.EntryInfo?, holder: sdk.EntryHolder?) {
        logInfo("readerReadFileEvent: $entry, $holder")

        // Sent for every read-file event, back to the holder that raised it; may throw errors.ServiceException.
        sessionController?.decryptPayload(
            byteArrayOf(0b00000000, 0b00000001, 0b00000001),
            model.EntryRecord.ENCRYPTED_MACED_FILE_KEYS,
            holder
        )
    }

    override fun readerLcMessagePollingEvent(record: model.EntryRecord?, holder: sdk.EntryHolder?) {
        logInfo("readerLcMessagePollingEvent: $record, $holder")
    }

    override fun readerLcMessageEvent(
        bleMessage: ByteArray?,
        record: model.EntryRecord?,
        holder: sdk.EntryHolder?
    ) {
        logInfo("readerLcMessageEvent: $bleMessage, $record, $holder")
        when {
            // A reader callback, hence postValue; any status not reported as unlocked counts as
            // LOCKED.
            LockStatus(bleMessage).isUnlocked -> stateLiveData.postValue(LockState.UNLOCKED)
            else -> stateLiveData.postValue(LockState.LOCKED)
        }
    }

    override fun readerAddedLcMessageEvent(
        projectIndex: Int,
        holder: sdk.EntryHolder?
    ) {
        logInfo("readerAddedLcMessageEvent: $projectIndex, $holder")
    }

    override fun readerPasswordRequestEvent(passwordHash: ByteArray?, holder: sdk.EntryHolder?) {
        logInfo("readerPasswordRequestEvent: $passwordHash, $holder")
    }

    override fun sdkRfInterfaceChangeEvent(holder: sdk.EntryHolder?, rfInterface: core.LibState?) {
        logInfo("sdkRfInterfaceChangeEvent: $holder, $rfInterface")
    }

    override fun sdkActivatedEvent(readerSdkId: Long, reader: transport.AppIdMode?, holder: sdk.EntryHolder?) {
        logInfo("sdkActivatedEvent: $readerSdkId, $reader, $holder")
    }

    override fun sdkDeactivatedEvent(readerSdkId: Long, reader: transport.AppIdMode?, holder: sdk.EntryHolder?) {
        logInfo("sdkDeactivatedEvent: $readerSdkId, $reader, $holder")
    }

    override fun onBluetoothEnabled() {
        logInfo("onBluetoothEnabled")
    }

    override fun refreshKeys() {
        // Re-enters CONFIRMED, so the confirmed step and a fresh sync run again.
        setInternalState(ControllerState.CONFIRMED)
    }

    override fun refreshState() {
        // Only an unlock attempt is undone; other states are left alone.
        if (state == ControllerState.READY && (stateLiveData.value == LockState.SCANNING ||
                    stateLiveData.value == LockState.UNLOCKED || stateLiveData.value == LockState.LOCKED)
        ) {
            // postValue, so reading value right after this may still give the old state.
            stateLiveData.postValue(LockState.CONFIGURED)
            sessionController?.let { sessionControllerObj ->
                sessionControllerObj.entries
                    ?.filter { entry -> entry.state == sdk.ConnectionState.DEPLOYED }?.forEach { onSynchronizeKey ->
                        sessionController?.updateEntry(onSynchronizeKey)
                    }
            }
        }
    }

    /*
     * Lifecycle
     */

    enum class ControllerState {
        IDLE,
        STARTED,
        REGISTRATION_INITIATED,
        REGISTERED,
        CONFIRMED,
        SYNCHRONIZED,
        READY,
        FAILED,
    }

    /**
     * Normal order is IDLE, STARTED, REGISTRATION_INITIATED, REGISTERED, CONFIRMED, SYNCHRONIZED,
     * READY; any failed step goes to FAILED.
     */
    private var state = ControllerState.IDLE
    /**
     * Set while a step waits for an asynchronous result; processState does nothing until
     * setInternalState clears it.
     */
    private var busy = false
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun processState() {
        BuildingHelper.assertMainThread()

        // The waiting step's callback clears busy through setInternalState and re-runs this.
        if (busy)
            return

        when (state) {
            ControllerState.IDLE ->
                handleIdleState()

            ControllerState.STARTED ->
                handleStartedState()

            ControllerState.REGISTRATION_INITIATED ->
                handleRegistrationInitiatedState()

            ControllerState.REGISTERED ->
                handleRegisteredState()

            ControllerState.CONFIRMED ->
                handleConfirmedState()

            ControllerState.SYNCHRONIZED ->
                handleSynchronizedState()

            ControllerState.FAILED -> {
                stateLiveData.value = LockState.FAILED
            }

            else -> {
                // no action required
            }
        }
    }

    private fun handleIdleState() {
        sessionController?.let {
            it.addSubscription(this)
            it.setStatus(this)
            it.registerHandler(this)
            it.setConfig(this)
            it.bind(this)
            it.unbind(this)
            it.logEvent(
                73515662L,
                "YOUR_MOBILE_APP_NAME",
                "YOUR_MOBILE_APP_PASSWORD",
                "https://api.legicconnect.com/public"
            )
            // When z() is true, registration is skipped and setup goes straight to CONFIRMED.
            setInternalState(if (it.isConnected) ControllerState.CONFIRMED else ControllerState.STARTED)
        }
    }

    private fun handleStartedState() {
        val token = SmartBuildingApplication.getInstance(context).sessionStore.getToken()
        // Without a session token this step waits; a later onDeviceChanged or onBuildingSelected
        // retries it.
        if (TextUtils.isEmpty(token))
            return

        // The "custom#" prefix is stripped; with no device id nothing is sent and the state stays
        // STARTED.
        val tempDeviceId = device?.sollaviaDeviceId?.replace("custom#","")
        tempDeviceId?.let { handle ->
            sessionController?.notifyListeners(handle, model.EntryKind.NONE)
            setBusy(true)
        }
    }

    private fun handleRegistrationInitiatedState() {
        sessionController?.let{
            it.onError(device?.sollaviaToken)
            setBusy(true)
        }
    }

    private fun handleRegisteredState() {
        // Set before the request so a re-entrant processState cannot send it twice.
        setBusy(true)
        requestQueue?.confirmSollaviaDevice(device,
            { setInternalState(ControllerState.CONFIRMED) },
            { setInternalState(ControllerState.FAILED) }
        )
    }

    private fun handleConfirmedState() {
        sessionController?.let{
            it.setActive(true)
            it.reset()
            setBusy(true)
        }
    }

    private fun handleSynchronizedState() {
        // Set first; the posted processState for READY falls into the no-action branch.
        setInternalState(ControllerState.READY)

        sessionController?.let { sessionControllerObj ->
            val entries = sessionControllerObj.entries?.filter { it.state == sdk.ConnectionState.DEPLOYED }
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // Checkout values are UTC text in this pattern; parse throws ParseException on text
            // that does not match.
            df.timeZone = TimeZone.getTimeZone("UTC")
            // Remove keys whose checkout date has already passed
            entries?.forEach { entry ->
                entry.fields["CheckoutDateUTC"]?.let { field ->
                    if (field.kind == sdk.BleState.stringValue) {
                        val date = df.parse(field.text)
                        // Only dates strictly before now are removed; a date equal to now is kept.
                        if (date != null && date.compareTo(Date()) < 0) {
                            sessionControllerObj.deleteItem(entry)
                        }
                    }
                }
            }

            // Read again after the removals, so expired keys no longer count.
            when(sessionControllerObj.entries?.any{ it.state == sdk.ConnectionState.DEPLOYED } == true) {
                true -> {
                    stateLiveData.value = LockState.CONFIGURED
                    refreshKeyList()

                    // Carries out unlock requests made before the controller was ready.
                    if (pendingCount > 0)
                        unlock(null)
                }

                else -> stateLiveData.value = LockState.IDLE
            }
        }
    }

    private fun refreshKeyList() : Int {
        // Null rather than empty when there is no session controller or r() gives null.
        keysLiveData.value = sessionController?.entries?.filter { it.state == sdk.ConnectionState.DEPLOYED }?.map { toKeyInfo(it) }
        // Null counts as zero keys.
        return keysLiveData.value?.size ?: 0
    }

    private fun setBusy(busy: Boolean) {
        this.busy = busy
        if (this.busy) {
            // Clearing busy leaves stateLiveData as it is; the next state step sets it.
            stateLiveData.value = LockState.BUSY
        }
    }

    private fun setInternalState(state: ControllerState) {
        // The state changes at once, but the next step is posted, so it runs after the current
        // callback returns, with busy cleared.
        this.state = state
        logInfo("internalState: $state")
        mainHandler.post {
            setBusy(false)
            processState()
        }
    }

    // Sends an info line tagged with this controller to the remote logger
    private fun logInfo(message: String) {
        val logger = LogglyLogger
        val line = getLogTag(this) + ":I " + message
        logger.executor.execute(DispatchRunnable(line, logger))
    }
}

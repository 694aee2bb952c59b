/*
 * Runs a mobile-key SDK through a fixed sequence of steps: initialize it for a building, start the
 * application, set up and update the endpoint, then load keys. Progress is published through the
 * state and keys LiveData. advanceState reads internalState and starts the asynchronous
 * transaction for the current step. The matching callback class records the next internalState and
 * calls advanceState again, and transactionInProgress blocks re-entry until that callback clears
 * it. Device, building, Bluetooth and permission events only supply data and re-run advanceState.
 * unlock starts a BLE scan whose reader results become UNLOCKED, LOCKED or FAILED, and reset
 * unregisters the endpoint and returns to UNINITIALIZED.
 */
package app.sollavia

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.sollavia.LockController.KeyInfo
import app.sollavia.LockController.LockState.*
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import com.assaabloy.mobilekeys.api.ApiConfiguration
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanMode
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger
import com.assaabloy.mobilekeys.api.hce.NfcConfiguration
import com.midanor.building.model.Building
import com.midanor.building.model.Device
import com.midanor.building.model.Home

class MobileKeyLockManager : LockController {
    
    override fun getName() = "Assa Abloy"

    /**
     * Starts empty, is replaced by loadMobileKeys and is cleared by the unregister path; unlock
     * and refreshScanState read it to decide whether keys exist.
     */
    private val keys = MutableLiveData<List<KeyInfo>>(listOf())

    override fun getKeys() = keys

    /**
     * Set directly on most paths; only refreshScanState uses postValue, which LiveData accepts
     * from any thread.
     */
    private val state = MutableLiveData(IDLE)

    override fun getState() = state

    /**
     * Stays null until initialize runs; initializeForBuilding passes it to the SDK and the reader
     * callback.
     */
    private var context: Context? = null

    /**
     * A single SDK instance whose initialized flag survives reset, so a later
     * initializeForBuilding takes the branch that only updates service codes.
     */
    private val mobileKeysApi: MobileKeysApi = MobileKeysApi.getInstance()

    private var vibrator: Vibrator? = null

    private var device: Device? = null

    private var building: Building? = null

    /**
     * When unset, the backend confirm and renew calls in EndpointSetupCallback are skipped through
     * the safe call.
     */
    private var requestQueue: ApiClient? = null

    /**
     * Must run before updateForBuilding, which refuses any building while bluetoothAdapter is
     * still null.
     */
    override fun initialize(context: Context) {
        this.context = context

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

    /**
     * Posting to the main looper makes the device assignment and the advanceState call run on the
     * main thread.
     */
    override fun onDeviceChanged(device: Device) {
        logInfo("onDeviceAvailable: $device")
        mainHandler.post { // does this need to be on main thread?
            this.device = device
            advanceState()
        }
    }

    override fun onHomeChanged(home: Home) {

    }

    /**
     * Chooses where the state machine resumes. With no invitation code and a known device, it
     * marks a transaction and calls the setup failure handler, which asks the backend to renew the
     * access key; advanceState then returns early. With a code, a finished setup or update steps
     * back to ENDPOINT_SETUP so the endpoint update runs again; otherwise setup restarts from
     * UNINITIALIZED.
     */
    override fun refreshKeys() {
        // Any pending SDK or backend transaction makes this call a no-op.
        if (transactionInProgress) return // already in progress

        val next = if(TextUtils.isEmpty(device?.invitationCode)) {
            device?.let {
                transactionInProgress = true
                EndpointSetupCallback(it).handleMobileKeysTransactionFailed(null)
            }
            InternalState.STARTED
        } else {
            if(internalState == InternalState.ENDPOINT_UPDATED || internalState == InternalState.ENDPOINT_SETUP) {
                InternalState.ENDPOINT_SETUP // advance to update
            } else {
                InternalState.UNINITIALIZED
            }
        }

        setInternalState(next)
        advanceState()
    }

    override fun reset() {
        EndpointUnregisterCallback().startUnregister()
    }

    /**
     * advanceState itself returns at once while a transaction is pending.
     */
    override fun onBluetoothEnabled() {
        this.advanceState()
    }

    override fun onRequestPermissionsResult(permissions: Array<String>, results: IntArray) {
        this.advanceState()
    }

    override fun setRequestQueue(requestQueue: ApiClient) {
        this.requestQueue = requestQueue
    }

    /**
     * Returns false without storing the building when there is no adapter, no capabilities, or the
     * capability flag is false or null. Returning true means this controller has taken the
     * building and started the state machine.
     */
    override fun updateForBuilding(building: Building): Boolean {
        this.bluetoothAdapter ?: return false
        val capabilities = building.capabilities ?: return false
        if (capabilities.assaAbloyMobileAccessKeyService != true) return false
        this.building = building
        advanceState()
        return true
    }

    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Set before each SDK or backend call and cleared in its callback; while true, advanceState
     * and refreshKeys return early.
     */
    private var transactionInProgress = false

    /**
     * Counts acquireUnlock calls not yet released; a positive count makes the ENDPOINT_UPDATED
     * step start a scan once keys are loaded.
     */
    private var pendingRefreshCount = 0

    /**
     * The null check registers the receiver only once, even when initializeForBuilding runs again.
     */
    private var readerConnectionCallback: ReaderConnectionCallback? = null

    override fun refreshState() {
        refreshScanState(true)
    }

    /**
     * Does nothing until the SDK is initialized and endpoint setup is complete. The reader
     * callback passes false so that a posted CONFIGURED cannot replace the UNLOCKED it sets right
     * afterwards.
     */
    private fun refreshScanState(updateState: Boolean) {
        val endpointSetup = mobileKeysApi.isInitialized && mobileKeysApi.mobileKeys.isEndpointSetupComplete
        if (!endpointSetup) return

        if (updateState) {
            val hasKeys = !keys.value.isNullOrEmpty()

            if (hasKeys) {
                if (state.value == SCANNING || state.value == UNLOCKED || state.value == LOCKED) {
                    state.postValue(CONFIGURED)
                }
            }
        }

        // stop a scan that has been running for more than 30 seconds
        val bleScanning = mobileKeysApi.readerConnectionController.isScanning
        // A zero lastScanTime means no scan started by unlock is being timed. The check runs only
        // when this method is called, not on a timer. For example, a scan started at 100000 and
        // checked at 131000 gives 31000, which exceeds the limit, so scanning stops.
        if (bleScanning && lastScanTime != 0L) {
            if (SystemClock.elapsedRealtime() - lastScanTime > 30000) {
                mobileKeysApi.readerConnectionController.stopScanning()
                lastScanTime = 0
            }
        }
    }

    /**
     * Holds the elapsedRealtime value from when unlock started scanning, a monotonic clock that
     * wall-clock changes do not shift.
     */
    private var lastScanTime = 0L

    /**
     * Returns silently unless setup is complete, Bluetooth is enabled, keys exist and the state is
     * declared at or after CONFIGURED. HCE is enabled and the timer is stamped only when no scan
     * is running. State becomes SCANNING even if a scan was already active.
     */
    override fun unlock(key: KeyInfo?, callback: ((List<KeyInfo>) -> Unit)?) {
        val endpointSetup = mobileKeysApi.isInitialized && mobileKeysApi.mobileKeys.isEndpointSetupComplete
        if (!endpointSetup) return

        val bluetoothAdapter = this.bluetoothAdapter ?: return
        if (!bluetoothAdapter.isEnabled) return

        val hasKeys = !keys.value.isNullOrEmpty()
        if (!hasKeys) return
        val currentState = state.value ?: IDLE
        if (currentState.ordinal < CONFIGURED.ordinal) return

        if (!mobileKeysApi.readerConnectionController.isScanning) {
            mobileKeysApi.readerConnectionController.enableHce()
            lastScanTime = SystemClock.elapsedRealtime()
            mobileKeysApi.readerConnectionController.startScanning()
        }

        state.value = SCANNING
    }

    /**
     * The count is raised even when unlock returns early, so the ENDPOINT_UPDATED step can still
     * start the scan once setup finishes.
     */
    override fun acquireUnlock() {
        pendingRefreshCount++
        unlock(null)
    }

    override fun releaseUnlock() {
        --pendingRefreshCount
        // Clamps at zero, so two releases after one acquire leave 0, not -1.
        if (pendingRefreshCount < 0) pendingRefreshCount = 0
        refreshState()
    }

    /**
     * Each value names the step advanceState runs next: UNINITIALIZED initializes the SDK,
     * INITIALIZED runs application startup, STARTED runs endpoint setup, ENDPOINT_SETUP runs the
     * endpoint update, and ENDPOINT_UPDATED loads keys.
     */
    enum class InternalState {
        UNINITIALIZED,
        INITIALIZED,
        STARTED,
        ENDPOINT_SETUP,
        ENDPOINT_UPDATED,
    }

    private var internalState = InternalState.UNINITIALIZED

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Performs one step per call. The initialize step recurses synchronously, while the SDK steps
     * rely on their callbacks to call back in.
     */
    private fun advanceState() {
        if (transactionInProgress) return

        when (internalState) {
            InternalState.UNINITIALIZED -> {
                state.value = BUSY
                building?.let {
                    if (initializeForBuilding(it)) {
                        setInternalState(InternalState.INITIALIZED)
                        advanceState()
                    }
                }
                // Without a building the state stays BUSY until updateForBuilding supplies one and
                // re-runs this method.
                if (building == null) logInfo("waiting for building")
            }

            InternalState.INITIALIZED -> {
                state.value = BUSY
                ApplicationStartupCallback().startApplication()
            }

            // An endpoint already set up goes straight to the setup completion handler, which
            // confirms with the backend and moves to ENDPOINT_SETUP. A missing invitation code
            // goes to the failure handler, which renews the access key instead.
            InternalState.STARTED -> {
                val device = this.device
                if (device != null) {
                    state.value = BUSY
                    val callback = EndpointSetupCallback(device)
                    val keys = mobileKeysApi.mobileKeys
                    if (!keys.isEndpointSetupComplete) {
                        if (!TextUtils.isEmpty(device.invitationCode)) {
                            EndpointSetupCallback(device).startEndpointSetup()
                        } else {
                            device.logInfo("waiting for invitationCode")
                            transactionInProgress = true
                            callback.handleMobileKeysTransactionFailed(null)
                        }
                    } else {
                        transactionInProgress = true
                        callback.handleMobileKeysTransactionCompleted()
                    }
                }
                // Without a device the state is not changed here and stays BUSY from the previous
                // step.
                if (this.device == null) logInfo("waiting for device")
            }

            InternalState.ENDPOINT_SETUP -> {
                state.value = BUSY
                EndpointUpdateCallback().startUpdate()
            }

            InternalState.ENDPOINT_UPDATED -> {
                val keyCount = loadMobileKeys()
                if (keyCount > 0) {
                    state.value = CONFIGURED
                } else {
                    state.value = IDLE
                    // fallback to endpoint update
                    setInternalState(InternalState.ENDPOINT_SETUP)
                }
                // If no keys were loaded, unlock still returns early because the key list is
                // empty.
                if (pendingRefreshCount > 0) {
                    unlock(null)
                }
            }
        }
    }

    /**
     * Service codes that are not integers are dropped, so ["12","x"] gives [12] and ["x"] falls
     * back to [1]. The first call configures the SDK with a tap trigger, dual Bluetooth mode,
     * background scanning, high RSSI sensitivity and no NFC with the screen off. Later calls only
     * replace the lock service codes. Returns whether the SDK reports itself initialized.
     */
    private fun initializeForBuilding(building: Building) : Boolean {
        logInfo("initialize for $building")

        var lockServiceCodes = building.assaAbloyLockServiceCodes.mapNotNull {
            it.toIntOrNull()
        }.toTypedArray()
        // use service code 1 when the building lists none
        if (lockServiceCodes.isEmpty()) {
            lockServiceCodes = arrayOf(1)
        }

        if (!mobileKeysApi.isInitialized) {
            val openingTriggers = arrayOf<OpeningTrigger>(
                TapOpeningTrigger(context)
            )
            val scanConfig = ScanConfiguration.Builder(openingTriggers, *lockServiceCodes.toIntArray())
                .setBluetoothModeIfSupported(BluetoothMode.DUAL)
                .setAllowBackgroundScanning(true)
                .setRssiSensitivity(RssiSensitivity.HIGH)
                .setScanMode(ScanMode.OPTIMIZE_PERFORMANCE)
                .setConnectingToReaderStopsScanning(false)
                .build()
            val apiConfiguration: ApiConfiguration = ApiConfiguration.Builder()
                .setApplicationId("YOUR_APPLICATION_ID")
                .setApplicationDescription("Assa Abloy for Example App")
                .setNfcParameters(
                    NfcConfiguration.Builder()
                        .unsafe_setAttemptNfcWithScreenOff(false)
                        .build()
                )
                .build()


            // Initialize actual MobileKeysApi instance
            mobileKeysApi.initialize(context, apiConfiguration, scanConfig)
        } else {
            mobileKeysApi.readerConnectionController.scanConfiguration.setLockServiceCodes(*lockServiceCodes.toIntArray())
        }
        mobileKeysApi.readerConnectionController.enableHce()

        // Register Reader connection callback to execute callback when reader is connected or disconnected
        if (readerConnectionCallback == null) readerConnectionCallback = ReaderConnectionCallback(context).also { it.registerReceiver(object : ReaderConnectionListener {
            override fun onReaderConnectionOpened(reader: Reader?, type: OpeningType?) {
                logInfo("onReaderConnectionOpened: $reader, $type")
            }

            override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult?) {
                logInfo("onReaderConnectionClosed: $reader, $result")
                // A null result is logged only and leaves the state unchanged.
                if (result != null) {
                    val nextState = when (result.openingStatus) {
                        OpeningStatus.SUCCESS -> {
                            // A one-shot vibration of 400 milliseconds at default amplitude; it is
                            // skipped when no vibrator was obtained.
                            vibrator?.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE))
                            refreshScanState(false)
                            UNLOCKED
                        }
                        OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED,
                        OpeningStatus.OUT_OF_RANGE,
                        OpeningStatus.BUSY,
                        OpeningStatus.MOTION_NOT_SUPPORTED,
                        OpeningStatus.TAP_NOT_SUPPORTED,
                        OpeningStatus.READER_ANTI_PASSBACK,
                        OpeningStatus.READER_FAILURE,
                        OpeningStatus.OPENING_TYPE_NOT_SUPPORTED -> FAILED
                        OpeningStatus.REJECTED,
                        OpeningStatus.TIMED_OUT -> LOCKED
                        else -> return
                    }
                    state.value = nextState
                }
            }

            override fun onReaderConnectionFailed(
                reader: Reader?,
                type: OpeningType?,
                status: OpeningStatus?
            ) {
                logInfo("onReaderConnectionFailed: $reader, $type, $status")
                state.value = FAILED
            }
        }) }

        return mobileKeysApi.isInitialized
    }

    /**
     * Keys are listed only when the SDK is initialized, setup is complete and internalState is
     * ENDPOINT_UPDATED; otherwise the list becomes empty. Any exception also yields an empty list,
     * and the returned value is the resulting count.
     */
    private fun loadMobileKeys(): Int {
        val mobileKeysApi = this.mobileKeysApi
        val keys = mobileKeysApi.mobileKeys
        try {
            this.keys.value = if (mobileKeysApi.isInitialized && keys.isEndpointSetupComplete && internalState == InternalState.ENDPOINT_UPDATED) {
                keys.listMobileKeys().map {
                    toDoorKey(it)
                }
            } else {
                emptyList() // not complete
            }
        } catch (e: Exception) {
            this.keys.value = emptyList() // error
        }
        return this.keys.value?.size ?: 0
    }

    private fun setInternalState(internalState: InternalState) {
        this.internalState = internalState
        logInfo("internalState: $internalState")
    }

    /**
     * advanceState creates a new instance on each INITIALIZED pass, so failureCount starts at zero
     * every time. The checks run at counts 0, 1 and 2 before failing at 3, giving four attempts in
     * all before FAILED, with internalState left at INITIALIZED.
     */
    private inner class ApplicationStartupCallback : MobileKeysCallback {

        private var failureCount = 0

        fun startApplication() {
            logInfo("ApplicationStartupCallback.execute")
            transactionInProgress = true
            mobileKeysApi.mobileKeys.applicationStartup(this)
        }

        override fun handleMobileKeysTransactionCompleted() {
            logInfo("ApplicationStartupCallback.handleMobileKeysTransactionCompleted")
            transactionInProgress = false
            setInternalState(InternalState.STARTED)
            advanceState()
        }

        override fun handleMobileKeysTransactionFailed(mobileKeysException: MobileKeysException?) {
            logInfo("ApplicationStartupCallback.handleMobileKeysTransactionFailed")
            transactionInProgress = false
            if (failureCount++ < 3) startApplication() else state.value = FAILED
        }
    }

    private inner class EndpointSetupCallback(private val device: Device?) : MobileKeysCallback {

        private var retryCount = 0

        fun startEndpointSetup() {
            logInfo("EndpointSetupCallback.execute")
            transactionInProgress = true
            val mobileKeys = mobileKeysApi.mobileKeys
            mobileKeys.endpointSetup(
                this,
                device?.invitationCode,
                EndpointSetupConfiguration.Builder().build()
            )
        }

        /**
         * ENDPOINT_SETUP is recorded before the backend confirm. Both the success and the error
         * branch clear the flag and advance, so a failed confirm still lets the endpoint update
         * run.
         */
        override fun handleMobileKeysTransactionCompleted() {
            logInfo("EndpointSetupCallback.handleMobileKeysTransactionCompleted")
            setInternalState(InternalState.ENDPOINT_SETUP)
            requestQueue?.confirmAssaAbloyDevice(device, {
                transactionInProgress = false
                advanceState()
            }, {
                transactionInProgress = false
                advanceState()
            })
        }

        /**
         * When renewal succeeds, the returned device goes through onDeviceChanged, which re-runs
         * the STARTED step on the main thread with the new invitation code. When renewal fails,
         * setup is retried up to three times before FAILED.
         */
        override fun handleMobileKeysTransactionFailed(mobileKeysException: MobileKeysException?) {
            logInfo("EndpointSetupCallback.handleMobileKeysTransactionFailed")
            requestQueue?.renewDeviceAccessKey(device, {
                transactionInProgress = false
                onDeviceChanged(it.device)
            }, {
                transactionInProgress = false
                if (retryCount++ < 3) startEndpointSetup() else state.value = FAILED
            })
        }
    }

    private inner class EndpointUpdateCallback : MobileKeysCallback {

        /**
         * This follows the same pattern as application startup: four attempts per instance, then
         * FAILED with internalState left at ENDPOINT_SETUP.
         */
        private var failureCount = 0

        fun startUpdate() {
            logInfo("EndpointUpdateCallback.execute")
            transactionInProgress = true
            mobileKeysApi.mobileKeys.endpointUpdate(this)
        }

        override fun handleMobileKeysTransactionCompleted() {
            logInfo("EndpointUpdateCallback.handleMobileKeysTransactionCompleted")
            transactionInProgress = false
            setInternalState(InternalState.ENDPOINT_UPDATED)
            advanceState()
        }

        override fun handleMobileKeysTransactionFailed(mobileKeysException: MobileKeysException?) {
            logInfo("EndpointUpdateCallback.handleMobileKeysTransactionFailed")
            transactionInProgress = false
            if (failureCount++ < 3) startUpdate() else state.value = FAILED
        }
    }

    private inner class EndpointUnregisterCallback : MobileKeysCallback {

        /**
         * Clears building, keys and state before any SDK call. Errors from key deactivation are
         * swallowed so unregistering still proceeds. Both outcomes end in UNINITIALIZED, where
         * advanceState sets BUSY and waits for a new building because the old one was cleared.
         */
        fun startUnregister() {
            logInfo("EndpointUnregisterCallback.execute")
            transactionInProgress = true
            building = null
            keys.value = listOf()
            state.value = IDLE
            try {
                mobileKeysApi.mobileKeys.listMobileKeys().forEach {
                    mobileKeysApi.mobileKeys.deactivateKey(it)
                }
            } catch (e: Throwable) {

            }
            if (mobileKeysApi.isInitialized) {
                mobileKeysApi.mobileKeys.unregisterEndpoint(this)
            } else {
                handleMobileKeysTransactionCompleted()
            }
        }

        override fun handleMobileKeysTransactionCompleted() {
            logInfo("EndpointUnregisterCallback.handleMobileKeysTransactionCompleted")
            transactionInProgress = false
            setInternalState(InternalState.UNINITIALIZED)
            advanceState()
        }

        override fun handleMobileKeysTransactionFailed(mobileKeysException: MobileKeysException?) {
            logInfo("EndpointUnregisterCallback.handleMobileKeysTransactionFailed")
            transactionInProgress = false
            setInternalState(InternalState.UNINITIALIZED)
            advanceState()
        }

    }
}

// Queues an info line tagged with the receiver's log tag on the logger's executor
private fun Any.logInfo(message: String) {
    LogglyLogger.executor.execute(DispatchRunnable("${getLogTag()}:I $message", LogglyLogger))
}

/*
 * Drives a mobile-key lock that opens either through an explicit Bluetooth unlock or at an NFC
 * reader through the HCE registry. The key comes from the Home passed to onHomeChanged. Network
 * availability gates whether the lock is usable; it is tracked by a default-network callback that
 * is registered only while the building enables the service. State and the single key are
 * published as LiveData and set on the main thread, and callbacks from the network and HCE stacks
 * are posted to the main handler first. acquireUnlock and releaseUnlock keep a request count, and
 * a pending request is retried when a key arrives, permissions return or Bluetooth is enabled.
 */
package app.sollavia

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.sollavia.LockController.KeyInfo
import app.support.BuildingHelper
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import com.midanor.building.model.Building
import com.midanor.building.model.Device
import com.midanor.building.model.Home
import com.saltosystems.justinmobile.sdk.hce.HceRegistry
import java.util.Date

class SaltoLockController : LockController {

  private var context: Context? = null
  private var lock: app.ble.protocol.BleLock? = null
  private var connectivityManager: ConnectivityManager? = null
  /**
   * Number of outstanding acquireUnlock calls. While it is positive, events that may make opening
   * possible trigger another unlock.
   */
  private var unlockCount: Int = 0
  private var mobileKey: String? = null
  /**
   * Set once a Bluetooth opening has started. While it is set, a new key or a permissions result
   * no longer triggers unlock.
   */
  private var opening = false
  /**
   * True while a Bluetooth opening runs. It blocks a second start and keeps reset, refreshState
   * and applyHomeKey from overwriting the SCANNING state.
   */
  private var inProgress = false
  private var networkAvailable = false
  /**
   * Moves callbacks onto the main thread, where LiveData.value may be set.
   */
  private val handler = Handler(Looper.getMainLooper())
  private val stateLiveData = MutableLiveData(LockController.LockState.IDLE)
  private val keysLiveData = MutableLiveData<List<KeyInfo>>(listOf())

  /**
   * Both events rescan all networks instead of trusting the reported one, because losing one
   * network may leave another connected.
   */
  private val networkCallback = object : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      updateNetworkState()
    }

    override fun onLost(network: Network) {
      updateNetworkState()
    }
  }

  // The first network with internet access enables the lock; without one it is disabled.
  private fun updateNetworkState() {
    connectivityManager?.allNetworks?.forEach { network ->
      connectivityManager?.getNetworkCapabilities(network)?.run {
        if (hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
          handler.post { setConfigured() }
          // This return leaves updateNetworkState itself from inside the inline lambdas, so only
          // one setConfigured is posted and setDisabled is skipped.
          return
        }
      }
    }
    handler.post { setDisabled() }
  }

  private fun setConfigured() {
    networkAvailable = true
    // With a network but no key, the state is IDLE rather than CONFIGURED.
    stateLiveData.value = if (mobileKey != null) LockController.LockState.CONFIGURED else LockController.LockState.IDLE
  }

  private fun setDisabled() {
    stateLiveData.value = LockController.LockState.DISABLED
    networkAvailable = false
  }

  /**
   * The outcome of an opening at a door's NFC reader. The HCE stack reports it off the main thread.
   */
  private val hceCallback = object : app.ble.protocol.HceCallback {
    override fun onResult(result: keys.KeyResult?, keyId: String?) {
      handler.post {
        // Status 3 or 11 maps to LOCKED; any other result, including null, maps to UNLOCKED. The
        // Bluetooth path uses the same mapping.
        stateLiveData.value = if (result?.status == 3 || result?.status == 11) {
          LockController.LockState.LOCKED
        } else {
          LockController.LockState.UNLOCKED
        }
        LogglyLogger.executor.execute(DispatchRunnable("SALTO:I onSuccess: $result", LogglyLogger))
      }
    }

    override fun onError(error: app.ble.error.BleException?, keyId: String?) {
      handler.post {
        stateLiveData.value = LockController.LockState.FAILED
        LogglyLogger.executor.execute(DispatchRunnable("${getLogTag()}: onFailure: ${error?.message}", LogglyLogger))
      }
    }
  }

  private val isReady: Boolean
    get() {
      // All three must hold: a created lock object, a network, and a key.
      return lock != null &&
              networkAvailable &&
              mobileKey != null
    }

  private fun applyHomeKey(home: Home) {
    val key = home.saltoMobileAccessKey
    // A missing or empty key leaves the previous key and state untouched.
    if (key.isNullOrEmpty()) {
      return
    }
    val date = Date()
    // The card number is empty, and both dates are the moment the key is applied.
    val info = KeyInfo(getName(), "", date, date, key)
    keysLiveData.value = listOf(info)
    this.mobileKey = key
    // A door's NFC reader asks the HCE stack for this key by its id.
    HceRegistry.setKeyRetriever { id -> app.ble.session.Key(key).takeIf { it.keyId == id } }
    HceRegistry.setCallback(hceCallback)
    // An opening in progress keeps its SCANNING state.
    if (!inProgress) {
      stateLiveData.value = if (networkAvailable) LockController.LockState.CONFIGURED else LockController.LockState.DISABLED
    }
    // Retries a pending acquireUnlock that earlier found no key.
    if (unlockCount > 0 && !opening) {
      unlock(null, null)
    }
  }

  private fun registerNetworkCallback() {
    // Unregistering first keeps repeated updateForBuilding calls from registering the same
    // callback twice.
    unregisterNetworkCallback()
    connectivityManager?.registerDefaultNetworkCallback(networkCallback)
  }

  private fun unregisterNetworkCallback() {
    try {
      connectivityManager?.unregisterNetworkCallback(networkCallback)
    } catch (ex: IllegalArgumentException) {
      // The callback was not registered.
    }
  }

  private fun createCredentials(): app.ble.session.Key {
    return app.ble.session.Key(mobileKey)
  }

  override fun releaseUnlock() {
    // Undoes one acquireUnlock; an opening that has already started is not stopped.
    unlockCount -= 1
  }

  override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
    if (unlockCount > 0 && !opening) {
      unlock(null, null)
    }
  }

  override fun getKeys(): MutableLiveData<List<KeyInfo>> {
    return keysLiveData
  }

  override fun refreshState() {
    if (!networkAvailable) {
      stateLiveData.value = LockController.LockState.DISABLED
      return;
    }
    if (inProgress) {
      return
    }
    stateLiveData.value = if (mobileKey != null) LockController.LockState.CONFIGURED else LockController.LockState.IDLE
  }

  override fun initialize(context: Context) {
    this.context = context
    this.connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  }

  override fun getName(): String {
    return "Salto"
  }

  override fun onDeviceChanged(device: Device) {
  }

  override fun refreshKeys() {
    // Reassigning the same list makes observers receive it again.
    keysLiveData.value = keysLiveData.value
  }

  override fun reset() {
    if (!inProgress) {
      stateLiveData.value = LockController.LockState.IDLE
    }
  }

  override fun getState(): MutableLiveData<LockController.LockState> {
    return stateLiveData
  }

  override fun onBluetoothEnabled() {
    if (unlockCount > 0) {
      unlock(null, null)
    }
  }

  override fun setRequestQueue(requestQueue: ApiClient) {
  }

  override fun updateForBuilding(building: Building): Boolean {
    // A building without capabilities counts as not enabled.
    val isEnabled = building.capabilities?.saltoMobileAccessKeyService ?: false
    if (isEnabled) {
      registerNetworkCallback()
    } else {
      unregisterNetworkCallback()
    }
    return isEnabled
  }

  override fun unlock(card: LockController.KeyInfo?, callback: ((List<LockController.KeyInfo>) -> Unit)?) {
    BuildingHelper.assertMainThread()
    val text: String = "SALTO: unlock, in progress: $inProgress, state: ${stateLiveData.value}"
    LogglyLogger.executor.execute(DispatchRunnable("SALTO:I $text", LogglyLogger))
    // Without a network the state shows DISABLED, and because isReady then fails, no opening
    // starts.
    if (!networkAvailable) {
      stateLiveData.value = LockController.LockState.DISABLED
    }
    context?.let { ctx ->
      if (lock == null) {
        // The lock object is created lazily, only when BLUETOOTH_SCAN is granted or the platform
        // is older than Android 12 (S). Otherwise lock stays null and a later call tries again.
        if (ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED ||
          Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        ) {
          lock = app.ble.protocol.BleLock.create(ctx)
        }
      }
    }
    if (!isReady) {
      return
    }
    if (inProgress) {
      return
    }
    LogglyLogger.executor.execute(DispatchRunnable("SALTO:I SALTO: Start opening", LogglyLogger))
    inProgress = true
    opening = true
    stateLiveData.value = LockController.LockState.SCANNING
    try {
      // Credentials are built from mobileKey when the lock asks for them, and the config requests
      // no retries.
      lock?.start({ createCredentials() }, object : app.ble.listener.LockListener, app.ble.listener.SuccessListener, app.ble.listener.TimeoutListener {
        override fun onSuccess(result: keys.KeyResult?) {
          // Clearing inProgress lets the next unlock start a new opening; opening stays set.
          inProgress = false
          stateLiveData.value = if (result?.status == 3 || result?.status == 11) {
            LockController.LockState.LOCKED
          } else {
            LockController.LockState.UNLOCKED
          }
          LogglyLogger.executor.execute(DispatchRunnable("SALTO:I onSuccess: $result", LogglyLogger))
        }

        override fun onError(error: app.ble.error.BleException?) {
          inProgress = false
          stateLiveData.value = LockController.LockState.FAILED
          LogglyLogger.executor.execute(
            DispatchRunnable("${getLogTag()}: onFailure: ${error?.message}, ${error?.message}", LogglyLogger)
          )
        }

        // Only logged; the state stays SCANNING until success or error.
        override fun onConnected() {
          LogglyLogger.executor.execute(DispatchRunnable("SALTO:I onPeripheralFound", LogglyLogger))
        }
      }, app.ble.config.LockConfig.Builder().setRetries(0).build())
    } catch (ex: app.ble.error.BleException) {
      LogglyLogger.executor.execute(DispatchRunnable("${getLogTag()}: Failed to open the lock, ${ex.message}", LogglyLogger));
      stateLiveData.value = LockController.LockState.FAILED
      inProgress = false
    }
  }

  override fun onHomeChanged(home: Home) {
    // Posting applies the key on the main thread, whichever thread calls this.
    handler.post {
      applyHomeKey(home)
    }
  }

  override fun acquireUnlock() {
    // The request is counted before trying, so a later key, permission or Bluetooth event can
    // retry it if this attempt cannot start.
    ++unlockCount
    unlock(null, null)
  }
}

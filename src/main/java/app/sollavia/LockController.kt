/*
 * Defines the contract every door-lock backend fulfils. Each backend publishes its keys and lock
 * state as LiveData, is set up through initialize and setRequestQueue, and reports through
 * updateForBuilding whether it serves a building. It opens doors through unlock and the paired
 * acquireUnlock and releaseUnlock calls.
 */
package app.sollavia

import android.content.Context
import androidx.lifecycle.LiveData
import app.api.ApiClient
import com.midanor.building.model.Building
import com.midanor.building.model.Device
import com.midanor.building.model.Home
import java.util.Date

interface LockController {

  /**
   * key holds the backend's own credential object, such as an SDK entry or a key string.
   */
  data class KeyInfo(
    val label: String,
    val cardNumber: String,
    val beginDate: Date,
    val endDate: Date,
    val key: Any
  )

  enum class LockState {
    FAILED,
    IDLE,
    BUSY,
    CONFIGURED,
    SCANNING,
    UNLOCKED,
    LOCKED,
    DISABLED
  }


  fun releaseUnlock()

  fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray)

  fun getKeys(): LiveData<List<KeyInfo>>

  fun refreshState()

  fun initialize(context: Context)

  fun getName(): String

  fun onDeviceChanged(device: Device)

  fun refreshKeys()

  fun reset()

  fun onBluetoothEnabled()

  fun getState(): LiveData<LockState>

  fun setRequestQueue(requestQueue: ApiClient)

  fun updateForBuilding(building: Building): Boolean

  fun unlock(card: KeyInfo?, callback: ((List<KeyInfo>) -> Unit)? = null)

  fun onHomeChanged(home: Home)

  fun acquireUnlock()
}

/*
 * Fans each lock call out to the backends that are active for the current building. The companion
 * creates three backends once, and all of them receive initialize and setRequestQueue.
 * updateForBuilding rebuilds the active list from the backends that accept the building, and later
 * calls such as unlock, refreshState or acquireUnlock reach only that list. initialize subscribes
 * to building responses in the session store, so every new BuildingResponse reruns the selection.
 * getKeys, getName, getState and refreshKeys are per-backend queries, and here they throw
 * UnsupportedOperationException.
 */
package app.sollavia

import android.content.Context
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.sollavia.LockController.KeyInfo
import app.sollavia.LockController.LockState
import app.support.BuildingHelper
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.Building
import com.midanor.building.model.BuildingResponse
import com.midanor.building.model.Device
import com.midanor.building.model.Home

class LockManager : LockController {

  companion object {
    /**
     * Backends are asked and invoked in this order.
     */
    private val controllers = arrayOf<LockController>(MobileKeyLockManager(), SollaviaController(), SaltoLockController())
    val manager = LockManager()
  }

  private val activeControllers = mutableListOf<LockController>()

  /**
   * Returns a copy, so callers can iterate it while the active list is rebuilt.
   */
  val clients: List<LockController>
    get() {
      return activeControllers.toList()
    }

  /**
   * Any other object delivered by the subscription is ignored.
   */
  private fun onBuildingResponse(obj: Any?) {
    if (obj is BuildingResponse) {
      val building = obj.building
      updateForBuilding(building)
    }
  }

  override fun releaseUnlock() {
    BuildingHelper.assertMainThread()
    activeControllers.forEach { it.releaseUnlock() }
  }

  override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
    BuildingHelper.assertMainThread()
    activeControllers.forEach {
      it.onRequestPermissionsResult(permissions, grantResults)
    }
  }

  override fun getKeys(): LiveData<List<KeyInfo>> {
    throw UnsupportedOperationException()
  }

  override fun refreshState() {
    BuildingHelper.assertMainThread()
    activeControllers.forEach { it.refreshState() }
  }

  override fun initialize(context: Context) {
    BuildingHelper.assertMainThread()

    val queue = SmartBuildingApplication.getInstance(context).createCachedRequestManager()
    // The cast requires context to be the application object itself; an Activity or another
    // context throws ClassCastException.
    val application = context as SmartBuildingApplication
    application.sessionStore.subscribe(BuildingResponse::class.java) { onBuildingResponse(it) }
    // Every backend is initialized, not only the active ones, because the active list stays empty
    // until a building arrives.
    controllers.forEach { it.initialize(context) }
    setRequestQueue(queue)
  }

  override fun getName(): String {
    throw UnsupportedOperationException()
  }

  /**
   * Unlike most calls here, this one and onHomeChanged skip the main-thread check.
   */
  override fun onDeviceChanged(device: Device) {
    activeControllers.forEach { it.onDeviceChanged(device) }
  }

  override fun refreshKeys() {
    throw UnsupportedOperationException()
  }

  override fun reset() {
    BuildingHelper.assertMainThread()
    activeControllers.forEach { it.reset() }
    // After the reset the list is empty, so later calls reach no backend until updateForBuilding
    // runs again.
    activeControllers.clear()
  }

  override fun onBluetoothEnabled() {
    BuildingHelper.assertMainThread()
    activeControllers.forEach { controller ->
      controller.onBluetoothEnabled()
    }
  }

  override fun getState(): LiveData<LockState> {
    throw UnsupportedOperationException()
  }

  override fun setRequestQueue(requestQueue: ApiClient) {
    BuildingHelper.assertMainThread()
    controllers.forEach {
      it.setRequestQueue(requestQueue)
    }
  }

  override fun updateForBuilding(building: Building): Boolean {
    BuildingHelper.assertMainThread()
    // Clearing first drops backends that no longer accept the building. For example, if only the
    // second backend returns true, the list ends up holding just that one.
    activeControllers.clear()
    controllers.forEach {
      if (it.updateForBuilding(building)) {
        activeControllers.add(it)
      }
    }
    // Returns true whatever the backends answered.
    return true
  }

  override fun unlock(keyInfo: KeyInfo?, callback: ((List<KeyInfo>) -> Unit)?) {
    BuildingHelper.assertMainThread()
    activeControllers.forEach {
      it.unlock(keyInfo, callback)
    }
  }

  override fun onHomeChanged(home: Home) {
    activeControllers.forEach { it.onHomeChanged(home) }
  }

  override fun acquireUnlock() {
    BuildingHelper.assertMainThread()
    activeControllers.forEach { it.acquireUnlock() }
  }
}

/*
 * Turns a MobileKey into a LockController.KeyInfo, copying its label, card number and validity
 * times and keeping the original key.
 */
package app.sollavia

import com.assaabloy.mobilekeys.api.MobileKey

fun toDoorKey(key: MobileKey): LockController.KeyInfo = buildDoorKey(key)

private fun buildDoorKey(
    key: MobileKey
): LockController.KeyInfo {
    return LockController.KeyInfo(
        key.label,
        key.cardNumber,
        key.beginDate.time,
        key.endDate.time,
        key
    )
}

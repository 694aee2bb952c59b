/*
 * Turns an SDK entry into a KeyInfo by reading the room label, the room number and the check-in
 * and check-out dates from the entry's named fields.
 */
package app.sollavia

import app.sollavia.LockController.KeyInfo
import sdk.BleState
import sdk.DeviceList
import sdk.EntryInfo
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each named entry is used only when its kind is BleState.stringValue; otherwise the label falls
 * back to the display name and the card number to the description.
 */
internal fun toKeyInfo(entry: EntryInfo): KeyInfo {
    val fields = entry
    val type = fields.displayName
    val number = fields.description
    val locationName = fields.fields["LocationName"] as DeviceList?
    val roomLabel = if (locationName?.kind == BleState.stringValue) {
        locationName.text
    } else {
        type
    }
    val roomNumber = fields.fields["RoomNumber"] as DeviceList?
    val roomNumberValue = if (roomNumber?.kind == BleState.stringValue) {
        roomNumber.text
    } else {
        number
    }
    // The pattern is year-month-day hour:minute:second, parsed in the device's default locale and
    // time zone.
    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val checkinDate = fields.fields["CheckinDate"] as DeviceList?
    val fromDate: Date = if (checkinDate?.kind == BleState.stringValue) {
        // A parse result of null falls back to the current time. Text that does not match the
        // pattern makes parse throw ParseException, which propagates to the caller.
        dateFormat.parse(checkinDate.text) ?: Date()
    } else {
        // Without a usable check-in or check-out field, that date becomes the current moment, so
        // begin and end can be equal.
        Date()
    }

    val finishDate = fields.fields["CheckoutDate"] as DeviceList?
    val toDate: Date = if (finishDate?.kind == BleState.stringValue) {
        dateFormat.parse(finishDate.text) ?: Date()
    } else {
        Date()
    }
    // The original entry itself is stored as the key.
    return KeyInfo(roomLabel, roomNumberValue, fromDate, toDate, fields)
}

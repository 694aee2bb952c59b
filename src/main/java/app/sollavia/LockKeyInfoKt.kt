package app.sollavia

import app.sollavia.LockController.KeyInfo
import d6.i_2
import d6.k_2
import d6.l_2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each named entry is used only when its type is l_2.stringValue; otherwise the label falls back
 * to g() and the card number to a().
 */
internal fun i_2.toKeyInfo(): KeyInfo {
    val fields = this
    val type = fields.g()
    val number = fields.a()
    val locationName = fields.e()["LocationName"] as k_2?
    val roomLabel = if (locationName?.c() == l_2.stringValue) {
        locationName.b()
    } else {
        type
    }
    val roomNumber = fields.e()["RoomNumber"] as k_2?
    val roomNumberValue = if (roomNumber?.c() == l_2.stringValue) {
        roomNumber.b()
    } else {
        number
    }
    // DateFormat.parse throws ParseException on unparseable text, so a malformed date aborts the
    // conversion. The fallback below covers only a missing entry.
    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val checkinDate = fields.e()["CheckinDate"] as k_2?
    val fromDate: Date = if (checkinDate?.c() == l_2.stringValue) {
        dateFormat.parse(checkinDate.b()) ?: Date()
    } else {
        Date()
    }

    val finishDate = fields.e()["CheckoutDate"] as k_2?
    val toDate: Date = if (finishDate?.c() == l_2.stringValue) {
        dateFormat.parse(finishDate.b()) ?: Date()
    } else {
        Date()
    }
    return KeyInfo(roomLabel, roomNumberValue, fromDate, toDate, fields)
}

package app.building.ui

import android.content.Intent

/**
 * Holds an optional key together with an intent.
 *
 * @param key the optional key of the target.
 * @param intent the intent of the target.
 */
class NavTarget(@JvmField val key: String?, @JvmField val intent: Intent)

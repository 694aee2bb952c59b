package app.support

/**
 * The log tag of an object: the simple name of its class.
 */
fun getLogTag(obj: Any?): String = Logger.tag(obj)

@JvmName("logTagOf")
fun Any.getLogTag(): String = Logger.tag(this)

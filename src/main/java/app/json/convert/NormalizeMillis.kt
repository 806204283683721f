package app.json.convert

/** A millisecond timestamp as stored: negative values (unset or invalid) become 0. */
fun normalizeMillis(millis: Long): Long = if (millis < 0L) 0L else millis

package app.json.convert

/** A Long that only grows: [raiseTo] keeps the larger of the current and the given value. */
class MutableLong(private var value: Long) {
    fun raiseTo(candidate: Long) {
        if (candidate > value) value = candidate
    }

    fun get(): Long = value

    override fun toString(): String = value.toString()
}

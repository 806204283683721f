/*
 * Tests whether a number's toString is thirteen characters long, counting any sign or decimal
 * point.
 */
package app.json.convert

private fun Number.digitCount() = this.toString().length

fun Number.isThirteenDigits() = digitCount() == 13

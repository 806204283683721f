/*
 * Holds a no-op click handler that serves as StatusCard's default onClick.
 */
package medication.administration.card

internal val DefaultStatusCardClick: () -> Unit = {}

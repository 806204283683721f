package app.outcome

/**
 * A refresh signal for the forms hub. It keeps identity equality, so every new instance differs
 * from the last one and a StateFlow holding it emits again.
 */
class CallbackAdapter

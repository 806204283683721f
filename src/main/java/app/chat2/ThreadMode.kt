package app.chat2

/**
 * Where the chat client runs the callbacks it hands to the app: on the main thread, on a new
 * worker thread, or on a Handler the app gives.
 */
enum class ThreadMode {
    UI_THREAD,
    NEW_THREAD,
    HANDLER
}

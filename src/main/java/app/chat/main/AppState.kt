package app.chat.main

/** Whether the app is in front of the user. */
enum class AppState {
    FOREGROUND,
    BACKGROUND
}

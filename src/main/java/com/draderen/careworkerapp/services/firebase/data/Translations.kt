package com.draderen.careworkerapp.services.firebase.data

/**
 * The message text translated into other languages, keyed by language code, as the chat push
 * payload carries it.
 */
class Translations : HashMap<String, String>()

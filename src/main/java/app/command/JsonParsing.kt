package app.command

import com.google.gson.JsonParser

/**
 * The parser that reads the JSON body of received commands.
 */
@Suppress("DEPRECATION")
internal val jsonParser = JsonParser()

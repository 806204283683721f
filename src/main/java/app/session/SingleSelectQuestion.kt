/*
 * Describes a Serializable question with an id, key, label and answerOptions strings.
 */
package app.session

import java.io.Serializable

data class SingleSelectQuestion(val id: Int, val key: String, val label: String, val answerOptions: List<String>) : Serializable

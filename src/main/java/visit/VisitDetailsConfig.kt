package visit

/**
 * Which of a visit's details an offline download loads besides the visit itself: care plan goals,
 * interventions and visit signatures.
 */
class VisitDetailsConfig(
    private val loadGoals: Boolean,
    private val loadInterventions: Boolean,
    private val loadSignature: Boolean
) {
    fun shouldLoadGoals() = loadGoals

    fun shouldLoadInterventions() = loadInterventions

    fun shouldLoadSignature() = loadSignature
}

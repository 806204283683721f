package app.session

/**
 * The kind of visit the hub shows (see ACVisit.resolveVisitType): a facility, a facility's client
 * (in person or virtual), a virtual visit, or a plain visit.
 */
enum class VisitHubType {
    DEFAULT,
    FACILITY,
    FACILITY_CLIENT,
    FACILITY_CLIENT_VIRTUAL,
    VIRTUAL
}

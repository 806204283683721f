package app.careplan.data

/**
 * The goals and interventions of a visit: fetched from the server, kept in the local database.
 */
interface CarePlanRepository : CarePlanRemoteStore, CarePlanLocalStore

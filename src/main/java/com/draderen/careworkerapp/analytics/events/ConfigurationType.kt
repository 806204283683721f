package com.draderen.careworkerapp.analytics.events

enum class ConfigurationType (val value: String) {
    DEFAULT("default"),
    CASELOAD("caseload"),
    FACILITY("facility"),
    SCHEDULE("client_schedule");

    /**
     * Built once per entry at init, e.g. CASELOAD gives {configuration_type=caseload}.
     */
    val asMap: Map<String, String> = mapOf(KEY to value)

    companion object {
        const val KEY = "configuration_type"
        const val CLIENT_TYPE = "client_type"
    }
}

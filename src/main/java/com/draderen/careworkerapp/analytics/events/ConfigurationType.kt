package com.draderen.careworkerapp.analytics.events

enum class ConfigurationType (val value: String) {
    DEFAULT("default"),
    CASELOAD("caseload"),
    FACILITY("facility"),
    SCHEDULE("client_schedule");

    /**
     * Built once per entry, on first use, e.g. CASELOAD gives {configuration_type=caseload}.
     */
    val asMap: Map<String, String> by lazy { mapOf(KEY to value) }

    companion object {
        const val KEY = "configuration_type"
        const val CLIENT_TYPE = "client_type"
    }
}

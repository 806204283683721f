package app.json.convert

object CallbackDispatcher {

    /** True on a plain JVM (tests, tools), false on the Android runtime. */
    fun isJvmRuntime(): Boolean = System.getProperty("java.vm.name") != "Dalvik"
}

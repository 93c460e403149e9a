package com.selreren.net

/**
 * Build options of the order screens.
 */
object CommonOpition {
    /** True when the app talks to the test servers (the system property selreren.test is "true"). */
    @JvmStatic
    fun isTest(): Boolean = System.getProperty("selreren.test") == "true"
}

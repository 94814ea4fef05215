package com.sylerex.dataholder

/**
 * Severity of a failure; it picks the error, warning or info dialog.
 */
enum class FailType {
    ERROR, WARNING, INFO
}

/*
 * Holds one compile-time constant, a default error text, in a companion object.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreDomain.model

class CoreDomainConstants {
    companion object {
        const val DEFAULT_ERROR_STR = "Error"
    }
}

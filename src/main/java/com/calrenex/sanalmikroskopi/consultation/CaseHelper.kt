/*
 * Holds one mutable, process-wide flag, fileUploadMustFail, reachable without an instance through
 * the companion object.
 */
package com.calrenex.sanalmikroskopi.consultation

 class CaseHelper {

    companion object{
        var fileUploadMustFail = false
    }
}

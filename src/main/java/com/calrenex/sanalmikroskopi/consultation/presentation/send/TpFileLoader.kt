/*
 * Looks up a TelepathFile by database id and stores it in the shared ObjectRef, so the caller
 * reads the result from tpFile.element after load returns.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.TpFileRealFileHelper
import kotlin.jvm.internal.Ref

class TpFileLoader(private val tpFile: Ref.ObjectRef<TelepathFile?>, private val dbId: Long) {
    suspend fun load() {
        tpFile.element = TpFileRealFileHelper().getTpFileWithDbId(dbId)
    }

}

/*
 * Renames a file in the send list: the new display name is written to the database first, and only
 * when a row changed is the in-memory item updated and the list reposted so observers redraw.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.ViewMode

/**
 * Sets display name that is shown on the file to the user.
 */
suspend fun SendFilesViewModel.renameFile(
    position: Int,
    newName: String
) {
    // A null list ends the call with no popup; position must be a valid index.
    val fileToUpdate: TelepathFile = this.files.value?.get(position) ?: return

    val affectedRows = this.updateTPRealFileModelName(
        (fileToUpdate).telepathFileRealFileDbModelLocalDbId,
        newName
    )

    if (affectedRows == 0)
        viewMode.postValue(
            Pair(
                ViewMode.ERROR,
                PopupParameter(titleResourceId = R.string.error)
            )
        )
    else {
        this.files.value?.get(position)?.name = newName

        postIdleState()

        // Notify file changed
        this.files.postValue(
            this.files.value
        )
    }
}

/*
 * Three constants naming the popup types.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

enum class SendFilesActivityPopupTypes {

    SEND_FILE_HOLDER_CLICK,
    RENAME_FILE,
    RENAME_FILE_AND_ADD_TO_LIST

}

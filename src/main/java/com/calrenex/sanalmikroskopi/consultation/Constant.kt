/*
 * Groups shared constants in a companion object: one date pattern, string keys, numeric request
 * and notification codes, and Android resource IDs.
 */
package com.calrenex.sanalmikroskopi.consultation

import com.calrenex.sanalmikroskopi.R

/**
 * Because these are plain val rather than const val, Java callers reach them through
 * Constant.Companion getters, and they cannot be used where compile-time constants are required.
 */
class Constant {
    companion object{
        /**
         * Day-month-year followed by 24-hour hours and minutes, in SimpleDateFormat letters.
         */
        val DATE_FORMAT = "dd-MM-yyyy HH:mm"
        val CONS_SEND_TYPE_KEY = "ConsultationSendType"
        val FILE_TAB_MUST_OPEN_KEY = "FILE_TAB_MUST_OPEN_KEY"
        val FILE_TAB_MUST_OPEN_KEY_FOR_CASE_DETAIL = "FILE_TAB_MUST_OPEN_KEY_FOR_CASE_DETAIL"
        val CONS_DETAIL_PAGE_CONS_UUID_KEY = "CONS_DETAIL_PAGE_CONS_UUID_KEY"
        /**
         * The request codes 101, 102 and 103 are distinct, so each one can identify its own
         * result.
         */
        val CONS_DETAIL_PAGE_FOR_UNREAD_CONS_REQUEST_CODE = 101
        val CONS_UUID_KEY = "CONS_UUID_KEY"
        val CONS_DETAIL_TYPE_KEY = "CONS_DETAIL_TYPE_KEY"
        val CONS_ID_KEY    = "CONS_ID_KEY"
        val CONS_ID_MODE_KEY = "CONS_ID_MODE_KEY"
        val IS_IN_EDIT_MODE_KEY = "IS_IN_EDIT_MODE"
        val CASE_ID_KEY = "CASE_ID_KEY"
        val CASE_INFO_HOLDER_SEND_FILES_VM = "CASE_INFO_HOLDER_SEND_FILES_VM"
        val CASE_INFO_HOLDER_CONS_DETAIL_VM= "CASE_INFO_HOLDER_CONS_DETAIL_VM"
        val CASE_INFO_KEY = "CASE_INFO_KEY"
        val CASE_PICK_FILE_REQUEST_CODE = 102
        val NEW_EDUCATION_MATERIAL_REQUEST_CODE = 103
        val CALL_NOTIFICATION_ID = 331
        val CASE_PICK_FILE_DATA_KEY = "CASE_PICK_FILE_DATA_KEY"
        /**
         * These hold Int resource IDs from the generated R class, not the images themselves.
         */
        val PICASSO_IDLE_HOLDER = R.drawable.anlik_gorusme_v2
        val PICASSO_ERROR_HOLDER = R.drawable.ic_dialog_error
        val PICASSO_SELECTED_IMG_RES = R.mipmap.ic_done_circle_round
    }
}

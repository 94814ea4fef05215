/*
 * Carries a popup title resource and a database id.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

class RenameNewFilePopupParameter(val popupTitleResourceId: Int, val dbId: Long)

/*
 * Carries a popup title resource, current name and list position.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

class RenamePopupParameter(val popupTitleResourceId: Int, val currentName: String?, val position: Int)

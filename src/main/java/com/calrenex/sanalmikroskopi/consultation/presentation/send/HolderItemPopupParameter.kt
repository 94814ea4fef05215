/*
 * Carries the tapped file and its list position to a popup.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class HolderItemPopupParameter(val tpFile: TelepathFile, val position: Int)

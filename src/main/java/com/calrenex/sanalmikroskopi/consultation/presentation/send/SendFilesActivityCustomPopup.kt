package com.calrenex.sanalmikroskopi.consultation.presentation.send

/**
 * Carried in PopupParameter.customParameter; type picks the popup and data holds its parameter.
 */
class SendFilesActivityCustomPopup(val type: SendFilesActivityPopupTypes, val data: Any)

/*
 * Holds the text, resource ids and callback that describe one popup.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

class PopupParameter(
    var title: String? = null,
    var message: String? = null,
    var clickCallback: EventInterface? = null,
    var customParameter: Any? = null,
    var titleResourceId: Int? = null,
    var messageResourceId: Int? = null
)

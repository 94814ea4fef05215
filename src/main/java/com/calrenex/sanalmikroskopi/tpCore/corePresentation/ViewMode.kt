/*
 * Enumerates seven screen modes: busy, idle, three message kinds and two popups.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

enum class ViewMode {

    BUSY,
    INFO,
    ERROR,
    IDLE,
    WARNING,
    YES_NO_POPUP,
    CUSTOM_POPUP,
}

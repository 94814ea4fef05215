/*
 * Holds one tutorial video's display name, thumbnail address and video address.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial

data class TutorialVideo(
    val name: String,
    val thumbnail_url: String,
    val url: String
)

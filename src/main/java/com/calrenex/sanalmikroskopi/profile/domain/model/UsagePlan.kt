/*
 * Plans numbered 1 to 4 in declaration order; getId returns that number.
 */
package com.calrenex.sanalmikroskopi.profile.domain.model

enum class UsagePlan(private val id: Int) {
    OLD(1),
    BEGINNER(2),
    EXPERT(3),
    PRO(4);

    fun getId(): Int {
        return id
    }
}

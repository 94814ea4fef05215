/*
 * Tells which balance is shown: minutes or storage space.
 */
package com.calrenex.sanalmikroskopi.balance.model

enum class BalanceType {
    MINUTE,
    STORAGE;
}

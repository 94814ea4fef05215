/*
 * Plain enum of six per-item states, with no fields or behavior.
 */
package com.sylerex.genericlistfragment.model

enum class GenericListItemState{
    INITIAL,ON_PROGRESS,CANCELLED, WAITING_FOR_PROGRESS,FAILED,SUCCESS
}

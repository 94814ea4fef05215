/*
 * Declares an empty open class that repositories can extend.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData

open class BaseRepository

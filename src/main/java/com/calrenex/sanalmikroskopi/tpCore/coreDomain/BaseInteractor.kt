/*
 * Provides an empty open base class, with no state or behavior, for subclassing.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreDomain

open class BaseInteractor

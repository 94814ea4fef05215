/*
 * Abstract subclass of GenericDataSourceCore that declares no members of its own.
 */
package com.sylerex.genericlistfragment.model

abstract class SimpleGenericDataSource<T> : GenericDataSourceCore<T>()

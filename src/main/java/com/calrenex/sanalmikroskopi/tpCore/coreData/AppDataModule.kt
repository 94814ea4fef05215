/*
 * Registers a Koin module that builds a new TPApiCallAdapter on each request and binds it to
 * ApiCallAdapter.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData

import com.sylerex.cabdata.ApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import org.koin.dsl.bind
import org.koin.dsl.module

val appDataModule = module(override = false, createdAtStart = false) {
    factory { TPApiCallAdapter() } bind ApiCallAdapter::class
}

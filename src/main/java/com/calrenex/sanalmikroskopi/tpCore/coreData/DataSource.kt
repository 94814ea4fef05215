/*
 * Defines marker interfaces that group data sources by where the data lives: cache, memory,
 * database and remote. The memory variants return synchronously, while the database and remote
 * variants are suspend functions. Each fetch takes no input, and each getResult maps a request to
 * a result. Results are wrapped in DataHolder, except for the cache's nullable get and the two
 * Plain variants, which return the bare value.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData

import com.sylerex.dataholder.DataHolder

interface DataSource {


    /**
     * A key-value cache whose get returns a nullable VALUE, so an absent entry can come back as
     * null rather than as a DataHolder failure.
     */
    interface CacheDataSource<KEY, VALUE> : DataSource {
        fun get(key: KEY): VALUE?
        fun put(
            key: KEY,
            value: VALUE
        ): Boolean
        fun drop()
    }
    interface RamDataSource : DataSource {
        /**
         * These nested interfaces extend DataSource directly rather than RamDataSource, so an
         * instance check against RamDataSource does not match them. The same holds under
         * DBDataSource and RemoteDataSource.
         */
        interface FetchRamDataSource<VALUE> : DataSource {
            fun fetch(): DataHolder<VALUE>
        }

        interface RequestRamDataSource<REQ, VALUE> : DataSource {
            fun getResult(request: REQ): DataHolder<VALUE>
        }

        interface FetchRamPlainDataSource<VALUE> : DataSource {
            fun fetch(): VALUE
        }

        interface RamPlainDataSource<REQ, VALUE> : DataSource {
            fun getResult(request: REQ): VALUE
        }
    }
    interface DBDataSource : DataSource {

        interface FetchDBDataSource<VALUE> : DataSource {
            suspend fun fetch(): DataHolder<VALUE>
        }

        interface RequestDBDataSource<REQ, VALUE> : DataSource {
            suspend fun getResult(request: REQ): DataHolder<VALUE>
        }
    }
    interface RemoteDataSource : DataSource {
        interface FetchDataSource<VALUE> : DataSource {
            suspend fun fetch(): DataHolder<VALUE>
        }
        interface RequestDataSource<REQ, VALUE> : DataSource {
            suspend fun getResult(request: REQ): DataHolder<VALUE>
        }
    }
}

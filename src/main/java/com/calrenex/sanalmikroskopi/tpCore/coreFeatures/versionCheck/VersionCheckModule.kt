/*
 * Koin module that builds the minimum-version check chain: a Retrofit service, then a data source,
 * a repository and an interactor. Every definition is a factory, so each lookup creates a new
 * instance. The data source and the interactor are registered under type qualifiers and are also
 * bound to generic interfaces.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck

import com.sylerex.cabdomain.Interactor
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.data.GetMinimumVersionDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.data.GetMinimumVersionService
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.data.MinimumVersionRepositoryImpl
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.domain.GetMinimumVersionInteractor
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.domain.MinimumVersionRepository
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

val versionCheckModule = module {
    factory {
        // Builds the service interface from the shared Retrofit client; later definitions can
        // resolve it by type.
        RetrofitTelepathClient.createApi(GetMinimumVersionService::class.java)
    }
    // The type qualifier lets this data source be looked up on its own even when other
    // FetchDataSource bindings exist.
    factory(qualifier = TypeQualifier(GetMinimumVersionDataSource::class)) {
        // Koin resolves both constructor arguments by type from other definitions.
        GetMinimumVersionDataSource(get(), get())
    }.bind(DataSource.RemoteDataSource.FetchDataSource::class)

    factory {
        // This must use the same qualifier as the data source definition, or the lookup will not
        // match it.
        MinimumVersionRepositoryImpl(get(
            qualifier = TypeQualifier(GetMinimumVersionDataSource::class)))
    }.bind(MinimumVersionRepository::class)

    // Qualified by its own type; the extra bind lets it also be resolved as a
    // SingleRetrieveInteractor.
    factory(qualifier = TypeQualifier(GetMinimumVersionInteractor::class)) {
        GetMinimumVersionInteractor(get())
    }.bind(Interactor.SingleRetrieveInteractor::class)
}

/*
 * Wires the sign-in, sign-up and sign-out data layer into Koin: Retrofit services feed remote data
 * sources, each registered under a qualifier of its own class and injected by that qualifier into
 * the repository, which is exposed as SignInUpOutRepository. Every definition is a factory, so
 * each lookup builds fresh instances.
 */
package com.calrenex.sanalmikroskopi.signinupout.data

import com.calrenex.sanalmikroskopi.signinupout.domain.SignInUpOutRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.data.UpdateNotificationTokenRemoteDataSource
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

val signInUpOutDataModule = module {
    // The get() calls below resolve these services by type alone, so each service type should have
    // only one definition.
    factory { RetrofitTelepathClient.createApi(SignInUpOutService::class.java) }
    factory { RetrofitTelepathClient.createApiNonApi(SignOutService::class.java) }

    // Several sources bind to the same RequestDataSource type, and the TypeQualifier is what tells
    // them apart.
    factory<SignInRemoteDataSource>(qualifier = TypeQualifier(SignInRemoteDataSource::class)) { SignInRemoteDataSource(get(), get()) } bind DataSource.RemoteDataSource.RequestDataSource::class

    factory<SignUpRemoteDataSource>(qualifier = TypeQualifier(SignUpRemoteDataSource::class)) { SignUpRemoteDataSource(get(), get()) } bind DataSource.RemoteDataSource.RequestDataSource::class

    factory<RemoveMobileTokenRemoteDataSource>(qualifier = TypeQualifier(RemoveMobileTokenRemoteDataSource::class)) { RemoveMobileTokenRemoteDataSource(get(), get()) } bind DataSource.RemoteDataSource.RequestDataSource::class

    // Unlike the other sources, this one takes a single dependency and binds to FetchDataSource.
    factory<SignOutRemoteDataSource>(qualifier = TypeQualifier(SignOutRemoteDataSource::class)) { SignOutRemoteDataSource(get()) } bind DataSource.RemoteDataSource.FetchDataSource::class

    factory<GetRefCodeDataSource>(qualifier = TypeQualifier(GetRefCodeDataSource::class)) { GetRefCodeDataSource(get(), get()) } bind DataSource.RemoteDataSource.RequestDataSource::class

    // Data sources are resolved through their interface type, picked by the concrete class qualifier
    factory {
        // The arguments are positional, so their order must match the constructor, and a qualifier
        // with no matching definition makes resolution fail at runtime.
        SignInUpOutRepositoryImpl(
            get(),
            get(qualifier = TypeQualifier(SignInRemoteDataSource::class)),
            get(qualifier = TypeQualifier(SignUpRemoteDataSource::class)),
            get(qualifier = TypeQualifier(UpdateNotificationTokenRemoteDataSource::class)),
            get(qualifier = TypeQualifier(RemoveMobileTokenRemoteDataSource::class)),
            get(qualifier = TypeQualifier(SignOutRemoteDataSource::class)),
            get(qualifier = TypeQualifier(GetRefCodeDataSource::class))
        )
    } bind SignInUpOutRepository::class
}

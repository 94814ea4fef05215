/*
 * Holds lazily built, process-wide OkHttp clients and builds Retrofit instances and API proxies on
 * top of them. Three clients are cached: the general API client, which does not follow redirects;
 * one that follows redirects, used for image loading; and a download client to which each caller
 * adds its own progress interceptor. Each one stores cookies in a PersistentCookieJar backed by
 * SharedPrefsCookiePersistor on the app context. resetClients drops the cached clients and clears
 * cookies, so the next getter call builds fresh clients.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitTelepathClient {

    companion object {
        /**
         * Cached clients are dropped first, so later calls build new clients with new cookie jars
         * instead of reusing old in-memory cookie caches; the jar built here serves only to clear
         * stored and session cookies.
         */
        fun resetClients(context: Context) {
            currentClient = null
            downloadClient = null
            currentPicassoClient = null
            val cookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context))
            cookieJar.clear()
            cookieJar.clearSession()
        }
        private var currentClient: OkHttpClient? = null
        private var currentPicassoClient: OkHttpClient? = null
        private var downloadClient: OkHttpClient? = null
        fun getClientForPicasso(): OkHttp3Downloader {
            // This client follows redirects, unlike the API client; each call returns a new
            // downloader wrapper, but every wrapper shares this one client.
            if(currentPicassoClient==null) {
                currentPicassoClient=createClient(true)
            }
            return OkHttp3Downloader(currentPicassoClient)
        }
        private var sharedPicasso: Picasso? = null
        private var sharedPicassoClient: OkHttpClient? = null
        /**
         * One image loader for the app, on the client of getClientForPicasso. It is built again
         * once resetClients has dropped that client.
         */
        fun getPicasso(): Picasso {
            val downloader = getClientForPicasso()
            // This is an identity comparison. On the first call, or after resetClients,
            // getClientForPicasso has just built a new client that does not match, so a new
            // Picasso is built on it.
            if (sharedPicassoClient !== currentPicassoClient) {
                sharedPicasso = Picasso.Builder(AppDataHolder.telepathApp).downloader(downloader).build()
                sharedPicassoClient = currentPicassoClient
            }
            return sharedPicasso!!
        }
        /**
         * The default is false, so only the image client follows redirects. Timeouts are 10 s to
         * connect and write and 30 s to read.
         */
        private fun createClient(followRedirect:Boolean=false): OkHttpClient {
            return OkHttpClient.Builder()
                .cookieJar(
                    PersistentCookieJar(
                        SetCookieCache(),
                        SharedPrefsCookiePersistor(AppDataHolder.telepathApp)
                    )
                )
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .followRedirects(followRedirect)
                .build()
        }
        fun getRetrofitForDownload(progressResponseInterceptor: ProgressResponseInterceptor): Retrofit {
            // The base client is built once; each call adds its own interceptor on a copy that
            // shares its connection pool and dispatcher.
            if(downloadClient==null){
                downloadClient= OkHttpClient.Builder()
                    .cookieJar(PersistentCookieJar(SetCookieCache(),SharedPrefsCookiePersistor(AppDataHolder.telepathApp)))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()
            }
            // This Retrofit has no converter factories, so API methods used through it can only
            // return types Retrofit handles without one, such as ResponseBody.
            return Retrofit.Builder()
                .client(downloadClient!!.newBuilder().addInterceptor(progressResponseInterceptor).build())
                .baseUrl("${NetworkHelper.getRetrofitBaseUrl()}/")
                .build()
        }

        /**
         * A new Retrofit is built on every call, but all of them share currentClient. The default
         * base URL ends in a slash because Retrofit rejects base URLs that do not.
         */
        fun getRetrofit(baseUrl:String="${NetworkHelper.getRetrofitBaseUrl()}/",gsonConverter: Gson?=null): Retrofit {
            if(currentClient==null) {
                currentClient=createClient()
            }
            // Dates use the pattern yyyy-MM-dd'T'HH:mm:ss unless a Gson is passed in.
            val gson= gsonConverter ?: GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()
            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(currentClient)
                .baseUrl(baseUrl)
                .build()
        }

        fun createApi(): TelepathApiService {
            return getRetrofit().create(
                TelepathApiService::class.java
            )
        }
        fun <T> createApiNonApi(classType: Class<T>): T {
            // Uses the same shared client as createApi, but with Constants.NON_API_BASE_URL as the
            // base, passed as is without adding a slash.
            return getRetrofit(Constants.NON_API_BASE_URL).create(
                classType
            )
        }
        fun <T> createApi(classType: Class<T>): T {
            return getRetrofit().create(
                classType
            )
        }
    }

}

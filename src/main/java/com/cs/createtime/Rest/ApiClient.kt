/*
 * Builds the main API's single Retrofit instance on first access and returns that cached instance
 * on later reads. Its base URL comes from UserPreferences, and an OkHttp interceptor adds the
 * stored API key to each request.
 */
package com.cs.createtime.Rest

import com.cs.createtime.MyApplication
import com.cs.createtime.Utils.UserPreferences

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    private var retrofit: Retrofit? = null

    /**
     * The base URL is read only during the build, so a later change to the stored URL does not
     * reach the cached instance. Retrofit throws unless the URL ends in '/'.
     */
    val client1: Retrofit get() {
        if (retrofit == null) {

            val client = OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)


            client.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val builder = request.newBuilder()


                    val api_key=UserPreferences(MyApplication.context).apiKey()
                    // header() replaces any existing API_KEY. The key is read on each request, and
                    // !! throws NullPointerException if apiKey() yields null.
                    builder.header("API_KEY", api_key!!)


                    return chain.proceed(builder.build())
                }
            })


            retrofit = Retrofit.Builder()
                    .baseUrl(UserPreferences(MyApplication.context).baseUrl()!!)

                .addConverterFactory(GsonConverterFactory.create()).client(client.build())
                    .build()
        }
        return retrofit!!
    }
}

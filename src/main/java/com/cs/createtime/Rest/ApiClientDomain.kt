/*
 * Provides a lazily built Retrofit instance whose base URL is fixed at BASE_URL instead of being
 * read from preferences. Like ApiClient, it sends the stored API_KEY header on each request.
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

object ApiClientDomain {

    /**
     * Base URL from the createtime.domain setting, else the default; its trailing '/' lets relative paths resolve under baseapi/.
     */
    val BASE_URL: String = System.getProperty("createtime.domain", "https://attendance.example/baseapi/")

    private var retrofit: Retrofit? = null

    /**
     * The first access builds and caches the instance. Connect and read timeouts are three
     * minutes, while the write timeout keeps OkHttp's default.
     */
    val client: Retrofit get() {
        if (retrofit == null) {

            val client = OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)


            client.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val builder = request.newBuilder()


                    // The key comes from a new UserPreferences on each request instead of being
                    // captured when the client is built.
                    builder.header("API_KEY", UserPreferences(MyApplication.context).apiKey())


                    return chain.proceed(builder.build())
                }
            })


            retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).client(client.build())
                    .build()
        }
        return retrofit!!
    }
}

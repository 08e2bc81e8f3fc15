package com.melvoro.paragraph.Retrofit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The content server's client. The system property paragraph.server points it at another server,
 * such as the stub in stubs/.
 */
class RetrofitClass {
    fun getClient(): ApiInterface = Retrofit.Builder()
        .baseUrl(System.getProperty("paragraph.server", "https://www.shared-articles.example/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiInterface::class.java)
}

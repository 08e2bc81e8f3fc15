/*
 * Declares the single GET of the article list that Retrofit turns into a call.
 */
package com.melvoro.paragraph.Retrofit

import com.melvoro.paragraph.WelcomeElement
import retrofit2.Call
import retrofit2.http.GET

interface ApiInterface {
    @GET("api/paragraph")
    fun getPosts(): Call<ArrayList<WelcomeElement>>
}

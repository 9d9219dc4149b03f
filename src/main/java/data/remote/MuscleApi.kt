/*
 * Retrofit declarations for the muscle server; each method returns a Call that runs only when
 * executed or enqueued.
 */
package data.remote

import app.model.Marker
import app.model.Page
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MuscleApi {
    @GET("/category")
    fun getCategories(): Call<List<Marker>>

    @GET("/category/{category_uuid}/muscles")
    fun getMusclesByCategory(@Path("category_uuid") category_uuid: String): Call<List<Page>>

    @GET("/muscle/{uuid}")
    fun getMuscle(@Path("uuid") muscle_uuid: String): Call<Page>

    /**
     * The search term is sent as the term query parameter.
     */
    @GET("/muscle/search")
    fun searchMuscles(@Query("term") term: String): Call<List<Page>>
}

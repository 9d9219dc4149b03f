package data.remote

import app.model.Marker
import app.model.Page
import q8.b_2
import s8.f_2
import s8.s_2
import s8.t_2

/**
 * Categories come back as Marker; the muscle calls return Page, either singly by uuid or as lists.
 */
interface MuscleApi {
    @f_2("/category")
    fun getCategories(): b_2<List<Marker>>

    @f_2("/category/{category_uuid}/muscles")
    fun getMusclesByCategory(@s_2("category_uuid") category_uuid: String): b_2<List<Page>>

    @f_2("/muscle/{uuid}")
    fun getMuscle(@s_2("uuid") muscle_uuid: String): b_2<Page>

    @f_2("/muscle/search")
    fun searchMuscles(@t_2("term") term: String): b_2<List<Page>>
}

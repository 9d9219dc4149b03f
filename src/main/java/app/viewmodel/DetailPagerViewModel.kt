package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.Page
import app.player.OptionalField
import app.player.onErrorComplete
import app.resource.toObservable
import c7.a_2
import data.muscle.MuscleManager
import i6.g_2

class DetailPagerViewModel(
    val manager: MuscleManager
) : ViewModel() {

    val muscleUUID: a_2<String> = a_2.a0()

    val errorMessage: OptionalField<String> = OptionalField()

    /**
     * Zero is the first page; the subscription below sets it back to 0.
     */
    var activePageIndex = 0

    /**
     * Each UUID is loaded with manager.getPage; errorMessage gets only the toString() text of a
     * failure.
     */
    val details: g_2<Page> = muscleUUID.B {
        manager.getPage(it).toObservable()
            .r { errorMessage.value = it.toString() }
            .onErrorComplete()
    }

    // Start again at the first page whenever another muscle is selected
    private var subscription = muscleUUID
        .K(k6.a_2.a())
        .n()
        .S {
            activePageIndex = 0
        }
}

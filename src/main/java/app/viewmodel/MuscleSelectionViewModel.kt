/*
 * Holds state for muscle selection: a MuscleSubject of optional Page values, a ClickRelay whose
 * clicks are exposed as closeSignal, and the preference stream observed from FirstStartViewModel.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.Page
import app.player.BackStack
import app.player.ClickRelay
import app.player.Optional
import app.firststart.FirstStartViewModel
import app.subject.MuscleSubject

class MuscleSelectionViewModel(val backStack: BackStack, preferenceManager: FirstStartViewModel) : ViewModel() {

    val selectedMuscle = MuscleSubject.create<Optional<Page?>>()

    val muscleSelection = ClickRelay()

    val closeSignal = muscleSelection.observeClicks()

    private val preferenceChanges = preferenceManager.observePreference()

    val preference get() = preferenceChanges

}

/*
 * Turns a selected muscle UUID into its note, the note's text and the page title, each exposed as
 * an optional field. It also writes text edits back to Realm. The save step reads the current note
 * field, so an edit is stored only after a note has loaded.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.MuscleLink
import app.player.OptionalField
import app.player.toLiveData
import app.player.unwrapOptionals
import app.resource.toObservable
import data.muscle.MuscleManager
import data.note.NoteManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.realm.Realm
import java.util.concurrent.TimeUnit

class MuscleNoteViewModel(
    private val noteManager: NoteManager,
    private val muscleManager: MuscleManager
) : ViewModel() {

    val muscleUUID = OptionalField<String>()

    val note: OptionalField<MuscleLink> =
        muscleUUID.optionalSubject.unwrapOptionals()
            .flatMap { noteManager.getNote(it).toObservable() }
            .toLiveData()

    val noteTextLiveData: OptionalField<String> =
        note.optionalSubject.unwrapOptionals()
            .map(NoteTextSelector)
            .toLiveData()

    val muscleTitleLiveData: OptionalField<String> =
        muscleUUID.optionalSubject.unwrapOptionals()
            .flatMap { muscleManager.getPage(it).toObservable() }
            .map(TitleSelector)
            .toLiveData()

    // Saves the edited text once typing has paused, unless it is unchanged
    private val saveSubscription = noteTextLiveData.optionalSubject
        .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .subscribe { newText ->
            if (note.value?.text?.equals(newText.getOrNull()) != true) {
                // A missing note also reaches this point, because the null check yields null
                // rather than true. In that case the transaction finds nothing to write.
                Realm.getDefaultInstance()
                    .apply {
                        executeTransaction {
                            note.value?.apply {
                                // The loaded note is changed in place and then copied into Realm,
                                // which inserts or replaces the stored object.
                                this.text = newText.getOrNull()
                            }?.let {
                                this.copyToRealmOrUpdate(it)
                            }
                        }
                        // Closes the instance opened above once the synchronous transaction has
                        // finished.
                        close()
                    }
            }
        }
}

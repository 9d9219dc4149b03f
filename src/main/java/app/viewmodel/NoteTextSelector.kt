/*
 * Maps a note to its text, giving empty text when none is set.
 */
package app.viewmodel

import app.model.MuscleLink

object NoteTextSelector : Function1<MuscleLink, String> {
    override fun invoke(note: MuscleLink) =
        note.text.orEmpty()
}

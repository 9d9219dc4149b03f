/*
 * Creates an empty BehaviorSubject; subscribers get its latest value once one exists.
 */
package app.subject

import io.reactivex.rxjava3.subjects.BehaviorSubject

object MuscleSubject {
    fun <T : Any> create(): BehaviorSubject<T> = BehaviorSubject.create()
}

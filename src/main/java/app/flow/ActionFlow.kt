/*
 * An action flow is an RxJava Subject, able to receive and emit.
 */
package app.flow

import io.reactivex.rxjava3.subjects.Subject

typealias ActionFlow<T> = Subject<T>

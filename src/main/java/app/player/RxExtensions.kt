package app.player

import io.reactivex.rxjava3.core.Observable

fun <T> Observable<Optional<T>>.unwrapOptionals(): Observable<T> {
    return flatMap {
        Observable.fromIterable(
            mutableListOf<T>()
                .apply {
                    // Each Optional becomes a list of zero or one element, empty for null.
                    val t = it.getOrNull()
                    if (t != null) add(t)
                }
        )
    }
}

fun <G : List<T>, T, U> Observable<G>.mapList(block: (T) -> U): Observable<List<U>> =
    map { it.map(block) }

/**
 * Null results of block are boxed and then list nothing in unwrapOptionals.
 */
// RxJava 3 has a member mapOptional taking java.util.Optional, which would shadow this under that name.
fun <T, U> Observable<T>.mapNotNull(block: (T) -> U?): Observable<U> =
    map { @Suppress("UNCHECKED_CAST") (block(it).box() as Optional<U>) }
        .unwrapOptionals()

fun <T> Observable<T>.onErrorEmpty(): Observable<T> = onErrorResumeWith(Observable.empty())

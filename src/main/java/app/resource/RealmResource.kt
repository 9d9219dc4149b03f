/*
 * Builds and transforms Resource values, which pair a scheduler with a lazy Result supplier.
 * queryRealm runs a Realm query on the main thread; the other helpers wrap fixed results, read or
 * map them while keeping the scheduler, and turn one into an Observable that evaluates it on
 * subscription.
 */
package app.resource

import io.realm.Realm

// Runs on the main thread; onEmptyResult may create the missing data before liveClosure is retried
inline fun <reified T> queryRealm(
    crossinline liveClosure: Realm.() -> T?,
    crossinline onFound: Realm.(T) -> Unit = {},
    noinline onEmptyResult: (Realm.() -> Unit)? = null,
): Resource<T> {
    return Resource(scheduler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()) {
        Realm.getDefaultInstance().let { realm ->
            val result = liveClosure(realm)
            // onEmptyResult runs at most once per invocation, then liveClosure is retried.
            val mappedResult = result ?: onEmptyResult?.let { create ->
                realm.create()
                // If this second query is still null, the code falls through to the failure below;
                // there is no further retry.
                realm.liveClosure()
            }
            // onFound sees only non-null results, just before they are wrapped as success.
            mappedResult?.also { onFound(realm, it) }?.let { Result.success(it) }
                ?: Result.failure(Throwable("Realm Resource error"))
        }
    }
}

fun <T> success(item: T): Resource<T> =
    Resource { Result.success(item) }

fun <T> failure(error: Throwable): Resource<T> =
    Resource { Result.failure(error) }

fun <T> Resource<T>.valueOrNull(): T? =
    value().getOrNull()

fun <S, T> Resource<S>.mapResource(transform: (S) -> T): Resource<T> =
    Resource(scheduler = scheduler) {
        // A failure passes through map unchanged and transform is skipped.
        return@Resource value().map { transform(it) }
    }

fun <T> Resource<T>.toObservable() =
    io.reactivex.rxjava3.core.Observable.just(Unit)
        .map { value() }
        .flatMap { result ->
            if (result.isSuccess) io.reactivex.rxjava3.core.Observable.just(result.getOrNull()!!)
            else io.reactivex.rxjava3.core.Observable.error<T>(result.exceptionOrNull()!!)
        }
        .subscribeOn(scheduler)
        .observeOn(scheduler)

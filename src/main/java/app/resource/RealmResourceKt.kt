package app.resource

import io.realm.Realm

// Runs on the main thread; onNotFound may create the missing data before find is retried
inline fun <reified T> queryRealm(
    crossinline find: Realm.() -> T?,
    crossinline onFound: Realm.(T) -> Unit = {},
    noinline onNotFound: (Realm.() -> Unit)? = null,
): Resource<T> {
    return Resource(scheduler = k6.a_2.a()) {
        Realm.getDefaultInstance().let { realm ->
            val result = find(realm)
            // onNotFound runs at most once per invocation, then find is retried.
            val mappedResult = result ?: onNotFound?.let { create ->
                realm.create()
                realm.find()
            }
            // onFound sees only a non-null result; a null after the retry becomes a failure.
            mappedResult?.also { onFound(realm, it) }?.let { Result.success(it) }
                ?: Result.failure(Throwable("Realm Resource error"))
        }
    }
}

/**
 * Uses the default scheduler.
 */
fun <T> success(item: T): Resource<T> =
    Resource { Result.success(item) }

fun <T> failure(error: Throwable): Resource<T> =
    Resource { Result.failure(error) }

fun <T> Resource<T>.valueOrNull(): T? =
    value().getOrNull()

fun <S, T> Resource<S>.mapResource(transform: (S) -> T): Resource<T> =
    Resource(scheduler = scheduler) {
        // Keeps the source scheduler; a failure skips transform.
        return@Resource value().map { transform(it) }
    }

fun <T> Resource<T>.toObservable() =
    i6.g_2.I(Unit)
        .J { value() }
        .B { result ->
            if (result.isSuccess) i6.g_2.I(result.getOrNull()!!)
            else i6.g_2.x<T>(result.exceptionOrNull()!!)
        }
        .V(scheduler)
        .K(scheduler)

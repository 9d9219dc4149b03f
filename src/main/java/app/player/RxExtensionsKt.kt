package app.player

import a7.a_2
import i6.g_2

fun <T> g_2<Optional<T>>.unwrapOptionals(): g_2<T> {
    return B {
        a_2.a(
            mutableListOf<T>()
                .apply {
                    // Each Optional becomes a list of zero or one element, empty for null.
                    val t = it.getOrNull()
                    if (t != null) add(t)
                }
        )
    }
}

fun <G : List<T>, T, U> g_2<G>.mapList(block: (T) -> U): g_2<List<U>> =
    J { it.map(block) }

/**
 * Null results of block are boxed and then list nothing in unwrapOptionals.
 */
fun <T, U> g_2<T>.mapOptional(block: (T) -> U): g_2<U> =
    J { block(it).box() }
        .unwrapOptionals()

fun <T> g_2<T>.onErrorEmpty(): g_2<T> = M(g_2.w())

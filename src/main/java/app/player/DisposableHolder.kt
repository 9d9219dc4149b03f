package app.player

import l6.c_2

interface DisposableHolder {
    val disposables: kotlin.collections.MutableList<c_2>

    object DisposableHelpers {
        // Calls d() on every entry without removing any, so a second call reaches the same entries
        // again.
        fun disposeAll(dispose: DisposableHolder) = dispose.disposables.forEach { it.d() }
        fun addDisposable(disposable: DisposableHolder, dipsose: c_2) {
            disposable.disposables.add(dipsose)
        }
    }
}

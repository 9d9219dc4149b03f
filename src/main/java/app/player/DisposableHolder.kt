package app.player

import io.reactivex.rxjava3.disposables.Disposable

interface DisposableHolder {
    val disposables: kotlin.collections.MutableList<Disposable>

    // Calls dispose() on every entry without removing any, so a second call reaches the same
    // entries again.
    fun disposeAll() = disposables.forEach { it.dispose() }

    fun clearDisposables() {
        disposeAll()
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun Disposable.manage() = addDisposable(this)

    fun Disposable.disposedBy() = addDisposable(this)
}

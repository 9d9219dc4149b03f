package app.firststart

import io.reactivex.rxjava3.core.Observable

interface FirstStartViewModel {
    /**
     * The first start flag, then each change of it.
     */
    fun observePreference(): Observable<Boolean>
}

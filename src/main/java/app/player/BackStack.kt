/*
 * Last-in-first-out back handlers: pop runs and removes the newest, returning false only when
 * nothing is stacked.
 */
package app.player

class BackStack {
    private val actions = kotlin.collections.arrayListOf<BackAction>()

    fun pop(): Boolean = when {
        actions.isEmpty() -> false
        else -> {
            val lastItem = actions.removeAt(actions.lastIndex)
            lastItem.action()
            true
        }
    }

    /**
     * single with a non-null key replaces earlier entries sharing that key.
     */
    fun push(key: Any?, single: Boolean, action: () -> Unit) {
        if (single && key != null) {
            removeByKey(key)
        }

        actions.add(BackAction(key, action))
    }

    fun removeByKey(key: Any?) {
        actions.removeAll { action -> action.key == key }
    }
}

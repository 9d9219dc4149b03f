/*
 * Reports increments as a fraction of total; a zero total gives NaN or Infinity.
 */
package app.player

class ProgressCounter(private val total: Int) {
    private var count = 0

    fun getProgress() = count / total.toFloat()

    fun increment() {
        count += 1
    }
}

package app.text

object LabelFormatter {
    /**
     * Keeps the first three letters of a longer title, followed by a dot.
     */
    fun abbreviate(title: String) = if (title.length <= 4) title else title.take(3) + "."
}

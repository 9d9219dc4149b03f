/*
 * A source whose one method returns the imprint as HTML text.
 */
package app.legal

interface HtmlSource {
    fun loadImprint(): String
}

/*
 * Maps a page to its title for the muscle title stream.
 */
package app.viewmodel

import app.model.Page

object TitleSelector : Function1<Page, String> {
        override fun invoke(page: Page) = page.title
}

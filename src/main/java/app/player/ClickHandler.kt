/*
 * ClickHandler is only another name for the ClickRelay type.
 */
package app.player

typealias ClickHandler = ClickRelay

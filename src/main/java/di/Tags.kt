/*
 * Tag names that tell the application and activity Context bindings apart.
 */
package di

import org.kodein.di.DI

val DI.Companion.appContextTag get() = "appContext"

val DI.Companion.activityTag get() = "activityContext"

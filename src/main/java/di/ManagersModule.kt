/*
 * Exposes the module that getModule builds as the managers module for DI.
 */
package di

import app.di.modules.getModule

val managersModule = getModule()

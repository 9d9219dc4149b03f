/*
 * Fetches categories from the server, falling back to the last list loaded.
 */
package data.muscle

import app.model.Marker
import data.remote.MuscleApi

class MuscleCategoriesFallback(api: MuscleApi) : ApiFallback<Unit, List<Marker>>({ api.getCategories() })

/*
 * Loads the muscle pages of a marker's category from the API, keyed by the marker's uuid.
 */
package data.muscle

import app.model.Marker
import app.model.Page
import data.remote.MuscleApi

class PagesFallback(api: MuscleApi) :
    ApiFallback<Marker, List<Page>>({ api.getMusclesByCategory(it.readUuid() ?: "") }, { it.readUuid() })

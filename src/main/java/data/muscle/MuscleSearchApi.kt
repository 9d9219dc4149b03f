/*
 * Searches muscles on the server, falling back to that term's last results.
 */
package data.muscle

import app.model.Page
import data.remote.MuscleApi

class MuscleSearchApi(api: MuscleApi) : ApiFallback<String, List<Page>>({ api.searchMuscles(it) })

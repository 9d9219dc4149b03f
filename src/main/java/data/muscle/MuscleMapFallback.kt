/*
 * Fetches one muscle page by uuid, falling back to its last loaded copy.
 */
package data.muscle

import app.model.Page
import data.remote.MuscleApi

class MuscleMapFallback(api: MuscleApi) : ApiFallback<String, Page>({ api.getMuscle(it) })

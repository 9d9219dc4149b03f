/*
 * Gives a muscle's stored link, by muscle uuid, as a resource.
 */
package app.links

import app.model.MuscleLink
import app.resource.Resource

interface LinkSource {
    fun getLink(muscleUUID: String): Resource<MuscleLink>
}

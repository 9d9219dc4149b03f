/*
 * Answers each link request by passing the uuid to the lookup.
 */
package app.links

import app.model.MuscleLink
import app.resource.ResourceLookup

class LinkStore(private val links: ResourceLookup<String, MuscleLink>) : LinkSource {
    override fun getLink(muscleUUID: String) = links[muscleUUID]
}

/*
 * Abstract base for lookups that map a search term to pages.
 */
package data.muscle

import app.model.Page
import app.resource.ResourceLookup

abstract class MuscleSearchLookup : ResourceLookup<String, List<Page>>

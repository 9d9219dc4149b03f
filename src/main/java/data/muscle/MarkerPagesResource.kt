package data.muscle

import app.model.Marker
import app.model.Page
import app.resource.ResourceLookup

/**
 * Holds no pages of its own, so every lookup goes on to the next source.
 */
class MarkerPagesResource : ResourceLookup<Marker, List<Page>>

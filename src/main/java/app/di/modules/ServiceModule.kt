/*
 * Registers Kodein singleton bindings for the muscle data lookups, the link and media caches, the
 * imprint HTML source and the first-start view model. Most lookups are built by joining several
 * ResourceLookup implementations with the infix withFallback. MuscleManager then receives the four
 * finished chains, each found by its generic type. Kodein creates each singleton on first
 * retrieval and returns that same object afterwards, so MuscleRepository and the uuid chain share
 * one MuscleStore.
 */
package app.di.modules

import android.content.Context
import app.crawler.CachedImage
import app.crawler.CachedVideo
import app.firststart.FirstStartViewModel
import app.firststart.FirstStartViewModelImpl
import app.legal.HtmlSource
import app.legal.ImprintPage
import app.links.LinkCache
import app.links.LinkSource
import app.links.LinkStore
import app.media.MediaCache
import app.media.MediaManager
import app.media.MediaStorage
import app.media.MediaStore
import app.model.Marker
import app.model.MuscleLink
import app.model.Page
import app.resource.ResourceLookup
import app.resource.withFallback
import data.muscle.MuscleCategoriesFallback
import data.muscle.MuscleCategoriesResource
import data.muscle.MuscleLookups
import data.muscle.MuscleManager
import data.muscle.MuscleMapFallback
import data.muscle.MuscleByUuidResource
import data.muscle.MusclesByCategoryResource
import data.muscle.MarkerPagesResource
import data.muscle.MuscleRepository
import data.muscle.MuscleSearchApi
import data.muscle.MuscleSearchResource
import data.muscle.MuscleStore
import data.muscle.PagesFallback
import data.remote.MuscleApi
import di.activityTag
import di.appContextTag
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Bindings are keyed by their full generic type, so the ResourceLookup bindings differ only in
 * their type arguments, and Kodein rejects a second binding for the same key unless overriding is
 * allowed.
 */
private val module = DI.Module(name = "Manager") {
    bind<MuscleStore>() with singleton { MuscleStore() }
    bind<MuscleRepository>() with singleton {
        // This retrieves the MuscleStore singleton, which is the same object used as the first
        // term of the uuid lookup chain.
        MuscleRepository(instance<MuscleStore>())
    }
    bind<ResourceLookup<Unit, List<Marker>>>() with singleton {
        MuscleCategoriesResource(instance<MuscleApi>()) withFallback
                MuscleCategoriesFallback(instance<MuscleApi>())
    }
    bind<ResourceLookup<Marker, List<Page>>>() with singleton {
        // Infix calls group from the left, so this is ((MarkerPagesResource withFallback
        // repository) withFallback byCategory) withFallback PagesFallback.
        MarkerPagesResource() withFallback
                instance<MuscleRepository>() withFallback
                MusclesByCategoryResource(instance<MuscleApi>()) withFallback
                PagesFallback(instance<MuscleApi>())
    }
    bind<ResourceLookup<String, Page>>() with singleton {
        instance<MuscleStore>() withFallback
                MuscleByUuidResource(instance<MuscleApi>()) withFallback
                MuscleMapFallback(instance<MuscleApi>())
    }
    bind<ResourceLookup<String, List<Page>>>() with singleton {
        MuscleSearchResource() withFallback
                MuscleSearchApi(instance<MuscleApi>())
    }

    bind<MuscleManager>() with singleton {
        // MuscleLookups is exposed only as MuscleManager, and each argument picks its chain by
        // matching type arguments.
        MuscleLookups(
            uuidLookup = instance<ResourceLookup<String, Page>>(),
            markerLookup = instance<ResourceLookup<Marker, List<Page>>>(),
            categoryLookup = instance<ResourceLookup<Unit, List<Marker>>>(),
            searchLookup = instance<ResourceLookup<String, List<Page>>>()
        )
    }

    bind<ResourceLookup<String, MuscleLink>>() with singleton { LinkCache() }
    bind<LinkSource>() with singleton { LinkStore(instance<ResourceLookup<String, MuscleLink>>()) }

    bind<ResourceLookup<String, CachedImage>>() with singleton { MediaStore() }
    bind<ResourceLookup<String, CachedVideo>>() with singleton { MediaStorage() }
    bind<MediaManager>() with singleton {
        MediaCache(
            image = instance<ResourceLookup<String, CachedImage>>(),
            video = instance<ResourceLookup<String, CachedVideo>>(),
        )
    }

    // The requested type is inferred from ImprintPage's constructor parameter, and the tag selects
    // the application context binding.
    bind<HtmlSource>() with singleton { ImprintPage(instance(tag = DI.appContextTag)) }

    bind<FirstStartViewModel>() with singleton {
        // Because this binding is a singleton, the view model built with the first resolved
        // activity context is reused for later requests.
        val context = instance<Context>(tag = DI.activityTag)
        FirstStartViewModelImpl(context)
    }

}

fun getModule(): DI.Module = module

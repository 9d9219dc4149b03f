/*
 * Builds the network singletons around one server url: the Retrofit MuscleApi, and one
 * MediaUrlBuilder that serves as both image and video url provider.
 */
package di

import android.content.Context
import com.belvato.muc.R
import data.remote.ImageUrlProvider
import data.remote.MediaUrlBuilder
import data.remote.MuscleApi
import data.remote.VideoUrlProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server url comes from R.string.server_url unless the system property "muc.server.url" is set.
 */
val servicesModule = DI.Module("Services") {
    bind<String>(tag = "serverUrl") with singleton {
        // This is resolved lazily on first use, so the property must be set before the DI first
        // needs the url; later changes don't reach this singleton.
        System.getProperty("muc.server.url") ?: instance<Context>(tag = DI.appContextTag).getString(R.string.server_url)
    }
    bind<MuscleApi>() with singleton {
        // Retrofit rejects a base url whose path doesn't end with a slash, so both url sources
        // must end with one.
        Retrofit.Builder()
            .baseUrl(instance<String>(tag = "serverUrl"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MuscleApi::class.java)
    }
    bind<MediaUrlBuilder>() with singleton { MediaUrlBuilder(instance(tag = "serverUrl")) }
    bind<ImageUrlProvider>() with singleton { instance<MediaUrlBuilder>() }
    bind<VideoUrlProvider>() with singleton { instance<MediaUrlBuilder>() }
}

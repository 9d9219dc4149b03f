package app.crawler

import android.content.Context
import android.util.Log
import com.belvato.muc.R
import i6.g_2
import i6.h_2
import io.realm.Realm
import io.realm.RealmList
import model.Detail
import app.model.DetailImage
import app.model.Marker
import app.model.Page
import app.model.VideoClip
import app.player.ProgressCounter
import player.toHundredths
import data.remote.ImageUrlProvider
import data.remote.MuscleApi
import data.remote.VideoUrlProvider
import util.FileUtils
import v7.e0_2
import v7.g0_2
import v7.j0_2
import java.io.File

/**
 * Fetches categories and their muscles, caches each muscle's images and videos, and then replaces
 * the stored data with the new crawl.
 */
class RealmCrawler(
    private val context: Context,
    private val api: MuscleApi,
    private val imageUrlBuilder: ImageUrlProvider,
    private val videoUrlBuilder: VideoUrlProvider
) : Crawler {
    // region vars
    private var cancellation: CrawlCancellation? = null
    // endregion

    companion object {
        private const val TAG = "RealmCrawler"
    }

    override fun createCrawlObservable(): g_2<Crawler.Progress> {
        return g_2
                .j<Crawler.Progress>(this::crawlOnEmitter)
                .V(b7.a_2.a())
                .K(k6.a_2.a())
    }

    private fun cacheImage(client: e0_2, image: DetailImage) {
        val uuid = image.readUuid()
        // An image without a uuid cannot be keyed in the cache, so it is skipped instead of
        // failing the crawl.
        if (uuid == null) {
            Log.w(TAG, "Failed caching image. No uuid provided")
            return
        }
        val imageUrl = imageUrlBuilder.buildFullImageUrl(image)
        val imageRequest = g0_2.a_2().n(imageUrl).a()
        val imageResponse = client.b(imageRequest).e()
        val imageBody = imageResponse.a()
        if (!imageResponse.B() || imageBody == null)
            // A failed or empty response throws, which aborts the whole crawl.
            throw Exception("Failed fetching image ${image.readUuid()}")
        val imageBytes = imageBody.d()
        val cachedImage = CachedImage(uuid, imageBytes)
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            realm.copyToRealmOrUpdate(cachedImage)
        }
        realm.close()
    }

    private fun cacheImages(muscles: List<Page>) {
        val client = e0_2()
        muscles.asSequence()
                .map(Page::readDetails)
                .flatMap(RealmList<Detail>::asSequence)
                .flatMap(Detail::readImages)
                .forEach { cacheImage(client, it) }
    }

    private fun cacheVideo(client: e0_2, video: VideoClip) {
        val uuid = video.readUuid()
        // A video without a uuid has neither a URL nor a cache key, so it is skipped.
        if (uuid == null) {
            Log.w(TAG, "Failed caching video. No uuid provided")
            return
        }
        val videoUrl = videoUrlBuilder.buildVideoUrl(uuid)
        val videoRequest = g0_2.a_2().n(videoUrl).a()
        val videoResponse = client.b(videoRequest).e()
        val videoBody = videoResponse.a()
        if (!videoResponse.B() || videoBody == null) {
            throw Exception("Failed fetching video ${video.readUuid()}")
        }
        val videoPath = saveVideoFile(uuid, videoBody)
        val cachedVideo = CachedVideo(uuid, videoPath)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.copyToRealmOrUpdate(cachedVideo)
            }
        }
    }

    private fun cacheVideos(muscles: List<Page>) {
        val client = e0_2()
        muscles.asSequence()
                .flatMap { it.readDetails().asSequence() }
                .flatMap { it.readVideos().asSequence() }
                .forEach { cacheVideo(client, it) }
    }

    /**
     * Any Throwable from fetching, caching or saving is passed to the emitter as an error. Results
     * are saved only at the end of crawl, so a failed crawl stores no categories or muscles.
     * Images and videos cached before the failure stay stored.
     */
    private fun crawlOnEmitter(emitter: h_2<Crawler.Progress>) {
        try {
            crawl(emitter)
        } catch (ex: Throwable) {
            emitter.onError(ex)
            Log.e(TAG, "Failed crawling", ex)
        }
    }

    private fun crawl(emitter: h_2<Crawler.Progress>) {
        // Each crawl checks its own token. Starting a new crawl cancels the previous one, and the
        // old crawl stops at its next check without touching the new token.
        val currentCrawl = CrawlCancellation()
        cancellation?.cancel()
        cancellation = currentCrawl
        // load categories
        emitter.b(Crawler.Progress(0, context.getString(R.string.fetching_categories), this))
        val categories = fetchCategories()
        // load muscles including their details including images
        val musclesMap = LinkedHashMap<Marker, List<Page>>()
        val categorySteps = ProgressCounter(categories.size)
        for (category in categories) {
            // A cancelled crawl returns without saving results and without completing the emitter.
            if (isCancelled(currentCrawl)) return
            emitter.b(Crawler.Progress(
                    progress = categorySteps.progress.toHundredths,
                    message = formatResource(R.string.fetching_muscles_of_category_prefix, category.readTitle()),
                    from = this))
            val categoryMuscles = fetchMuscles(category)
            musclesMap[category] = categoryMuscles
            // fetch assets
            if (isCancelled(currentCrawl)) return
            emitter.b(Crawler.Progress(
                    progress = categorySteps.progress.toHundredths,
                    message = formatResource(R.string.fetching_images_of_category_prefix, category.readTitle()),
                    from = this))
            cacheImages(categoryMuscles)
            if (isCancelled(currentCrawl)) return
            emitter.b(Crawler.Progress(
                    progress = categorySteps.progress.toHundredths,
                    message = formatResource(R.string.fetching_vidoes_of_category_prefix, category.readTitle()),
                    from = this))
            cacheVideos(categoryMuscles)
            // Incremented only after the videos are cached, so all three messages for one category
            // report the same progress.
            categorySteps.increment()
        }
        saveCrawlResults(categories, musclesMap)
        emitter.b(Crawler.Progress(100, context.getString(R.string.finished), this))
        emitter.a()
    }

    private fun isCancelled(cancellation: CrawlCancellation) = cancellation.isCancelled()

    override fun cancel() {
        cancellation?.cancel()
    }

    private fun formatResource(id: Int, arg: Any?)
    = String.format(context.getString(id), arg)

    private fun fetchCategories(): List<Marker> {
        val response = api.categories.e()
        val categories = response.a()
        if (!response.d() || categories == null)
            throw Exception("Failed loading categories")
        return categories
    }

    private fun fetchMuscles(category: Marker): List<Page> {
        // Without a uuid there is nothing to request, so this returns an empty list instead of
        // failing.
        val uuid = category.readUuid() ?: return emptyList()
        val response = api.getMusclesByCategory(uuid).e()
        val muscles = response.a()
        if (!response.d() || muscles == null)
            throw Exception("Failed loading muscles for ${category.readTitle()}")
        return muscles
    }

    private fun saveCrawlResults(
            categories: List<Marker>,
            muscles: Map<Marker, List<Page>>
    ) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            it.copyToRealmOrUpdate(categories)
            for (list in muscles.values) it.copyToRealmOrUpdate(list)
        }
        // everything whose uuid is not part of this crawl is outdated
        val categoryUuids = categories.asSequence().map(Marker::readUuid).filterNotNull().toList().toTypedArray()
        // If this crawl produced no uuids, every stored row of this type counts as outdated.
        val oldCategories = (if (categoryUuids.isNotEmpty())
            realm.where(Marker::class.java).not().`in`("uuid", categoryUuids)
        else
            realm.where(Marker::class.java))
                .findAll()
        val muscleUuids = muscles.values.asSequence().flatMap(List<Page>::asSequence).map(Page::readUuid).filterNotNull().toList().toTypedArray()
        val oldMuscles = (if (muscleUuids.isNotEmpty())
            realm.where(Page::class.java).not().`in`("uuid", muscleUuids)
        else
            realm.where(Page::class.java))
                .findAll()
        val imageUuids = muscles.values.asSequence()
                .flatMap(List<Page>::asSequence)
                .flatMap(Page::readDetails)
                .flatMap(Detail::readImages)
                .map(DetailImage::readUuid)
                .filterNotNull().toList()
                .toTypedArray()
        val oldImages = (if (imageUuids.isNotEmpty())
            realm.where(CachedImage::class.java).not().`in`("uuid", imageUuids)
        else
            realm.where(CachedImage::class.java))
                .findAll()
        val videoUuids = muscles.values.asSequence()
                .flatMap(List<Page>::asSequence)
                .flatMap(Page::readDetails)
                .flatMap(Detail::readVideos)
                .map(VideoClip::readUuid)
                .filterNotNull().toList()
                .toTypedArray()
        val oldVideos = (if (videoUuids.isNotEmpty())
            realm.where(CachedVideo::class.java).not().`in`("uuid", videoUuids)
        else
            realm.where(CachedVideo::class.java))
                .findAll()

        // Deletion happens in a separate transaction after all four stale sets have been queried.
        realm.executeTransaction {
            oldCategories.forEach(Marker::deleteFromRealm)
            oldMuscles.forEach(Page::deleteFromRealm)
            oldImages.forEach(CachedImage::deleteFromRealm)
            oldVideos.forEach(CachedVideo::deleteFromRealm)
        }
        realm.close()
    }

    /**
     * Returns the bare file name, not a full path, so the stored value is relative to filesDir.
     * The name comes from the uuid, so crawling again overwrites the same file.
     */
    private fun saveVideoFile(uuid: String, response: j0_2): String {
        val name = "$uuid.mp4"
        val path = File(context.filesDir, name)
        FileUtils.write(path, response.a())
        return name
    }
}

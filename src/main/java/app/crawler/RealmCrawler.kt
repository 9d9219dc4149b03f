/*
 * Downloads the catalogue of categories and their muscle pages, stores each exercise's images in
 * Realm as bytes, saves its videos as files and records them in Realm, then replaces the stored
 * catalogue with what was fetched. createCrawlObservable runs crawl on an io thread and delivers
 * Progress events on the main thread. Inside crawl, each category is handled in turn: fetch its
 * pages, cache its images, cache its videos. Only when every category succeeds does
 * saveCrawlResults write everything in one transaction and delete records this crawl no longer
 * references. The shared cancellation field lets a new crawl, or cancel(), stop the previous one
 * between steps.
 */
package app.crawler

import android.content.Context
import android.util.Log
import com.belvato.muc.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmList
import app.model.Exercise
import app.model.DetailImage
import app.model.Marker
import app.model.Page
import app.model.VideoClip
import app.player.ProgressCounter
import app.player.toHundredths
import data.remote.ImageUrlProvider
import data.remote.MuscleApi
import data.remote.VideoUrlProvider
import util.FileUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.File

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

    /**
     * Every subscription starts a fresh crawl. Anything crawl throws reaches subscribers through
     * onError.
     */
    override fun createCrawlObservable(): Observable<Crawler.Progress> {
        return Observable
                .create<Crawler.Progress>(this::crawlOnEmitter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Images without a uuid are skipped with a warning rather than failing the crawl. The whole
     * body is read into memory and stored as a CachedImage through copyToRealmOrUpdate, so a
     * record with the same primary key is overwritten rather than duplicated.
     */
    private fun cacheImage(client: OkHttpClient, image: DetailImage) {
        val uuid = image.readUuid()
        if (uuid == null) {
            Log.w(TAG, "Failed caching image. No uuid provided")
            return
        }
        val imageUrl = imageUrlBuilder.buildFullImageUrl(image)
        val imageRequest = Request.Builder().url(imageUrl).build()
        val imageResponse = client.newCall(imageRequest).execute()
        val imageBody = imageResponse.body
        if (!imageResponse.isSuccessful || imageBody == null) {
            // A failed or empty response is closed and throws, which aborts the whole crawl.
            imageResponse.close()
            throw Exception("Failed fetching image ${image.readUuid()}")
        }
        val imageBytes = imageBody.bytes()
        val cachedImage = CachedImage(uuid, imageBytes)
        // Each image opens and closes its own Realm instance, because this runs on the crawl's
        // worker thread.
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            realm.copyToRealmOrUpdate(cachedImage)
        }
        realm.close()
    }

    /**
     * One OkHttpClient is shared by all images of these pages. The sequence flattens pages into
     * exercises and then images, and downloads them one after another. A failing image stops the
     * remaining ones.
     */
    private fun cacheImages(muscles: List<Page>) {
        val client = OkHttpClient()
        muscles.asSequence()
                .map(Page::readDetails)
                .flatMap(RealmList<Exercise>::asSequence)
                .flatMap(Exercise::readImages)
                .forEach { cacheImage(client, it) }
    }

    /**
     * Works like cacheImage, except the body is streamed to a file and Realm stores only the name
     * returned by saveVideoFile.
     */
    private fun cacheVideo(client: OkHttpClient, video: VideoClip) {
        val uuid = video.readUuid()
        if (uuid == null) {
            Log.w(TAG, "Failed caching video. No uuid provided")
            return
        }
        val videoUrl = videoUrlBuilder.buildVideoUrl(uuid)
        val videoRequest = Request.Builder().url(videoUrl).build()
        val videoResponse = client.newCall(videoRequest).execute()
        val videoBody = videoResponse.body
        if (!videoResponse.isSuccessful || videoBody == null) {
            videoResponse.close()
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
        val client = OkHttpClient()
        muscles.asSequence()
                .flatMap { it.readDetails().asSequence() }
                .flatMap { it.readVideos().asSequence() }
                .forEach { cacheVideo(client, it) }
    }

    /**
     * Any Throwable from fetching, caching or saving becomes onError. Images and videos cached
     * before the failure stay in Realm, but saveCrawlResults never runs, so nothing is pruned.
     */
    private fun crawlOnEmitter(emitter: ObservableEmitter<Crawler.Progress>) {
        try {
            crawl(emitter)
        } catch (ex: Throwable) {
            emitter.onError(ex)
            Log.e(TAG, "Failed crawling", ex)
        }
    }

    private fun crawl(emitter: ObservableEmitter<Crawler.Progress>) {
        // The previous crawl's token is cancelled before it is replaced. A second subscription
        // therefore stops the first one at its next isCancelled check.
        val currentCrawl = CrawlCancellation()
        cancellation?.cancel()
        cancellation = currentCrawl
        // load categories
        emitter.onNext(Crawler.Progress(0, context.getString(R.string.fetching_categories), this))
        val categories = fetchCategories()
        // load muscles including their details including images
        val musclesMap = LinkedHashMap<Marker, List<Page>>()
        // The counter advances only after a category's videos are cached. The three messages for
        // one category are all emitted before it moves.
        val categorySteps = ProgressCounter(categories.size)
        for (category in categories) {
            // Cancellation is checked only between steps, so a download in progress finishes
            // first. A cancelled crawl returns without saving and without emitting onComplete or
            // onError.
            if (isCancelled(currentCrawl)) return
            emitter.onNext(Crawler.Progress(
                    progress = categorySteps.getProgress().toHundredths(),
                    message = formatResource(R.string.fetching_muscles_of_category_prefix, category.readTitle()),
                    from = this))
            val categoryMuscles = fetchMuscles(category)
            // LinkedHashMap keeps the categories in fetch order.
            musclesMap[category] = categoryMuscles
            // fetch assets
            if (isCancelled(currentCrawl)) return
            emitter.onNext(Crawler.Progress(
                    progress = categorySteps.getProgress().toHundredths(),
                    message = formatResource(R.string.fetching_images_of_category_prefix, category.readTitle()),
                    from = this))
            cacheImages(categoryMuscles)
            if (isCancelled(currentCrawl)) return
            emitter.onNext(Crawler.Progress(
                    progress = categorySteps.getProgress().toHundredths(),
                    message = formatResource(R.string.fetching_vidoes_of_category_prefix, category.readTitle()),
                    from = this))
            cacheVideos(categoryMuscles)
            categorySteps.increment()
        }
        // Reached only if every category was fetched and cached without an exception.
        saveCrawlResults(categories, musclesMap)
        emitter.onNext(Crawler.Progress(100, context.getString(R.string.finished), this))
        emitter.onComplete()
    }

    private fun isCancelled(cancellation: CrawlCancellation) = cancellation.isCancelled()

    /**
     * Only flags the latest crawl's token. It does nothing if no crawl has started.
     */
    override fun cancel() {
        cancellation?.cancel()
    }

    /**
     * The resource string serves as the format pattern for one argument. A null title is formatted
     * as the text "null".
     */
    private fun formatResource(id: Int, arg: Any?)
    = String.format(context.getString(id), arg)

    /**
     * Blocking call on the crawl thread. A non-success status or missing body throws and aborts
     * the whole crawl.
     */
    private fun fetchCategories(): List<Marker> {
        val response = api.getCategories().execute()
        val categories = response.body()
        if (!response.isSuccessful || categories == null)
            throw Exception("Failed loading categories")
        return categories
    }

    private fun fetchMuscles(category: Marker): List<Page> {
        // A category without a uuid gets no request. It is still stored in musclesMap with an
        // empty list and counted in the progress.
        val uuid = category.readUuid() ?: return emptyList()
        val response = api.getMusclesByCategory(uuid).execute()
        val muscles = response.body()
        if (!response.isSuccessful || muscles == null)
            throw Exception("Failed loading muscles for ${category.readTitle()}")
        return muscles
    }

    /**
     * First upserts the fetched categories and pages. Then, for each record type, it collects the
     * uuids seen in this crawl and deletes stored rows outside that set. For example, with A, B
     * and C stored and A and C fetched, B is deleted.
     */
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
        // An empty uuid set selects every stored Marker. If the crawl returned no categories with
        // uuids, all stored categories are removed.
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
        // Image uuids are gathered from the details of all fetched pages. Cached images no longer
        // referenced by any exercise are pruned.
        val imageUuids = muscles.values.asSequence()
                .flatMap(List<Page>::asSequence)
                .flatMap(Page::readDetails)
                .flatMap(Exercise::readImages)
                .map(DetailImage::readUuid)
                .filterNotNull().toList()
                .toTypedArray()
        val oldImages = (if (imageUuids.isNotEmpty())
            realm.where(CachedImage::class.java).not().`in`("uuid", imageUuids)
        else
            realm.where(CachedImage::class.java))
                .findAll()
        // Deleting a CachedVideo row here leaves the file written by saveVideoFile in place.
        val videoUuids = muscles.values.asSequence()
                .flatMap(List<Page>::asSequence)
                .flatMap(Page::readDetails)
                .flatMap(Exercise::readVideos)
                .map(VideoClip::readUuid)
                .filterNotNull().toList()
                .toTypedArray()
        val oldVideos = (if (videoUuids.isNotEmpty())
            realm.where(CachedVideo::class.java).not().`in`("uuid", videoUuids)
        else
            realm.where(CachedVideo::class.java))
                .findAll()

        // The four queries were built after the upsert committed. All deletions happen together in
        // this second transaction.
        realm.executeTransaction {
            oldCategories.forEach(Marker::deleteFromRealm)
            oldMuscles.forEach(Page::deleteFromRealm)
            oldImages.forEach(CachedImage::deleteFromRealm)
            oldVideos.forEach(CachedVideo::deleteFromRealm)
        }
        realm.close()
    }

    /**
     * The file goes into the app's internal files directory as "<uuid>.mp4". Only the bare name is
     * returned, so readers must resolve it against filesDir.
     */
    private fun saveVideoFile(uuid: String, response: ResponseBody): String {
        val name = "$uuid.mp4"
        val path = File(context.filesDir, name)
        FileUtils.write(path, response.byteStream())
        return name
    }
}

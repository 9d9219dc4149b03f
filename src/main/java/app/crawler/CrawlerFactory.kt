/*
 * Builds a crawler from the context, the API and the image and video URL providers held here; each
 * create() call returns a new RealmCrawler sharing those four.
 */
package app.crawler

import android.content.Context
import data.remote.ImageUrlProvider
import data.remote.MuscleApi
import data.remote.VideoUrlProvider

class CrawlerFactory(
    private val context: Context,
    private val api: MuscleApi,
    private val imageUrlBuilder: ImageUrlProvider,
    private val videoUrlBuilder: VideoUrlProvider
) {
    fun create(): Crawler = RealmCrawler(context, api, imageUrlBuilder, videoUrlBuilder)
}

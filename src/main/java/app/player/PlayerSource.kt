/*
 * Builds and prepares an ExoPlayer for a progressive media URL, attaches it to a StyledPlayerView,
 * and hands the caller a Disposable that releases it. Nothing runs until the returned Single is
 * subscribed; then loadSource builds the player on the main thread and emits it with its teardown
 * action, and the map step sets it on the view. Disposing that Disposable releases the player and
 * its source.
 */
package app.player

import com.google.android.exoplayer2.source.ProgressiveMediaSource
import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ui.StyledPlayerView
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer

fun StyledPlayerView.attachSource(
    url: String
): Single<Disposable> {
    // Each subscription creates a separate player, so subscribing twice leaves two players needing
    // release.
    val flow = Single.create<Pair<ExoPlayer, Disposable>> { emitter ->
        loadSource(this, url, emitter)
    }
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .map { (player, disposable) ->
            this.player = player
            disposable
        }

    return flow
}

private fun loadSource(
    view: StyledPlayerView,
    url: String,
    emitter: SingleEmitter<Pair<ExoPlayer, Disposable>>
) {
    val context = view.context

    // The lambda is the upstream factory, so every data source built here comes from
    // createDataSource.
    val dataSource = DefaultDataSource.Factory(context) {
        createDataSource(context)
    }

    val source = ProgressiveMediaSource.Factory(dataSource)
        .createMediaSource(
            MediaItem.fromUri(Uri.parse(url))
        )

    val player = ExoPlayer.Builder(context)
        .build()
        .apply {
            setMediaSource(source)
            prepare()
        }

    // Runs when the emitted disposable is disposed
    val disposable = Disposable.fromAction {
        preparePlayer(player, source)
    }

    emitter.onSuccess(player to disposable)
}

private fun createDataSource(context: Context): DataSource =
    DefaultDataSource(
        context,
        Util.getUserAgent(context, "muc"),
        true
    )

private fun preparePlayer(player: ExoPlayer, videoSource: ProgressiveMediaSource) {
    player.release()

    videoSource.releaseSource { _, _ -> }
}

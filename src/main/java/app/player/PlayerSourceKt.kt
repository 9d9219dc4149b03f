package app.player

import a3.f0_2
import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ui.StyledPlayerView
import i6.m_2
import i6.n_2
import k6.a_2
import l6.c_2
import l6.d_2
import t3.k_2
import t3.s_2
import u3.z0_2
import z1.d2_2
import z1.z_2

/**
 * Builds the player for url when the result is subscribed to, sets it as this view's player, then
 * passes its disposable on.
 */
fun StyledPlayerView.attachSource(
    url: String
): m_2<c_2> {
    val flow = m_2.b<Pair<z_2, c_2>> { emitter ->
        loadSource(this, url, emitter)
    }
        .j(a_2.a())
        .f(a_2.a())
        .e { (player, disposable) ->
            this.player = player
            disposable
        }

    return flow
}

private fun loadSource(
    view: StyledPlayerView,
    url: String,
    emitter: n_2<Pair<z_2, c_2>>
) {
    val context = view.context

    val dataSource = s_2.a_2(context) {
        createDataSource(context)
    }

    val source = f0_2.b_2(dataSource)
        .b(
            d2_2.d(Uri.parse(url))
        )

    val player = z_2.b_2(context)
        .e()
        .apply {
            b0(source)
            d()
        }

    // Runs when the emitted disposable is disposed
    val disposable = d_2.b {
        preparePlayer(player, source)
    }

    // Player and disposable go out as one pair, so the view and the disposable always refer to the
    // same player.
    emitter.b(player to disposable)
}

private fun createDataSource(context: Context): k_2 =
    s_2(
        context,
        z0_2.h0(context, "muc"),
        true
    )

private fun preparePlayer(player: z_2, videoSource: f0_2) {
    player.a()

    videoSource.k { _, _ -> }
}

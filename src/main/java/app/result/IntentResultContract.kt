package app.result

import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * Simple contract that takes a intent and returns an ActivityResult of that
 * intent
 */
class IntentResultContract : ResultContract<Intent, ActivityResult>() {

    /**
     * The result code and the returned intent pass through unchanged, and the intent may be null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)

    companion object
}

package app.progress

import android.view.View

/**
 * A progress display whose [indicator] view fades with its animator.
 */
class ProgressDisplay(@JvmField val indicator: View)

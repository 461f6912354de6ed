package com.evravan.jewelflowpro.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evravan.jewelflowpro.R

/** Views of the video-call screen (layout activity_video_calling): the frame the room fragment goes in. */
class ActivityVideoCallingBinding(val root: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityVideoCallingBinding(inflater.inflate(R.layout.activity_video_calling, parent, false) as FrameLayout)
                .also { if (attachToParent) parent?.addView(it.root) }
    }
}

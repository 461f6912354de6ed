package compat

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import app.stories.Story

/** The "storyList" extra through the typed getter of API 33 and later. */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun Intent.getStoryList(): ArrayList<Story>? = getParcelableArrayListExtra("storyList", Story::class.java)

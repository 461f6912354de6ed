/*
 * Exposes the repository's story list as LiveData, fetched in a coroutine once observed, emitting
 * the data on success and an empty list on any error so that observers never receive the failure
 * itself.
 */
package app.stories2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.highlights.StoriesRepository
import app.stories.Story
import app.util3.Result

class StoriesViewModel(private val repository: StoriesRepository) :
    ViewModel() {

    fun getStoryList(): LiveData<List<Story>> {
        return liveData {
            when (val response =
                repository.getStoryList()) {
                is Result.Error -> {
                    emit(emptyList())
                }
                is Result.Success -> {
                    emit(response.data)
                }

            }
        }
    }
}

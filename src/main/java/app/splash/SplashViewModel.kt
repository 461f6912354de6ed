/*
 * Splash-screen view model that exposes three repository calls as LiveData. Each call runs on the
 * IO dispatcher and emits its single result once observed.
 */
package app.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.export.SettingsRepository
import app.util3.AppSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class SplashViewModel(private val splashRepository: SettingsRepository) : ViewModel() {

    init {
        // Each new view model instance stores a fresh uppercase random UUID in the shared session,
        // overwriting the device UUID held there.
        val uuid=UUID.randomUUID().toString().uppercase()
        AppSession.getInstance().deviceUuid = uuid
    }

    fun fetchMaster() = liveData {
        withContext(Dispatchers.IO) {
            emit(splashRepository.fetchMaster())
        }
    }

    fun fetchValidateServer() = liveData {
        withContext(Dispatchers.IO) {
            emit(splashRepository.validateServerStatus())
        }
    }

    fun checkVersionViseUpdate() = liveData {
        withContext(Dispatchers.IO) {
            emit(splashRepository.checkAppVersionUpdate())
        }
    }
}

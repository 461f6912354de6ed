/*
 * Picks the next startup step from session settings. When check_for_app_update is Yes, it either
 * observes the view model's version-specific update check or hands off to the companion
 * checkAppUpdate. Any other value goes straight to requestStartupPermissions.
 */
package com.evravan.jewelflowpro.feature_splash.ui

import androidx.lifecycle.Observer
import app.splash.SplashStateHandler
import app.util3.AppSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.checkAppUpdateCoroutine(instance: SplashActivity) {
    val viewModel = instance.viewModel
    delay(0L)
    when{
        // A missing key yields null, and the nullable equals then returns false, so an absent
        // setting takes the else branch.
        AppSession.getInstance().settings["check_for_app_update"].equals("Yes", ignoreCase = true)->{
            when{
                AppSession.getInstance().settings["version_specific_force_update"].equals("Yes", ignoreCase = true)->{
                    viewModel.checkVersionViseUpdate().observe(
                        instance,
                        Observer(
                            SplashStateHandler(
                                instance,
                                1
                            )
                        )
                    )
                }
                else->{
                    SplashActivity.Companion.checkAppUpdate(instance)
                }
            }
        }
        else->{
            instance.requestStartupPermissions()
        }
    }
}

/*
 * Sets ThemeColors' callback from the provider's context when the provider is created, and reports
 * successful creation.
 */
package com.evravan.jfimagepicker.helper

import androidx.core.content.FileProvider
import app.dispatch.MultiTaskCallback
import theme.ThemeColors

class ImagePickerFileProvider : FileProvider() {
  override fun onCreate(): Boolean {
    val ctx = context!!
    ThemeColors.callback = MultiTaskCallback(ctx)
    return true
  }
}

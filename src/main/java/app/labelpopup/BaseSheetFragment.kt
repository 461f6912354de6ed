package app.labelpopup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets; kind tells them apart (0 the label popup, 1 the full-screen
 * view sheet, the wishlist popup takes the default).
 */
open class BaseSheetFragment(val kind: Int = 0) : BottomSheetDialogFragment()

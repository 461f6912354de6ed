package app.section.data

import app.config2.BaseApplication

/** The news sections' data, read through the application's context; the news view model holds it. */
class SectionRepository(val context: BaseApplication)

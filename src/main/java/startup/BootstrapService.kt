package startup

/** A service that StartupServiceRunner bootstraps before any service starts. */
interface BootstrapService {
    fun bootstrap()
}

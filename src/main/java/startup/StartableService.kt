package startup

/** A service that StartupServiceRunner starts after the bootstrap phase. */
interface StartableService {
    fun start()
}

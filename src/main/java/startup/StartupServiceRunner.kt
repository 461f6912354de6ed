/*
 * Runs startup in two passes: bootstrap calls every bootstrap service in list order, then start
 * does the same for startable services. The caller decides the order of the two calls, and a
 * thrown exception stops the pass at that service.
 */
package startup

class StartupServiceRunner(
    private val _bootstrapServices: List<BootstrapService>,
    private val _startableServices: List<StartableService>
) {
    fun bootstrap() {
        for (bootstrapService in _bootstrapServices) {
            bootstrapService.bootstrap()
        }
    }

    fun start() {
        for (startableService in _startableServices) {
            startableService.start()
        }
    }
}

package app.inject

/** Creates the gateway object it stands for. */
interface GatewayProvider {
    fun createGateway(): Any
}

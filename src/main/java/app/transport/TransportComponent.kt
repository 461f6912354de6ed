package app.transport

/** Marks the component a transport is built from. */
interface TransportComponent

package contract

/** Marks a class that serves as a service to the code it is handed to. */
interface ServiceContract

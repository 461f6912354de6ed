package app.data

/** Marks an object that supplies values to the code it is handed to. */
interface ValueSupplier

package app.batch

/** One operation that RebuildOperationSource hands back to rebuild a user's state. */
interface RebuildOperation

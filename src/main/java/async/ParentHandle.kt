package async

/** A handle on the parent an i_2 is created under. */
interface ParentHandle

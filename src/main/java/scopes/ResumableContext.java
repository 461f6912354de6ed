package scopes;

import kotlinx.coroutines.Job;

/** A coroutine scope that runs inside another: the flow check walks up through it to its parent Job. */
public interface ResumableContext {
    Job getParent();
}

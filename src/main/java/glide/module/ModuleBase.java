/*
 * Root base class whose initialize hook does nothing unless a subclass overrides it.
 */
package glide.module;

public abstract class ModuleBase {
    public void initialize() {
    }
}

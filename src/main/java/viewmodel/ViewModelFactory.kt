package viewmodel

import androidx.lifecycle.ViewModel

object ViewModelFactory {
    /**
     * Creates a new instance of the given `Class`.
     *
     * @param <T>        a type of the ViewModel
     * @param modelClass a `Class` whose instance is requested
     * @return a newly created ViewModel
     * @throws RuntimeException when the instance cannot be created.
     */
    @JvmStatic
    fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            // This requires a declared no-argument constructor. A missing one, an abstract class
            // or an inaccessible constructor each surface as the RuntimeException below, with the
            // original cause attached.
            val instance: T = modelClass.getDeclaredConstructor().newInstance()
            return instance
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(
                "Cannot create an instance of $modelClass",
                e
            )
        } catch (e: InstantiationException) {
            throw RuntimeException(
                "Cannot create an instance of $modelClass",
                e
            )
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                "Cannot create an instance of $modelClass",
                e
            )
        }
    }
}

/*
 * Creates a GlideModule from a class name by reflection, through its no-argument constructor. A
 * missing class becomes IllegalArgumentException. A class that is not a GlideModule, or that fails
 * to construct, becomes RuntimeException, with the cause attached when construction fails.
 */
package glide.module;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {
    public static GlideModule instantiateModule(String str) {
        Class<?> cls;
        ReflectiveOperationException e;
        try {
            cls = Class.forName(str);
            try {
                // Needs an accessible no-argument constructor; an exception thrown inside that
                // constructor arrives wrapped in InvocationTargetException.
                Object newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                if (newInstance instanceof GlideModule) {
                    return (GlideModule) newInstance;
                }
                throw new RuntimeException("Expected instanceof GlideModule, but found: " + newInstance);
            } catch (InstantiationException e2) {
                e = e2;
                throwInstantiationError(cls, e);
                // throwInstantiationError always throws, so throw null never runs; it only marks
                // this path as ending.
                throw null;
            } catch (IllegalAccessException e3) {
                e = e3;
                throwInstantiationError(cls, e);
                throw null;
            } catch (NoSuchMethodException e4) {
                e = e4;
                throwInstantiationError(cls, e);
                throw null;
            } catch (InvocationTargetException e5) {
                e = e5;
                throwInstantiationError(cls, e);
                throw null;
            }
        } catch (ClassNotFoundException e6) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e6);
        }
    }

    /**
     * Always throws, adding the class to the message and keeping the reflective exception as the
     * cause.
     */
    public static void throwInstantiationError(Class<?> cls, ReflectiveOperationException reflectiveOperationException) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, reflectiveOperationException);
    }
}

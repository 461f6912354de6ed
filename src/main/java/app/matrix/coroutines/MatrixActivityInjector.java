package app.matrix.coroutines;

/** The application component's injector for MatrixActivity; it has no members to inject. */
public interface MatrixActivityInjector {}

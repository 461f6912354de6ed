package app.bravotec.live;

/**
 * Marks the application component as able to inject the gold calculator screen.
 */
public interface BravoTecActivityInjector {}

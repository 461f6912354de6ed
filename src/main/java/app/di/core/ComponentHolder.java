package app.di.core;

/** The application or an activity: it holds its component, built on first use. */
public interface ComponentHolder {
    Object generatedComponent();
}

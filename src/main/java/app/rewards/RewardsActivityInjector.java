package app.rewards;

/**
 * Marks the application component as able to inject the rewards screen.
 */
public interface RewardsActivityInjector {}

package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents login credentials.
 */
public final class Credential {
    /** @brief The username. */
    public String username = "";
    /** @brief The password. */
    public String password = "";

    /**
     * @brief Gets the username.
     * @return Username string.
     */
    public final String getUsername() {
        // Both fields start as empty strings, so the getters return "" rather than null until
        // something else is assigned.
        return this.username;
    }

    /**
     * @brief Gets the password.
     * @return Password string.
     */
    public final String getPassword() {
        return this.password;
    }
}

package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents user account information for the current session.
 */
public final class Account {
    /** @brief The user's full name. */
    public String name;
    /** @brief The user's phone number. */
    public String phone;
    /** @brief The user's email address. */
    public String email;
    /** @brief Whether the account is verified. */
    public Boolean verified;
}

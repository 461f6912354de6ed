package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a user's contact details.
 */
public final class ContactDetails {
    /** @brief The user's first name. */
    public String firstName;
    /** @brief The user's last name. */
    public String lastName;
    /** @brief The user's email address. */
    public String email;
    /** @brief The user's numeric ID. */
    public Long userId;

    /**
     * @brief Sets the last name.
     * @param name Last name string.
     */
    public final void setLastName(String name) {
        // Assigns directly with no trimming or null check, so a null or empty argument replaces
        // the previous value as is.
        this.lastName = name;
    }

    /**
     * @brief Sets the first name.
     * @param name First name string.
     */
    public final void setFirstName(String name) {
        this.firstName = name;
    }

    /**
     * @brief Sets the user ID.
     * @param id User identifier.
     */
    public final void setUserId(Long id) {
        // The id is boxed, so a null argument is kept as null rather than becoming zero.
        this.userId = id;
    }

    /**
     * @brief Sets the email address.
     * @param mail Email string.
     */
    public final void setEmail(String mail) {
        this.email = mail;
    }
}

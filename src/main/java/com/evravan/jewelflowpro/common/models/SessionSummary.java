package com.evravan.jewelflowpro.common.models;

import org.json.JSONObject;

/**
 * @brief Represents a summary of an existing session.
 */
public final class SessionSummary {
    /** @brief The unique identifier of the session. */
    public String id;
    /** @brief The name of the session. */
    public String sessionName;
    /** @brief First card data. */
    public String cardOne;
    /** @brief Second card data. */
    public String cardTwo;
    /** @brief The name associated with the session. */
    public String name = "";
    /** @brief The name of the contact person. */
    public String contactPersonName = "";
    /** @brief The contact number of the contact person. */
    public String contactPersonNumber = "";
    /** @brief The city associated with the session. */
    public String city = "";
    /** @brief The creator of the session. */
    public String createdBy = "";
    /** @brief The name of the distributor. */
    public String distributorName = "";

    /**
     * @brief Parses a session summary from a JSON object.
     * @param obj JSON object to parse.
     * @return SessionSummary instance containing the parsed data.
     */
    public static SessionSummary fromJson(JSONObject obj) {
        // Each JSON key is snake_case and maps to one field, for example "card1" to cardOne and
        // "session_name" to sessionName. Every field, including those with "" defaults, is
        // replaced by whatever the lookup returns for its key.
        SessionSummary s = new SessionSummary();
        s.id = obj.optString("id");
        s.sessionName = obj.optString("session_name");
        s.cardOne = obj.optString("card1");
        s.cardTwo = obj.optString("card2");
        s.name = obj.optString("name");
        s.contactPersonName = obj.optString("contact_person_name");
        s.contactPersonNumber = obj.optString("contact_person_number");
        s.city = obj.optString("city");
        s.createdBy = obj.optString("created_by");
        s.distributorName = obj.optString("distributor_name");
        return s;
    }
}

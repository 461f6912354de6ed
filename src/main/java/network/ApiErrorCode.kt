package network

/** Why an api call gave Result.Error; USER_EXPIRED sends the user back to sign in. */
enum class ApiErrorCode { NO_ERROR, API_CALL_ERROR, API_RESPONSE_ERROR, API_NEGATIVE_RESPONSE_ERROR, USER_EXPIRED }

package com.evravan.jewelflowpro.utils.base_classes

/** The server answered with a non-empty "error" field; the message is the server's text. */
class NegativeResponseException(message: String) : Exception(message)

/** The server's body was not JSON. */
class InvalidResponseException(message: String? = null) : Exception(message)

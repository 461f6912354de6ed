/*
 * Converts a credential of one of six F5 subtypes into a zzahr, naming a provider string for each
 * and always passing str in the seventh argument. The type checks run in a fixed order and the
 * first match decides the result, so a credential assignable to two checked classes takes the
 * earlier branch. A credential matching none of them ends in an IllegalArgumentException.
 */
package util

/**
 * Firebase Auth's credential conversion, kept apart from util.AppUtils: it names firebase-auth
 * internals (zzahr and the F5 credential classes), and firebase-auth isn't served; nothing in the
 * app calls it.
 */
object FirebaseCredentials {
        @JvmStatic
        public fun toFirebaseCredential(credential: F5.c_2, str: String): zzahr {
            // An h_2 fills the first two arguments and gives "google.com" as provider; every other
            // argument but str stays null.
            if (F5.h_2::class.java.isAssignableFrom(credential.javaClass)) {
                return zzahr(
                    (credential as F5.h_2).a,
                    (credential as F5.h_2).b,
                    "google.com",
                    null,
                    null,
                    null,
                    str,
                    null,
                    null,
                )
            }
            if (F5.e_2::class.java.isAssignableFrom(credential.javaClass)) {
                return zzahr(
                    null,
                    (credential as F5.e_2).a,
                    "facebook.com",
                    null,
                    null,
                    null,
                    str,
                    null,
                    null,
                )
            }
            // The twitter.com branch is the only one that also passes b, in the fifth argument.
            if (F5.u_2::class.java.isAssignableFrom(credential.javaClass)) {
                return zzahr(
                    null,
                    (credential as F5.u_2).a,
                    "twitter.com",
                    null,
                    (credential as F5.u_2).b,
                    null,
                    str,
                    null,
                    null,
                )
            }
            if (F5.g_2::class.java.isAssignableFrom(credential.javaClass)) {
                return zzahr(
                    null,
                    (credential as F5.g_2).a,
                    "github.com",
                    null,
                    null,
                    null,
                    str,
                    null,
                    null,
                )
            }
            // For r_2 the single field goes in the sixth argument, not the second as in the
            // branches above.
            if (F5.r_2::class.java.isAssignableFrom(credential.javaClass)) {
                return zzahr(
                    null,
                    null,
                    "playgames.google.com",
                    null,
                    null,
                    (credential as F5.r_2).a,
                    str,
                    null,
                    null,
                )
            }
            if (!F5.L_2::class.java.isAssignableFrom(credential.javaClass)) {
                throw IllegalArgumentException("Unsupported credential type.")
            }
            val idToken: String? = (credential as F5.L_2).e
            val pendingToken: String? = (credential as F5.L_2).g
            val nonce: String? = (credential as F5.L_2).b
            val authorizationCode: String? = (credential as F5.L_2).c
            val email: String? = (credential as F5.L_2).a
            val rawNonce: String? = (credential as F5.L_2).f
            val credential2: zzahr? = (credential as F5.L_2).d
            // With d unset, a new zzahr takes the other six fields in slots 1, 2, 3, 5, 8 and 9,
            // with str in slot 7.
            if (credential2 == null) {
                return zzahr(
                    nonce,
                    authorizationCode,
                    email,
                    null,
                    rawNonce,
                    null,
                    str,
                    idToken,
                    pendingToken,
                )
            }
            // A d that is already set is returned unchanged, so str is not applied to it.
            return credential2
        }
}

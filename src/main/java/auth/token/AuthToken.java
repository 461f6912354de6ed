/*
 * Value holder for one token string whose equality, hash and text form depend only on that string,
 * so two instances with equal tokens, or both null, compare equal.
 */
package auth.token;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class AuthToken {
    public String token;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AuthToken)) {
            return false;
        }
        return Objects.equal(this.token, ((AuthToken) obj).token);
    }

    @Override
    public final int hashCode() {
        // A one-element array hashes to 31 plus the token's hash, or to 31 when the token is null,
        // so equal tokens always hash alike.
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("token", this.token);
        return helper.toString();
    }
}

package auth.token;

import com.google.android.gms.common.internal.o_2;

import java.util.Arrays;

public final class AuthToken {
    public String token;

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode both depend only on token; change them together so equal tokens
        // keep equal hashes.
        if (!(obj instanceof AuthToken)) {
            return false;
        }
        return o_2.a(this.token, ((AuthToken) obj).token);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        o_2.a_2 helper = new o_2.a_2(this);
        helper.a(this.token, "token");
        return helper.toString();
    }
}

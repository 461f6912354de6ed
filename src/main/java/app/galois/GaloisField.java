/*
 * Implements arithmetic in a binary finite field with size elements, using exponent and logarithm
 * tables built once in the constructor. Elements are ints from 0 to size-1. Addition is XOR and is
 * done in GaloisPoly, while multiply and inverse work by adding or negating logarithms. zero and
 * one are shared GaloisPoly constants, and the static fields hold prebuilt fields of several
 * sizes.
 */
package app.galois;

import urls.UrlBuilder;

public final class GaloisField {
    public static final GaloisField FIELD_4096;

    public static final GaloisField FIELD_1024;

    public static final GaloisField FIELD_64;

    public static final GaloisField FIELD_16;

    public static final GaloisField FIELD_256_BASE0;

    public static final GaloisField FIELD_256_BASE1;

    public static final GaloisField DEFAULT_FIELD_256;

    public static final GaloisField DEFAULT_FIELD_64;

    public final int[] expTable;

    public final int[] logTable;

    public final GaloisPoly one;

    public final int primitive;

    public final int generatorBase;

    public final int size;

    public final GaloisPoly zero;

    static {
        FIELD_4096 = new GaloisField(4201, 4096, 1);
        FIELD_1024 = new GaloisField(1033, 1024, 1);
        FIELD_64 = new GaloisField(67, 64, 1);
        FIELD_16 = new GaloisField(19, 16, 1);
        GaloisField base0Field = new GaloisField(285, 256, 0);
        FIELD_256_BASE0 = base0Field;
        GaloisField base1Field = new GaloisField(301, 256, 1);
        FIELD_256_BASE1 = base1Field;
        DEFAULT_FIELD_256 = base1Field;
        DEFAULT_FIELD_64 = FIELD_64;
    }

    /**
     * size must be a power of two, and primitive must make the doubling sequence visit every
     * nonzero element; otherwise logTable entries get overwritten.
     */
    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        // Example with primitive 19 and size 16: x runs 1, 2, 4, 8, then 16 reaches size and
        // becomes (16 ^ 19) & 15 = 3, so expTable[4] is 3.
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // The loop stops at size - 2 because expTable[size - 1] cycles back to 1 and would
        // overwrite logTable[1] = 0; logTable[0] stays 0 and has no meaning.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
        this.one = new GaloisPoly(this, new int[]{1});
    }

    /**
     * Coefficient arrays run from the highest degree down, so the leading slot holds coefficient
     * and the degree slots after it are zero.
     */
    public final GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.zero;
        } else {
            int[] coefficients = new int[degree + 1];
            coefficients[0] = coefficient;
            return new GaloisPoly(this, coefficients);
        }
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // a = alpha^k has the inverse alpha^(size - 1 - k), because the nonzero elements form a
        // cycle of length size - 1.
        return this.expTable[(this.size - this.logTable[a]) - 1];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        int logSum = this.logTable[a] + this.logTable[b];
        int[] exp = this.expTable;
        int i = this.size;
        // Example in the size-16 field: log 8 = 3 and log 3 = 4, so 8 * 3 is expTable[7] = 11.
        return exp[logSum % (i - 1)];
    }

    @Override
    public final String toString() {
        return UrlBuilder.appendIntAndChar(new StringBuilder("GF(0x").append(Integer.toHexString(this.primitive)).append(','), this.size, ')');
    }
}

/*
 * Represents a polynomial over a GaloisField, storing coefficients from the highest degree down.
 * Leading zeros are trimmed, so the first entry is nonzero except in the zero polynomial {0}.
 * Addition, scaling and multiplication build new arrays and pass them back through the
 * constructor, which restores that form. getCoefficient and evaluateAt read by degree from the end
 * of the array. Operations on two polynomials require fields that compare equal and throw
 * IllegalArgumentException otherwise.
 */
package app.galois;

public final class GaloisPoly {
    public final int[] coefficients;

    public final GaloisField field;

    /**
     * An array with no leading zero is stored as given, not copied. Example: {0,0,5,1} becomes
     * {5,1}, {0,0} becomes {0}, and an empty array throws.
     */
    public GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length != 0) {
            this.field = field;
            int coefficientsLength = coefficients.length;
            if (coefficientsLength > 1 && coefficients[0] == 0) {
                int firstNonZero = 1;
                while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                    firstNonZero++;
                }
                if (firstNonZero == coefficientsLength) {
                    this.coefficients = new int[]{0};
                    return;
                }
                int[] trimmed = new int[(coefficientsLength - firstNonZero)];
                this.coefficients = trimmed;
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
                return;
            }
            this.coefficients = coefficients;
            return;
        }
        throw new IllegalArgumentException();
    }

    public final GaloisPoly addOrSubtract(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = this.field;
        if (thisField.equals(otherField)) {
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            // The arrays are swapped when needed so that largerCoefficients is the longer one;
            // both end at degree 0, so their last entries line up.
            int[] smallerCoefficients = this.coefficients;
            int[] largerCoefficients = other.coefficients;
            if (smallerCoefficients.length > largerCoefficients.length) {
                int[] temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }
            int[] sumDiff = new int[largerCoefficients.length];
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            // Example: {1,2,3} plus {5,6} gives lengthDiff 1, copies the 1, then XORs 2^5 and 3^6
            // for {1,7,5}; because of XOR, adding and subtracting are the same.
            for (int i = lengthDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
            }
            return new GaloisPoly(thisField, sumDiff);
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    public final int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int[] coefficients = this.coefficients;
        // At 1 every power is 1, so the value is the XOR of all coefficients.
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                GaloisField galoisField = GaloisField.FIELD_4096;
                result ^= coefficient;
            }
            return result;
        }
        // Horner's rule from the leading coefficient: each step multiplies by a and XORs in the
        // next lower coefficient.
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = this.field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    public final int getCoefficient(int degree) {
        int[] coefficients = this.coefficients;
        // Degree 0 is the last array entry; a degree above getDegree gives a negative index and
        // throws.
        return coefficients[(coefficients.length - 1) - degree];
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // This works only because the constructor trims leading zeros, so a zero first entry means
        // the polynomial is {0}.
        return this.coefficients[0] == 0;
    }

    public final GaloisPoly scale(int scalar) {
        GaloisField thisField = this.field;
        if (scalar == 0) {
            return thisField.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int[] coefficients = this.coefficients;
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = thisField.multiply(coefficients[i], scalar);
        }
        return new GaloisPoly(thisField, product);
    }

    public final GaloisPoly multiply(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = this.field;
        if (thisField.equals(otherField)) {
            if (isZero() || other.isZero()) {
                return thisField.zero;
            }
            int[] aCoefficients = this.coefficients;
            int aLength = aCoefficients.length;
            int[] bCoefficients = other.coefficients;
            int bLength = bCoefficients.length;
            // Entries i and j combine at index i + j from the front, and XOR accumulates terms
            // that land on the same index; lengths 3 and 2 give a product of length 4.
            int[] product = new int[((aLength + bLength) - 1)];
            for (int i = 0; i < aLength; i++) {
                int aCoeff = aCoefficients[i];
                for (int j = 0; j < bLength; j++) {
                    int index = i + j;
                    product[index] = product[index] ^ thisField.multiply(aCoeff, bCoefficients[j]);
                }
            }
            return new GaloisPoly(thisField, product);
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    public final GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        GaloisField thisField = this.field;
        if (coefficient == 0) {
            return thisField.zero;
        }
        int[] coefficients = this.coefficients;
        int size = coefficients.length;
        // The degree trailing zeros shift every term up by degree: {1,2} with degree 2 and
        // coefficient c gives {c, 2·c, 0, 0}, using field multiplication.
        int[] product = new int[(degree + size)];
        for (int i = 0; i < size; i++) {
            product[i] = thisField.multiply(coefficients[i], coefficient);
        }
        return new GaloisPoly(thisField, product);
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    if (degree == getDegree()) {
                        result.append("-");
                    } else {
                        result.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                // The coefficient is omitted when it is 1 on a non-constant term; otherwise it
                // prints as a power of the generator, so 3 in the size-16 field has log 4 and
                // prints as a^4.
                if (degree == 0 || coefficient != 1) {
                    GaloisField galoisField = this.field;
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int log = galoisField.logTable[coefficient];
                    if (log == 0) {
                        result.append('1');
                    } else if (log == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(log);
                    }
                }
                // Degree 1 prints as x and higher degrees as x^n, so {3,0,1} in the size-16 field
                // prints as a^4x^2 + 1.
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}

/*
 * Tests GaloisField and GaloisPoly: it builds a seven-codeword generator polynomial, checks that
 * every nonzero element has an inverse, and checks trimming, cancelling and shifting of
 * polynomials.
 */
package app.galois;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The QR encoder's error-correction arithmetic: GF(256) with primitive 0x11d, generator base 0. */
public class GaloisPolyTest {

    private final GaloisField field = GaloisField.FIELD_256_BASE0;

    @Test
    public void generatorForSevenCodewordsHasTheQrCoefficientsAndItsRoots() {
        GaloisPoly generator = new GaloisPoly(field, new int[]{1});
        for (int i = 0; i < 7; i++) {
            // Each step multiplies by (x + expTable[i]); in this field subtraction equals
            // addition, so each expTable[i] for i 0 to 6 becomes a root.
            generator = generator.multiply(new GaloisPoly(field, new int[]{1, field.expTable[i]}));
        }
        // Coefficients run from highest degree down, and the leading 1 marks a monic polynomial of
        // degree 7.
        assertArrayEquals(new int[]{1, 127, 122, 154, 164, 11, 68, 117}, generator.coefficients);
        for (int i = 0; i < 7; i++) {
            assertEquals(0, generator.evaluateAt(field.expTable[i]));
        }
    }

    @Test
    public void everyNonZeroElementHasAnInverseAndZeroHasNone() {
        for (int a = 1; a < 256; a++) {
            assertEquals(1, field.multiply(a, field.inverse(a)));
        }
        try {
            field.inverse(0);
            throw new AssertionError("inverse(0) must throw");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void leadingZerosAreTrimmedAndCancellingSumsBecomeZero() {
        GaloisPoly p = new GaloisPoly(field, new int[]{0, 0, 5, 3});
        assertArrayEquals(new int[]{5, 3}, p.coefficients);
        assertEquals(1, p.getDegree());
        // Adding a polynomial to itself cancels every term, because addition is XOR.
        assertEquals(true, p.addOrSubtract(p).isZero());
        // Multiplying by 1·x² appends two zeros at the low-degree end.
        assertArrayEquals(new int[]{5, 3, 0, 0}, p.multiplyByMonomial(2, 1).coefficients);
    }
}

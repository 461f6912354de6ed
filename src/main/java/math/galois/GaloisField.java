/*
 * Does arithmetic modulo 929 with precomputed tables: powers[i] holds 3^i mod 929 and logs maps
 * each filled power back to its exponent, so multiply and inverse become exponent arithmetic.
 * Arguments must lie in 0..928 or the lookups go out of range; e.g. multiply(3, 9) adds logs 1 and
 * 2 and returns powers[3] = 27.
 */
package math.galois;

import callbacks.ItemClickCallback;

/** Arithmetic in the prime field of 929 elements, using power and logarithm tables. */
public final class GaloisField {

  public static final GaloisField instance = new GaloisField();
  private final int size = 929;
  private final int primitive = 3;
  public final int[] powers;
  public final int[] logs;
  public final ItemClickCallback zero;
  public final ItemClickCallback one;

  public GaloisField() {
    this.powers = new int[size];
    this.logs = new int[size];

    long p = 1;
    for (int i=0; i<929; i++) {
      powers[i] = (int) p;
      p = (p * primitive) % size;
    }

    // Stops before 928 because 3^928 mod 929 is 1 again by Fermat's little theorem and would
    // overwrite logs[1]; powers[928] is still filled, so inverse(1) reads powers[928 - 0] = 1.
    for (int i=0; i<928; i++) {
      logs[powers[i]] = i;
    }

    zero = new ItemClickCallback(this, new int[]{0});
    one = new ItemClickCallback(this, new int[]{1});
  }

  public final int add(int a, int b) {
    return (a + b) % size;
  }

  public final int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    return powers[size - 1 - logs[a]];
  }

  public final int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    int idx = (logs[a] + logs[b]) % (size - 1);
    return powers[idx];
  }
}

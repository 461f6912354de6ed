/*
 * Immutable value holding three startup clock readings, returned through Firebase StartupTime's
 * getters. Equality, hashing and text form all use every one of the three fields.
 */
package app.util4;

public final class StartupTime extends com.google.firebase.StartupTime {
  public final long epochMillis;
  public final long elapsedRealtime;
  public final long uptimeMillis;

  public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
    this.epochMillis = epochMillis;
    this.elapsedRealtime = elapsedRealtime;
    this.uptimeMillis = uptimeMillis;
  }

  @Override
  public final long getEpochMillis() {
    return epochMillis;
  }

  @Override
  public final long getElapsedRealtime() {
    return elapsedRealtime;
  }

  @Override
  public final long getUptimeMillis() {
    return uptimeMillis;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality holds against any com.google.firebase.StartupTime with the same three values, so other
    // implementations must hash the same way to keep the equals and hashCode contract.
    if (o instanceof com.google.firebase.StartupTime) {
      com.google.firebase.StartupTime that = (com.google.firebase.StartupTime) o;
      return ((this.epochMillis == that.getEpochMillis())
           && (this.elapsedRealtime == that.getElapsedRealtime())
           && (this.uptimeMillis == that.getUptimeMillis()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each long is folded to an int by XORing its high and low 32 bits (0x1_00000002 folds to 3)
    // and mixed in after multiplying by 1000003. Because of the multiply, swapping two field
    // values changes the hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (int) ((epochMillis >>> 32) ^ epochMillis);
    h$ *= 1000003;
    h$ ^= (int) ((elapsedRealtime >>> 32) ^ elapsedRealtime);
    h$ *= 1000003;
    h$ ^= (int) ((uptimeMillis >>> 32) ^ uptimeMillis);
    return h$;
  }

  @Override
  public final String toString() {
    // Example output: StartupTime{epochMillis=1, elapsedRealtime=2, uptimeMillis=3}.
    return "StartupTime{"
         + "epochMillis=" + epochMillis
         + ", elapsedRealtime=" + elapsedRealtime
         + ", uptimeMillis=" + uptimeMillis
         + "}";
  }

}

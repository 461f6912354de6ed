/*
 * Holds the exception given at construction and prints its stack trace each time it runs.
 */
package app.printing;

public final class StackTraceRunnable implements Runnable {
   public final Exception exception;

   public StackTraceRunnable(Exception e) {
      this.exception = e;
   }

   @Override
   public final synchronized void run() {
      this.exception.printStackTrace();
   }
}

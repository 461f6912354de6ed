/*
 * Prints a held exception's stack trace; disconnectPrinter posts it to the UI thread when
 * endTransaction fails.
 */
package app.printing;

public final class UiExceptionPrinter implements Runnable {
   public final Exception exception;

   public UiExceptionPrinter(Exception e) {
      this.exception = e;
   }

   @Override
   public final synchronized void run() {
      this.exception.printStackTrace();
   }
}

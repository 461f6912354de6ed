/*
 * Prints a held exception's stack trace; disconnectPrinter posts it to the UI thread when
 * disconnect fails.
 */
package app.printing;

public final class UiExceptionPrinterTwo implements Runnable {
   public final Exception exception;

   public UiExceptionPrinterTwo(Exception ex) {
      this.exception = ex;
   }

   @Override
   public final synchronized void run() {
      this.exception.printStackTrace();
   }
}

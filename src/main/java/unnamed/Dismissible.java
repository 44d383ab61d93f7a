/*
 * A single callback; showHelpDialog runs it after closing the help dialog.
 */
package unnamed;

public interface Dismissible {
   void onDismiss();
}

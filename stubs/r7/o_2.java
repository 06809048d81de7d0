/*
 * Stand-in for the text field's end-icon delegate whose click is handled in
 * OpenDocumentOrRefreshClickListener's last branch: only the member that branch calls. No screen
 * constructs it.
 */
package r7;

public class o_2 {
    /** Refreshes the end icon. */
    public void u() {
    }
}

// Stand-in for the unserved rate-us library: callbacks of RateUsDialog.
package tap.lib.rateus.listeners;

public interface DialogListener {
    void onFeedback(String message);

    void onGooglePlayClicked();

    /** Zero-based index of the star picked: 0 for one star, 4 for five. */
    void onRatingClicked(int rate);

    void onCancelled();
}

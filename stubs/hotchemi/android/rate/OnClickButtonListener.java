// Stand-in for the app-rating library the app calls (com.github.hotchemi:android-rate 1.0.1, under its names;
// the library dates its launches by java.util.Date, which Robolectric's clock does not move): a small working
// replacement with only the members the app calls. It counts launches, keeps the install date and the
// user's answer in the app's preferences, and shows a plain rate dialog once the conditions are met.
package hotchemi.android.rate;

public interface OnClickButtonListener {

	/** which is the dialog button: DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE. */
	void onClickButton(int which);
}

/*
 * Static helpers shared across screens: one app-wide alert dialog, a connectivity check, email and
 * blank-text tests, and keyboard hiding. The dialog reference and the dialogShowing flag are
 * static, so every call to showDialog shares them and replaces any alert that is still open.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;

import obnoro.groupfor.whatsapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    static String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    public static String currencySymbol = "$ ";
    public static String defaultText = "";
    public static AlertDialog dialog;
    public static boolean dialogShowing = false;
	public static String supportPhone = "000000000000";

    public AppUtils() {


    }

    /**
     * Only one alert is kept. If the flag says one is open, it is dismissed first. The dialog
     * cannot be cancelled, so only the Ok button clears the flag.
     */
    public static void showDialog(String message, Context context) {
        if (dialogShowing) {
            dialog.dismiss();
        }
        dialogShowing = true;

        dialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.app_name)).setCancelable(false).setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialogShowing = false;
                        dialog.dismiss();
                    }
                }).setIcon(R.mipmap.ic_launcher).show();

    }

    /**
     * Returns true only when mobile or Wi-Fi reports connected or connecting. The connection
     * checks run only if at least one of the two is available, and a null context or a missing
     * service gives false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        boolean isAvailable = false;
        if (context != null) {
            final ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr != null) {
                boolean isMobileAvailable = false;
                boolean isWifiAvailable = false;
                boolean isMobileConnected = false;
                boolean isWifiConnected = false;

                final NetworkInfo activeMobileNetwork = conMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                final NetworkInfo activeWifiNetwork = conMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (activeMobileNetwork != null) {
                    isMobileAvailable = activeMobileNetwork.isAvailable();
                }
                if (activeWifiNetwork != null) {
                    isWifiAvailable = activeWifiNetwork.isAvailable();
                }
                if (isWifiAvailable || isMobileAvailable) {
                    if (activeMobileNetwork != null) {
                        isMobileConnected = activeMobileNetwork
                                .isConnectedOrConnecting();
                    }
                    if (activeWifiNetwork != null) {
                        isWifiConnected = activeWifiNetwork.isConnectedOrConnecting();
                    }
                }
                if (isMobileConnected || isWifiConnected) {

                    isAvailable = true;

                }
            }
        }

        return isAvailable;
    }

    public static boolean isValidEmail(String email) {
        boolean isValid = false;
        String expression = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches()) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * True when anything but whitespace is present: "  " gives false and " x " gives true. The
     * argument must not be null.
     */
    public static boolean isNotBlank(String string) {
        return string.trim().length() > 0;
    }


    //  Hide softKeyboard

    public static void hideKeyboard(Activity ctx) {
        // isActive guards the call, and getCurrentFocus is checked because hiding needs the window
        // token of a focused view.
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // only when a view has focus:
        if (inputManager.isActive()) {
            if (ctx.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(ctx.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }
}

/*
 * Application object that, on start, runs AppInitializer and ServiceStarter, builds a path in the
 * app's databases directory and opens private shared preferences. It also holds the category list
 * that the screens share through its getter and setter.
 */
package obnoro.groupfor.whatsapp;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;

import unnamed.AppInitializer;
import unnamed.Category;
import unnamed.ServiceStarter;

public class KetanApplication extends Application {

    private boolean firstFlag = false;
    private boolean secondFlag = false;
    public static double amountOne = 0.0;
    public static double amountTwo = 0.0;
    private SharedPreferences preferences;
    private String databasePath;
    ArrayList<Category> categories;

    /**
     * Stays null until setCategories is called. The screens that read it assume it has already
     * been set.
     */
    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }


    @Override
    public void onCreate() {

        AppInitializer.init(this);
        super.onCreate();
        ServiceStarter.get(this).start();

        // For the package "a.b" the path is "/data/data/a.b/databases/.tempFile".
        databasePath = "/data/data/" + getPackageName()
                + "/databases/" + ".tempFile";

        // MODE_PRIVATE limits the preference file to this app.
        preferences = getSharedPreferences(getString(R.string.pref_key_sharedPreference), MODE_PRIVATE);

    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void onTerminate() {

        super.onTerminate();
    }


}

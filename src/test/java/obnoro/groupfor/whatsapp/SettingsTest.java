package obnoro.groupfor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;

public class SettingsTest extends ScreenTest {

    @Test
    public void underEighteenTheAdultRowIsHiddenAndStoredOffAndUpCloses() {
        register("16", true);
        prefs().edit().putBoolean("showGroupImage", true).commit();
        SettingActivity settings = start(SettingActivity.class, null);
        assertEquals(View.GONE, settings.findViewById(R.id.setting_ll_adult).getVisibility());
        assertFalse(prefs().getBoolean("showAdult", true));
        assertEquals("Show", text(settings.findViewById(R.id.setting_tv_groupImage)));
        assertTrue(((CheckBox) settings.findViewById(R.id.setting_ch_groupImage)).isChecked());

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void fromEighteenBothSwitchesShowTheirStateAndStoreItAtOnce() {
        register("18", true);
        SettingActivity settings = start(SettingActivity.class, null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_ll_adult).getVisibility());
        assertEquals("Show", text(settings.findViewById(R.id.setting_tv_adult)));
        assertTrue(((CheckBox) settings.findViewById(R.id.setting_ch_adult)).isChecked());
        assertEquals("Hide", text(settings.findViewById(R.id.setting_tv_groupImage)));

        settings.findViewById(R.id.setting_ch_adult).performClick();
        assertEquals("Hide", text(settings.findViewById(R.id.setting_tv_adult)));
        assertFalse(prefs().getBoolean("showAdult", true));
        settings.findViewById(R.id.setting_ch_groupImage).performClick();
        assertEquals("Show", text(settings.findViewById(R.id.setting_tv_groupImage)));
        assertTrue(prefs().getBoolean("showGroupImage", false));
    }
}

/*
 * Starts the app the way the launcher would and checks which screen follows the splash:
 * IdentityActivity when no one is logged in, and MainActivity on its home tab after a login.
 * startFromLauncher resolves the launcher intent and lets one second pass on the main looper for
 * the splash. It then prints both screens with their texts. A third test switches tabs, recreates
 * MainActivity and checks the restored fragments.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.home.HomeFragment;
import com.talvirix.zhaoxianwang.ui.login.activity.IdentityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The start: MyApplication, then the manifest's launcher activity, as Android starts the app.
 * Also the README's start command, which prints each screen that shows and its texts.
 */
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensIdentityWhenNotLoggedIn() {
        Activity next = startFromLauncher();
        assertEquals(IdentityActivity.class, next.getClass());
    }

    @Test
    public void splashOpensHomeTabWhenLoggedIn() {
        // The start.login system property, written as phone:password, picks another user; without
        // it, the seed user logs in.
        String login = System.getProperty("start.login", SEED_PHONE + ":" + SEED_PASSWORD);
        loginAs(login.split(":")[0], login.split(":")[1]);

        Activity next = startFromLauncher();

        assertEquals(MainActivity.class, next.getClass());
        Fragment shown = null;
        // The last visible fragment is taken as the shown tab.
        for (Fragment fragment : ((MainActivity) next).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) shown = fragment;
        }
        assertTrue(shown instanceof HomeFragment);
    }

    /** Recreated (a rotation, a restored process): the tabs the manager brings back are reused, not added again. */
    @Test
    public void recreatedMainShowsOneTab() {
        loginAsSeedUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the sort tab adds its fragment, so two fragments exist before the recreation.
        click(controller.get().findViewById(R.id.ll_sort_main_activity));

        controller.recreate();
        idle();

        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        // Still two after recreation, and the home tab is shown again rather than the sort tab
        // picked last.
        assertEquals(2, tabs.size());
        assertTrue(shownTab(controller.get()) instanceof HomeFragment);
        assertEquals(1, tabs.stream().filter(Fragment::isVisible).count());
    }

    private Activity startFromLauncher() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        print(splash);
        // Advances the clock one second so that the splash's delayed start of the next screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity next = startNext(splash);
        settle();
        print(next);
        return next;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n"
                + texts(activity.getWindow().getDecorView()));
    }
}

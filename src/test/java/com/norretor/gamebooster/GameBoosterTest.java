/*
 * Drives the game booster under Robolectric: setUp fakes two launchable games, and each test opens
 * the booster from its ToolBoxActivity entry, then follows each screen by popping the next started
 * intent from the shadow application and building the activity it names. restartProcess nulls
 * three static singletons, so after it only what those classes persisted is seen again. The tests
 * check that added games survive a restart and can be removed in edit mode, and that a boost from
 * the booster grid or from the pinned shortcut screen plays the animation and then launches the
 * game.
 */
package com.norretor.gamebooster;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import garnorex.coolermaster.cpucooler.phonecooler.feature.toolbox.ToolBoxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game booster as the app opens it (ToolBoxActivity's game-booster entry) and from its
 * home-screen shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoosterTest {

    /**
     * GAME_A is the game the boost tests add and expect at tile 1 and as the launched package.
     */
    private static final String GAME_A = "com.example.game.a";
    private static final String GAME_B = "com.example.game.b";

    /**
     * Robolectric's application; its shadow records started activities in order, which nextStarted
     * consumes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The library's singletons outlive a test; drop them as a new process would.
        restartProcess();
        // Both games must be installed before any screen queries the package manager, since the
        // game list is expected to show exactly two rows.
        installGame(GAME_A, "Game A");
        installGame(GAME_B, "Game B");
    }

    /**
     * Sets the static field "instance" to null with a null receiver, as the fields are static; a
     * class without such a field throws NoSuchFieldException and fails the test.
     */
    private void restartProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{GameBoostManager.class, PreferenceHelper.class, UserPackageDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Registers the package, its label and a MAIN/LAUNCHER activity in Robolectric's package
     * manager, so launcher queries resolve it as an installed app; nonLocalizedLabel is the text
     * the grid tiles later report.
     */
    private void installGame(String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        // Without this filter the activity exists but no launcher-intent query matches it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Checks the condition first, then idles the main looper and sleeps 10 ms, up to 500 times
     * (about 5 s of real time), so background work can post back; a condition still false ends in
     * an AssertionError rather than passing silently.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Each call consumes one recorded start, so calls must follow the order of starts; with
     * nothing started the intent is null and this throws NullPointerException.
     */
    private Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the booster from its ToolBoxActivity entry and waits for its game grid. */
    private GameBoostActivity openBooster() throws InterruptedException {
        // The click only records an intent, as Robolectric starts no activity by itself, so the
        // booster is built from that intent.
        Robolectric.buildActivity(ToolBoxActivity.class).setup().get()
                .findViewById(R.id.layout_boost_game).performClick();
        final GameBoostActivity activity = Robolectric.buildActivity(GameBoostActivity.class,
                nextStarted(GameBoostActivity.class)).setup().get();
        await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Throws ClassCastException if the id is not a GridView.
     */
    private static ListAdapter grid(Activity activity, int id) {
        return ((GridView) activity.findViewById(id)).getAdapter();
    }

    /**
     * Builds a fresh tile from the adapter instead of using the on-screen child, so only listeners
     * the adapter sets on the tile fire; the GridView's item click listener is not reached this
     * way.
     */
    private static void tap(Activity activity, int gridId, int position, boolean longPress) {
        GridView grid = activity.findViewById(gridId);
        View tile = grid.getAdapter().getView(position, null, grid);
        if (longPress) tile.performLongClick();
        else tile.performClick();
    }

    /**
     * Grid items are AppInfo objects; the label is the package label set in installGame.
     */
    private static String label(ListAdapter adapter, int position) {
        return ((AppInfo) adapter.getItem(position)).label;
    }

    @Test
    public void addedGamesAreListedKeptAfterRestartAndRemovable() throws Exception {
        GameBoostActivity booster = openBooster();
        assertEquals(1, grid(booster, R.id.game_boost_grid_view).getCount()); // only the add tile

        // Position 0 is the add tile, which opens the game list.
        tap(booster, R.id.game_boost_grid_view, 0, false);
        final GameListActivity list = Robolectric.buildActivity(GameListActivity.class,
                nextStarted(GameListActivity.class)).setup().get();
        await(() -> list.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        RecyclerView rows = list.findViewById(R.id.game_boost_edit_recycler_view);
        // One row per installed game; clicking both rows marks both, and the add button saves them
        // and finishes the list.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewById(R.id.btn_add_apps).performClick();
        assertTrue(list.isFinishing());

        // Restarting before reopening means the count of 3 (add tile plus two games) must come
        // from stored data, not from singletons still in memory.
        restartProcess();
        booster = openBooster();
        ListAdapter games = grid(booster, R.id.game_boost_grid_view);
        assertEquals(3, games.getCount());
        assertEquals("Game A", label(games, 1));
        assertEquals("Game B", label(games, 2));

        // Long press enters edit mode, a tap marks the game, back leaves edit mode and removes it.
        tap(booster, R.id.game_boost_grid_view, 1, true);
        tap(booster, R.id.game_boost_grid_view, 1, false);
        booster.onBackPressed();

        // After a restart the grid holds the add tile and Game B only, so the removal was stored.
        restartProcess();
        games = grid(openBooster(), R.id.game_boost_grid_view);
        assertEquals(2, games.getCount());
        assertEquals("Game B", label(games, 1));
    }

    /** Follows a game tile to GameBoostAnimActivity and plays the boost to its end. */
    private void boostAndExpectGame(Activity screen, int gridId, int source) {
        // Position 1 is the first game tile, which both boost tests set up to be GAME_A.
        tap(screen, gridId, 1, false);
        Intent boost = nextStarted(GameBoostAnimActivity.class);
        assertEquals(GAME_A, boost.getStringExtra("app_package"));
        // The "activity" extra tells which screen started the boost: 0 from the booster grid, 1
        // from the shortcut screen.
        assertEquals(source, boost.getIntExtra("activity", -1));
        // Robolectric steps view animations frame by frame while the looper idles, so setup plays
        // the rocket to the end of its fly-out, which detaches the presenter.
        GameBoostAnimActivity anim = Robolectric.buildActivity(GameBoostAnimActivity.class, boost).setup().get();
        ViewGroup container = anim.findViewById(R.id.layout_anim);

        // Everything below is already done once setup returns, so no further idling is needed
        // before these checks.
        assertEquals(0, container.getChildCount());
        assertEquals(app.getString(R.string.gbt_message_boost_complete), ShadowToast.getTextOfLatestToast());
        // The game's intent is checked by package only; its component must be non-null.
        assertEquals(GAME_A, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(anim.isFinishing());
    }

    @Test
    public void boostFromBoosterPlaysAnimationAndStartsGame() throws Exception {
        // Adds the game straight to the user package store, skipping the game list, so the grid
        // opens with the add tile and GAME_A.
        UserPackageDatabase.getInstance(app).addUserPackage(GAME_A);
        GameBoostActivity booster = openBooster();
        boostAndExpectGame(booster, R.id.game_boost_grid_view, 0);
    }

    @Test
    public void shortcutOpensOutsideScreenWhichBoostsAndStartsGame() throws Exception {
        UserPackageDatabase.getInstance(app).addUserPackage(GAME_A);
        GameBoostActivity booster = openBooster();
        booster.findViewById(R.id.layout_create_shortcut).performClick();

        // Robolectric's ShortcutManager keeps the pinned shortcut, so its intent can be read back
        // and launched.
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        Intent intent = shortcuts.getPinnedShortcuts().get(0).getIntent();
        assertEquals(GameBoostOutsideActivity.class.getName(), intent.getComponent().getClassName());

        final GameBoostOutsideActivity outside = Robolectric.buildActivity(GameBoostOutsideActivity.class, intent).setup().get();
        assertTrue(!outside.isFinishing());
        // Waits for two shortcut-grid entries, after which tile 1 is expected to be GAME_A.
        await(() -> grid(outside, R.id.gameboost_shortcut_gridview).getCount() == 2);
        boostAndExpectGame(outside, R.id.gameboost_shortcut_gridview, 1);
    }
}

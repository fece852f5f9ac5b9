package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.stubs.StubServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the masters tests: the server stand-in, the main screen and waiting for replies. */
abstract class MastersTestBase {
    final StubServer server = StubServer.start();
    final Context app = RuntimeEnvironment.getApplication();
    MainActivity main;
    UniversalActivity ua;

    @After
    public void stopSlides() {
        SleepingSystemClock.stopSlideThreads();
    }

    /** The values under key in a list reply of the server (for this session). */
    List<String> stored(String route, String key) {
        List<String> ids = new ArrayList<>();
        JsonObject reply = call(route);
        if (reply.get("errNum").getAsInt() == 0)
            for (com.google.gson.JsonElement e : reply.getAsJsonArray("retData")) ids.add(e.getAsJsonObject().get(key).getAsString());
        return ids;
    }

    /** The main screen, once its luck tab shows its data (a user waits for it before going on). */
    MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("luck", () -> !text(main.getWindow().getDecorView(), R.id.tv_lucky_indexvalue).isEmpty());
        return main;
    }

    /** Builds the activity the given one started last. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The home tab's recommended master with this name opens its master page. */
    MasterShowFragment openMasterPage(String name) {
        openMain();
        main.findViewById(R.id.ib_main_master).performClick();
        idle();
        PullToRefreshListView list = main.findViewById(R.id.listView);
        waitFor("recommended masters", () -> rowOf(list.getRefreshableView(), name) >= 0);
        click(list.getRefreshableView(), rowOf(list.getRefreshableView(), name));
        ua = follow(main, UniversalActivity.class);
        MasterShowFragment page = shown(MasterShowFragment.class);
        waitFor("master page", () -> name.equals(text(header(page), R.id.tv_show_master_name)));
        return page;
    }

    /** The master page's header: row 0 of its comment list. */
    static View header(MasterShowFragment page) {
        return list(page).getAdapter().getView(1, null, list(page));
    }

    /** The list inside a fragment's pull-to-refresh list. */
    static ListView list(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.listView)).getRefreshableView();
    }

    <T extends Fragment> T shown(Class<T> type) {
        return type.cast(shown(ua, R.id.ll_fragment_show));
    }

    static Fragment shown(FragmentActivity activity, int container) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Position of the first row whose view shows this text. */
    static int rowOf(AdapterView<?> list, String text) {
        List<List<String>> rows = rows(list, MastersTestBase::texts);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        return -1;
    }

    /** Every row view of the list (headers included), made by its adapter. */
    static <T> List<T> rows(AdapterView<?> list, Function<View, T> f) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        List<T> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(f.apply(a.getView(i, null, list)));
        return out;
    }

    /** All texts shown in a view tree. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}

package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnelix.searchmaster.activity.*;
import com.melnelix.searchmaster.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start runner (not a test): starts the server stand-in, runs the app from its launcher in
 * Robolectric, opens every screen, prints what each shows and writes target/screens/NN-name.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp", shadows = com.melnelix.searchmaster.fragment.SleepingSystemClock.class)
public class StartApp {

    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    private final List<String> report = new ArrayList<>();
    private final List<Throwable> bgErrors = new ArrayList<>();
    private int screenCount;
    private Activity current;

    @Test
    public void start() throws Exception {
        StubServer.start();
        dir.mkdirs();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { synchronized (bgErrors) { bgErrors.add(e); } e.printStackTrace(); });
        // The user's path: splash, guide, login.
        Activity welcome = open("welcome", WelcomeActivity.class, null, 0);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity guide = next == null ? null : open("guide", GuideActivity.class, next, 0);
        if (guide != null) {
            guide.findViewById(com.melnelix.searchmaster.R.id.bt_guide_enter).performClick();
            next = shadowOf(guide).getNextStartedActivity();
            if (next != null) open("login", LoginActivity.class, next, 0);
        }
        // Every screen of the app.
        open("main-luck", MainActivity.class, null, 3000);
        Activity main = current;
        if (main != null) {
            tab(main, com.melnelix.searchmaster.R.id.ib_main_master, "main-home");
            tab(main, com.melnelix.searchmaster.R.id.ib_main_constellation, "main-constellation");
            tab(main, com.melnelix.searchmaster.R.id.ib_main_luck, "main-luck-again");
        }
        for (int tag = 0; tag <= 12; tag++) {
            // The home pages need a session: sign in as the login screens do.
            if (tag == 1) signIn(com.melnelix.searchmaster.Config.url_login, "13800000001", "user");
            if (tag == 12) signIn(com.melnelix.searchmaster.Config.url_master_login, "13900000001", "master");
            open("universal-" + tag, UniversalActivity.class, universal(tag), 3000);
        }
        open("register", RegisterActivity.class, null, 0);
        open("master-register", MasterRegisterActivity.class, null, 0);
        open("master-table", MasterTableActivity.class, null, 3000);
        String areas = com.melnelix.searchmaster.utils.HttpClientHelper.loadTextByHttpGetWithCookie(
                com.melnelix.searchmaster.BaseApplication.getContext(),
                com.melnelix.searchmaster.Config.baseUrl + com.melnelix.searchmaster.Config.url_area);
        open("area-dialog", AreaDialogActivity.class, new Intent().putExtra("data", areas), 0);
        System.out.println("\n===== screens =====");
        for (String line : report) System.out.println(line);
    }

    private void signIn(String url, String phone, String body) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("phone_number", phone);
        map.put("password", "123456");
        android.content.Context context = com.melnelix.searchmaster.BaseApplication.getContext();
        byte[] reply = com.melnelix.searchmaster.utils.HttpClientHelper.doPostSubmitWithCookie(
                context, com.melnelix.searchmaster.Config.baseUrl + url, map);
        System.out.println("\n[signed in as " + body + " " + phone + "] " + (reply == null ? null : new String(reply)));
        context.getSharedPreferences("c", android.content.Context.MODE_PRIVATE).edit().putString("login_body", body).commit();
    }

    private Intent universal(int tag) {
        Intent intent = new Intent().putExtra("tag", tag);
        switch (tag) {
            case 0: return intent.putExtra("name", "大师").putExtra("mid", "1").putExtra("master_tid", "1,3");
            case 2: return intent.putExtra("service_name", "星座咨询").putExtra("service_id", 1);
            case 3: return intent.putExtra("article_id", "1");
            case 8: return intent.putExtra("consName", "白羊座");
            case 9: return intent.putExtra("phone_number", "13800000000");
            default: return intent;
        }
    }

    private void tab(Activity main, int id, String name) {
        synchronized (bgErrors) { bgErrors.clear(); }
        try {
            main.findViewById(id).performClick();
            settle(3000);
            show(name, main);
            synchronized (bgErrors) {
                report.add(String.format("%-22s %s", name, bgErrors.isEmpty() ? "OK" : "BACKGROUND " + bgErrors));
            }
        } catch (Throwable e) {
            report.add(String.format("%-22s THROWS %s", name, e));
            e.printStackTrace();
        }
    }

    private Activity open(String name, Class<? extends Activity> cls, Intent intent, long waitMs) {
        synchronized (bgErrors) { bgErrors.clear(); }
        current = null;
        try {
            Intent i = new Intent(intent == null ? new Intent() : intent).setClassName(
                    "com.melnelix.searchmaster", cls.getName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, i).setup();
            Activity a = current = c.get();
            settle(Math.max(waitMs, 300));
            if (cls == WelcomeActivity.class) {
                show(name, a);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
            } else {
                show(name, a);
            }
            synchronized (bgErrors) {
                report.add(String.format("%-22s %s", name, bgErrors.isEmpty() ? "OK" : "BACKGROUND " + bgErrors));
            }
            return a;
        } catch (Throwable e) {
            report.add(String.format("%-22s THROWS %s", name, e));
            e.printStackTrace();
            try {
                if (current != null) show(name, current);
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String name, Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        texts(decor, sb);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        System.out.println("\n--- " + name + " (" + a.getClass().getSimpleName() + ") ---\n" + sb
                + (toast == null ? "" : "[toast] " + toast + "\n"));
        ShadowToast.reset();
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++screenCount, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText) t = "[" + ((EditText) v).getHint() + "]";
            if (t != null && t.length() > 0) sb.append("  ").append(t.toString().replace("\n", " / ")).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}

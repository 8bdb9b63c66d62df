package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.container.activity.ProxyActivity;
import com.baidu.mobads.container.nativecpu.feed.card.AdCardView;
import com.baidu.mobads.container.nativecpu.feed.card.BaseCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.DramaStubServer;

/**
 * The start: runs FeedActivity under Robolectric against the stand-in server, prints what the
 * feed shows and the reports the server received, and saves the screen as target/feed.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedStart {

    @Test
    public void start() throws Exception {
        DramaStubServer server = new DramaStubServer(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)
                .putExtra(FeedActivity.EXTRA_SERVER_URL, server.getBaseUrl());
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        System.out.println("Feed cards shown:");
        for (BaseCardView card : cards(screen)) {
            System.out.println("  " + (card instanceof AdCardView ? "ad     " : "content") + "  "
                    + card.titleView.getText());
        }
        System.out.println("Reports the server received:");
        for (String report : server.reports) {
            System.out.println("  " + report);
        }
        save(screen, "feed.png");

        BaseCardView first = cards(screen).get(0);
        System.out.println("Clicking the content card " + first.titleView.getText());
        first.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProxyActivity detailActivity = Robolectric.buildActivity(ProxyActivity.class, detail).setup().get();
        View detailScreen = detailActivity.getWindow().getDecorView();
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        printShown("Detail screen shows (title, current episode):", detailScreen);
        save(detailScreen, "detail.png");
        View pager = detailScreen.findViewById(android.R.id.content);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 500, 300, 0));
        printShown("After a swipe up to the next page:", detailScreen);
        System.out.println("Reports the server received:");
        for (String report : server.reports) {
            System.out.println("  " + report);
        }
        server.stop();
    }

    static void printShown(String heading, View screen) {
        System.out.println(heading);
        for (TextView text : texts(screen)) {
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            }
        }
    }

    static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void save(View screen, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + file.getPath());
    }

    static List<BaseCardView> cards(View view) {
        List<BaseCardView> cards = new ArrayList<>();
        if (view instanceof BaseCardView) {
            cards.add((BaseCardView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cards.addAll(cards(((ViewGroup) view).getChildAt(i)));
            }
        }
        return cards;
    }
}

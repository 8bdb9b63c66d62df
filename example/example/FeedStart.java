/*
 * Runs the drama feed end to end under Robolectric on a 360x640 dp xxhdpi screen, with native
 * graphics so that views draw into real bitmaps. One test method drives the whole flow in order:
 * it starts the host activity against a local server, waits for the feed, opens a card's detail
 * screen, swipes once and prints the server's reports before and after. The static helpers read
 * visible text, print reports and write PNG files, and the test calls them at each stage.
 */
package example;

import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.find;
import static testutil.Ui.pump;
import static testutil.Ui.showsBitmap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

import stub.DramaStubServer;

/**
 * The start: runs FeedActivity under Robolectric against the stand-in server, prints what the
 * feed shows and the reports the server received and saves the screen as target/feed.png; then
 * opens the first content card's detail, prints what it shows and saves it as target/detail.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedStart {

    @Test
    public void start() throws Exception {
        DramaStubServer server = new DramaStubServer(0);
        // The server's base URL reaches the feed only through this intent extra, which
        // FeedActivity passes to DramaFeedContainer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)
                .putExtra(FeedActivity.EXTRA_SERVER_URL, server.getBaseUrl());
        View screen = Robolectric.buildActivity(FeedActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        // Blocks, through pump, until at least six cards exist and every card's cover view holds a
        // bitmap, so the printout and the PNG show loaded images.
        pump(() -> find(screen, BaseCardView.class).size() >= 6 && find(screen, BaseCardView.class)
                .stream().allMatch(card -> showsBitmap(card.coverView)));
        System.out.println("Feed cards shown:");
        for (BaseCardView card : find(screen, BaseCardView.class)) {
            System.out.println("  " + (card instanceof AdCardView ? "ad     " : "content") + "  "
                    + card.titleView.getText());
        }
        printReports(server);
        save(screen, "feed.png");

        BaseCardView first = find(screen, BaseCardView.class).get(0);
        System.out.println("Clicking the content card " + first.titleView.getText());
        // Under Robolectric, startActivity only records the intent, so the test takes that intent
        // on the next line and builds the ProxyActivity from it itself.
        first.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View detailScreen = Robolectric.buildActivity(ProxyActivity.class, detail).setup().get()
                .getWindow().getDecorView();
        // Waits until the detail screen's visible text contains both strings, which means the
        // episode list and the title have been bound.
        pump(() -> shown(detailScreen).contains("共8集") && shown(detailScreen).contains("Red Dawn"));
        System.out.println("Detail screen shows (current episode, title):" + shown(detailScreen));
        save(detailScreen, "detail.png");
        View pager = detailScreen.findViewById(android.R.id.content);
        // The swipe starts at y=1500 and ends at y=300, 1200 px higher within 50 ms. The screen is
        // 640 dp × 3 = 1920 px tall, and x=500 lies inside its 1080 px width.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 500, 300, 0));
        System.out.println("After a swipe up to the next page:" + shown(detailScreen));
        printReports(server);
        server.stop();
    }

    /**
     * Visible, non-empty TextViews are joined, each on its own indented line. isShown also checks
     * ancestors, so text on hidden pages or views marked GONE is left out.
     */
    static String shown(View screen) {
        StringBuilder shown = new StringBuilder();
        for (TextView text : find(screen, TextView.class)) {
            if (text.isShown() && text.getText().length() > 0) {
                shown.append("\n  ").append(text.getText());
            }
        }
        return shown.toString();
    }

    static void printReports(DramaStubServer server) {
        System.out.println("Reports the server received:");
        for (String report : server.reports) {
            System.out.println("  " + report);
        }
    }

    /**
     * The view must already be laid out, because createBitmap rejects a width or height of 0. The
     * target directory must exist, or the FileOutputStream constructor throws.
     */
    static void save(View screen, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + file.getPath());
    }
}

package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;

/**
 * The host app's part: it creates the drama feed with its server's address and shows the feed
 * fragment in its layout.
 */
public class FeedActivity extends Activity {
    public static final String EXTRA_SERVER_URL = "serverUrl";
    private static final int FEED_ID = 0x7f0a0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        // The fragment transaction below adds the feed into the view with this id, so the layout
        // carries the id before anything is added to it.
        layout.setId(FEED_ID);
        setContentView(layout);
        DramaFeedContainer container = new DramaFeedContainer(this,
                getIntent().getStringExtra(EXTRA_SERVER_URL), "example-app", "example");
        getFragmentManager().beginTransaction().add(FEED_ID, container.getFeedFragment()).commit();
    }
}

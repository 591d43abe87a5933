/*
 * Reads the static MehrobActivity.songName when clicked, not when the listener is made. It passes
 * that name as the SearchManager.QUERY extra of an ACTION_WEB_SEARCH activity start.
 */
package unnamed;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Opens a web search for the song name that is playing now.
 */
public class SongNameClickListener implements View.OnClickListener {
    private final MehrobActivity activity;

    public SongNameClickListener(MehrobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, MehrobActivity.songName));
    }
}

/*
 * Row view for one child media item, showing its title, description and duration beside a play
 * button. bind fills the texts and wires the button, which reports the bound item to an optional
 * listener.
 */
package com.ixrerex.android.silkair.ife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.silkair.R;

/**
 * The lint check is suppressed because the view only has a Context constructor, so it is built in
 * code and not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class MediaChildView extends RelativeLayout {
    public interface Listener {
        void onChildPlayClicked(ContentMedia childMedia);
    }

    private ImageView playButton;
    private TextView title;
    private TextView description;
    private TextView time;

    /**
     * May be null or set after bind; the click handler reads it at click time and does nothing
     * when none is set.
     */
    private Listener listener;

    public MediaChildView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.ife_child_view, this, true);
        playButton = (ImageView) findViewById(R.id.ife_child_play_button);
        title = (TextView) findViewById(R.id.ife_child_title);
        time = (TextView) findViewById(R.id.ife_child_time);
        description = (TextView) findViewById(R.id.ife_child_description);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The title gets a "seqNumber. " prefix only when the sequence number is non-empty; for
     * example, seqNumber "3" and title "Intro" give "3. Intro". An empty or null description falls
     * back to the artist. Each call replaces the click handler, so a click reports the item from
     * the latest bind.
     */
    public void bind(final ContentMedia media) {

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildPlayClicked(media);
                }
            }
        });

        title.setText((media.seqNumber != null && !media.seqNumber.isEmpty())
                ? String.format("%s. %s", media.seqNumber, media.title) : media.title);

        description.setText((media.description != null && !media.description.isEmpty())
                ? media.description : media.artist);

        time.setText(media.duration);
    }

    public void setPlayButtonVisible(boolean visible) {
        // GONE removes the button from layout as well as hiding it.
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

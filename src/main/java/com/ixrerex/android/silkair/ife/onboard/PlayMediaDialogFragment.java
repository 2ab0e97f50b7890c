/*
 * Shows a title-less dialog that the user cannot cancel, where they pick one audio track and one
 * subtitle option for a media item, then hands the chosen ISO codes to the parent fragment to
 * start playback. newInstance stores the media as a parcelable argument, onCreate reads it back,
 * and onCreateView builds one clickable row per language from it. Each row's listener recolours
 * its column through selectItem and records the choice in a field. The Play and Cancel buttons
 * share onClick, which always dismisses and launches only for Play. The dialog must be hosted by
 * an OnBoardContentFragment, or attaching fails.
 */
package com.ixrerex.android.silkair.ife.onboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaLanguage;
import com.ixrerex.android.silkair.R;

import java.util.ArrayList;
import java.util.List;

public class PlayMediaDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Key under which newInstance stores the media and onCreate reads it back.
     */
    private static final String MEDIA_ARG = "media";

    private ContentMedia media;

    private LinearLayout audioTrackLayout;
    private LinearLayout subtitlesLayout;

    /**
     * Both selections get a default while the rows are built and are replaced by row clicks;
     * onClick reads their iso fields.
     */
    private MediaLanguage selectedAudio;
    private MediaLanguage selectedSubtitle;

    private OnBoardContentFragment parentFragment;

    /**
     * Passing the media through arguments rather than a field lets the framework restore it when
     * it recreates the fragment.
     */
    public static DialogFragment newInstance(ContentMedia media) {
        final Bundle args = new Bundle();
        args.putParcelable(MEDIA_ARG, media);

        final PlayMediaDialogFragment dialogFragment = new PlayMediaDialogFragment();
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The dialog must be shown through the parent's child fragment manager; any other host
        // throws here, so onClick can call launchMedia without a type check.
        if (!(getParentFragment() instanceof OnBoardContentFragment)) {
            throw new AndroidRuntimeException("Unexpected parent fragment");
        }
        parentFragment = (OnBoardContentFragment)getParentFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media = getArguments().getParcelable(MEDIA_ARG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back presses and outside taps do nothing, so only the two buttons close the dialog.
        setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ife_play_media_dialog_fragment, container, false);

        audioTrackLayout = (LinearLayout) view.findViewById(R.id.audio_track_layout);
        subtitlesLayout = (LinearLayout) view.findViewById(R.id.subtitle_layout);

        view.findViewById(R.id.play_button).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);

        populateAudioTrackSelection();
        populateSubtitleSelection();

        return view;
    }

    /**
     * Requires at least one audio track, because the first one is preselected with get(0) and
     * getChildAt(0).
     */
    private void populateAudioTrackSelection() {
        for (final MediaLanguage audioTrack : media.getAudioTracks()) {
            final TextView languageView = createTextViewItem(audioTrack.name);
            languageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    selectItem((TextView)view, audioTrackLayout);
                    // The loop variable is final and captured, so each row records its own track
                    // rather than the last one.
                    selectedAudio = audioTrack;
                }
            });

            audioTrackLayout.addView(languageView);
        }

        // Preselect the first audio track to be played
        selectedAudio = media.getAudioTracks().get(0);
        selectItem((TextView)audioTrackLayout.getChildAt(0), audioTrackLayout);
    }

    private void populateSubtitleSelection() {
        final List<MediaLanguage> subtitles = new ArrayList<>();

        // Add the meta-entry 'No subtitles'
        final MediaLanguage metadataLanguage = new MediaLanguage.Builder("").iso("").name(getString(R.string.ife_no_subtitles)).build();
        subtitles.add(0,metadataLanguage);

        subtitles.addAll(media.getSubtitles());

        for (final MediaLanguage subtitle : subtitles) {
            final TextView languageView = createTextViewItem(subtitle.name);
            languageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    selectItem((TextView)view, subtitlesLayout);
                    selectedSubtitle = subtitle;
                }
            });

            subtitlesLayout.addView(languageView);
        }

        // Preselect the first subtitle to be played
        selectedSubtitle = subtitles.get(0);
        selectItem((TextView)subtitlesLayout.getChildAt(0), subtitlesLayout);
    }

    /**
     * Every child is reset to the normal colour, then the given row is turned gold; clicking row 1
     * of three leaves rows 0 and 2 plain. Every child of the layout must be a TextView.
     */
    private void selectItem(final TextView view, final LinearLayout layout) {
        for (int i=0; i < layout.getChildCount(); i++) {
            ((TextView)layout.getChildAt(i)).setTextColor(getResources().getColor(R.color.onboard_details_top_text));
        }
        view.setTextColor(getResources().getColor(R.color.onboard_gold));
    }

    private TextView createTextViewItem(final String text) {
        final TextView textView = new TextView(getActivity());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.padding_medium));

        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        // getDimension returns pixels, so COMPLEX_UNIT_PX stops the size from being scaled again
        // as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        textView.setTextColor(getResources().getColor(R.color.onboard_details_top_text));

        return textView;
    }

    @Override
    public void onClick(final View view) {
        // Cancel only dismisses, while Play dismisses and then launches.
        dismiss();

        if (R.id.play_button == view.getId()) {
            // Neither selection is null here, since onCreateView preselected both before any
            // button could be clicked.
            parentFragment.launchMedia(media, selectedAudio.iso, selectedSubtitle.iso);
        }
    }
}

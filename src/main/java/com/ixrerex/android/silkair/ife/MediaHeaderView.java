/*
 * Builds the header row of a media details list. It inflates a video layout for movies and TV and
 * a music layout otherwise, binds the media's image, text and per-type details, and turns button
 * clicks into Listener calls. Video-only view fields are null for music, so every use of them is
 * guarded by the media type. A favourites star stays in step with FavoritesManager through a
 * subscription held in a CompositeSubscription that is created as children are added and
 * unsubscribed when one is removed. The listener is read at click time, so it may be set before or
 * after bind.
 */
package com.ixrerex.android.silkair.ife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaLanguage;
import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The view is only built in code with a media type, so it has no standard XML constructor.
 */
@SuppressLint("ViewConstructor")
public class MediaHeaderView extends RelativeLayout {

  private static final String INFO_SEPARATOR = " | ";
  public final ImageView coverImage;
  public final TextView title;
  public final TextView info;
  public final TextView description;
  public final ImageView playMediaImage;
  public final TextView playMediaText;
  public final ImageView collapseDetails;
  public final TextView disclaimer;
  public final View coverGradient;

  public final TextView genreTitle;
  public final TextView genre;
  public final TextView directorTitle;
  public final TextView director;
  public final TextView castTitle;
  public final TextView cast;
  public final TextView audioTrackTitle;
  public final TextView audioTracks;
  public final TextView subtitlesTitle;
  public final TextView subtitles;
  public final ImageView playTrailerImage;
  public final TextView playTrailerText;
  public final TextView albumArtist;

  @Inject FavoritesManager favoritesManager;
  private int mediaType;
  /**
   * Replaced each time a child view is added; bindFavorite adds its favourites subscription to
   * whichever one is current.
   */
  private CompositeSubscription subscription;
  private Listener listener;

  public MediaHeaderView(Context context, @MediaType int mediaType) {
    super(context);
    this.mediaType = mediaType;
    // Injection runs before inflation, so favoritesManager is set before bind can use it.
    SilkairApplication.appComponent(context).ifeComponent().inject(this);
    // media types 0 and 1 use the video layout, the others the music layout
    if (mediaType == MediaType.MOVIE || mediaType == MediaType.TV) {
      LayoutInflater.from(getContext()).inflate(R.layout.ife_video_header_view, this, true);
    } else {
      LayoutInflater.from(getContext()).inflate(R.layout.ife_music_header_view, this, true);
    }

    coverImage = (ImageView) findViewById(R.id.media_image);
    title = (TextView) findViewById(R.id.media_title);
    info = (TextView) findViewById(R.id.media_info);
    description = (TextView) findViewById(R.id.media_description);
    playMediaImage = (ImageView) findViewById(R.id.play_media_image_view);
    playMediaText = (TextView) findViewById(R.id.ife_play_all);
    collapseDetails = (ImageView) findViewById(R.id.collapse_details);
    disclaimer = (TextView) findViewById(R.id.ife_disclaimer);

    // media type 2 (album) has no video details or trailer
    if (mediaType != MediaType.MUSIC) {
      // Because these fields are final, both branches assign each one: music gets albumArtist with
      // every video-only view null, and any other type gets the reverse.
      coverGradient = findViewById(R.id.media_image_gradient);

      genreTitle = (TextView) findViewById(R.id.media_genre);
      genre = (TextView) findViewById(R.id.genre);
      directorTitle = (TextView) findViewById(R.id.director_title);
      director = (TextView) findViewById(R.id.director);
      castTitle = (TextView) findViewById(R.id.cast_title);
      cast = (TextView) findViewById(R.id.cast);
      audioTrackTitle = (TextView) findViewById(R.id.ife_audio_track_title);
      audioTracks = (TextView) findViewById(R.id.ife_audio_track);
      subtitlesTitle = (TextView) findViewById(R.id.ife_subtitles_title);
      subtitles = (TextView) findViewById(R.id.ife_subtitles);

      playTrailerImage = (ImageView) findViewById(R.id.play_trailer_image_view);
      playTrailerText = (TextView) findViewById(R.id.ife_play_trailer);

      albumArtist = null;
    } else {
      albumArtist = (TextView) findViewById(R.id.album_artist);

      playTrailerImage = null;
      genreTitle = null;
      genre = null;
      directorTitle = null;
      director = null;
      coverGradient = null;
      playTrailerText = null;
      subtitles = null;
      subtitlesTitle = null;
      audioTracks = null;
      audioTrackTitle = null;
      cast = null;
      castTitle = null;
    }
  }

  /**
   * Runs for each child the constructor's inflate attaches, so a subscription exists before bind
   * adds to it.
   */
  @Override public void onViewAdded(View child) {
    super.onViewAdded(child);
    subscription = new CompositeSubscription();
  }

  @Override public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    // Removing a child ends the favourites subscription, so the star stops following later status
    // changes.
    subscription.unsubscribe();
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * Each bind replaces the click listeners so they capture the new media; the trailer button
   * exists only for non-music types.
   */
  public void bind(final ContentMedia media) {
    if (mediaType != MediaType.MUSIC) {
      playTrailerImage.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          // Clicks that arrive before setListener is called are ignored.
          if (listener != null) {
            listener.onTrailerPlayClicked(media);
          }
        }
      });
    }

    collapseDetails.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onCollapseClicked(media);
        }
      }
    });

    playMediaImage.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onPlayClicked(media);
        }
      }
    });

    bindFavorite(media);
    bindUI(media);
  }

  /**
   * The star shows whether the media is among the favourites of its type; checking it adds the
   * media, unchecking removes it.
   */
  private void bindFavorite(final ContentMedia media) {
    // Every emission of launch recomputes the checked state from the stored status. CompoundButton
    // toggles itself before onClick runs, so isChecked gives the new state: checked adds the
    // media, and unchecked removes it by globalUri.
    final CompoundButton favorite = (CompoundButton) findViewById(R.id.favorites_star);
    subscription.add(favoritesManager.launch().subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        favorite.setChecked(favoritesManager.getMediaStatus(mediaType, media.globalUri) == FavoritesManager.STATUS_ADDED);
      }
    }));
    favorite.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (favorite.isChecked()) {
          favoritesManager.addToFavorites(mediaType, media);
        } else {
          favoritesManager.removeFromFavorites(mediaType, media.globalUri);
        }
      }
    });
  }

  private void bindUI(ContentMedia media) {
    // The placeholder shows while the poster loads.
    Picasso.with(getContext())
        .load(media.posterImageUrl)
        .placeholder(R.drawable.ife_movie_tv_placeholder)
        .into(coverImage);
    title.setText(media.title);
    description.setText(media.description);

    // Empty and null parts are dropped before joining, so {"PG", null, "Drama"} becomes "PG |
    // Drama".
    String[] videoInfo = {media.ratingDescription, media.countryOfOrigin, media.categoryName};

    // There is no default case, so other types get only the cover, title and description.
    switch (mediaType) {
      case MediaType.MOVIE:
        playMediaText.setText(getResources().getString(R.string.ife_play));
        genre.setText(media.genre);
        director.setText(media.director);
        cast.setText(media.cast);
        info.setText(TextUtils.join(INFO_SEPARATOR, filterNulls(videoInfo)));
        audioTracks.setText(MediaLanguage.concatNames(media.getAudioTracks()));
        subtitles.setText(MediaLanguage.concatNames(media.getSubtitles()));
        break;

      case MediaType.TV:
        // TV reuses the genre field for the category and retitles its label to match.
        genre.setText(media.categoryName);
        cast.setText(media.cast);
        genreTitle.setText(getResources().getString(R.string.tv_category));

        info.setText(TextUtils.join(INFO_SEPARATOR, filterNulls(videoInfo)));
        audioTracks.setText(MediaLanguage.concatNames(media.getAudioTracks()));
        playMediaText.setText(getResources().getString(R.string.ife_play_all_episodes));
        subtitles.setText(MediaLanguage.concatNames(media.getSubtitles()));
        break;

      case MediaType.MUSIC:
        String[] musicInfo = {media.label, media.ratingDescription, media.categoryName};
        // The artist is inserted into the localized "album by" format string.
        albumArtist.setText(String.format(getResources().getString(R.string.ife_album_by), media.artist));
        info.setText(TextUtils.join(INFO_SEPARATOR, filterNulls(musicInfo)));
        playMediaText.setText(getResources().getString(R.string.ife_play_full_album));
        break;

    }
  }

  /**
   * Drops empty strings as well as nulls, and keeps the remaining values in their original order.
   */
  private List<String> filterNulls(final String[] mediaInfo) {
    final List<String> infoList = new ArrayList<>();
    for (final String info : mediaInfo) {
      if (!TextUtils.isEmpty(info)) {
        infoList.add(info);
      }
    }
    return infoList;
  }

  /**
   * Each callback receives the media passed to the most recent bind.
   */
  public interface Listener {
    void onCollapseClicked(ContentMedia media);

    void onPlayClicked(ContentMedia media);

    void onTrailerPlayClicked(ContentMedia media);
  }
}

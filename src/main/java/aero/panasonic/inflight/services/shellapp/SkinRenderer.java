/*
 * Turns an in-memory widget tree into an Android view hierarchy for a media player skin, with one
 * RelativeLayout per container level. renderSkin walks the children of a Widget and builds or
 * fetches a view for each type; many player controls come ready-made from the CustomSkinView and
 * are only styled here. It then sizes, aligns, pads and backgrounds each view before adding it to
 * a new layout, and nested containers recurse. Bitmap assets are not drawn at once: their URLs are
 * resolved against a base URL and queued on the main thread to the Volley ImageLoader, whose
 * InFlightImageListener receives the image. renderSkin stores the context, loader and base URL in
 * static fields that getImageResources, getImageUrlScheme and getResolutionDependentInset read, so
 * it must run before any of them.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.CornerPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

/**
 * A utility class that uses an in memory representation of a skin and renders
 * it into a view hierarchy
 */
class SkinRenderer {
	/**
	 * Context of the most recent renderSkin call; getResolutionDependentInset reads its display
	 * density.
	 */
	private static Context mContext;
	private final static String TAG = SkinRenderer.class.getSimpleName();
	/**
	 * Loader of the most recent render. The posted task in getImageResources reads it when it
	 * runs, not when it is queued, so a later render that swaps the loader also changes which
	 * loader serves requests still waiting in the queue.
	 */
	private static ImageLoader mImageLoader;

	/**
	 * Created once, on the first render, and bound to the main looper, so image requests are
	 * started on the UI thread whichever thread called renderSkin.
	 */
	private static Handler mHandler;

	/**
	 * Prefix for relative image paths, replaced on every render; getImageUrlScheme prepends it.
	 */
	private static String mBaseUrl;

	/**
	 * Guards the static fields and the whole build inside renderSkin. The recursive calls for
	 * nested containers re-enter it on the same thread, which Java monitors allow.
	 */
	private static volatile Object objLock = new Object();

	/**
	 * This Method Takes the URL string and queues up the image to be rendered
	 * on the correct thread.
	 * 
	 */
	protected static void getImageResources(final String baseUrl,
			final InFlightImageListener listener) {
		// The request is deferred, so this returns before the image loads. mHandler is null until
		// renderSkin has run at least once, so calling this earlier throws NullPointerException.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener passed in must already be bound to its view through init, because
				// the loader reports the result only to it.
				mImageLoader.get(baseUrl, listener);
			}
		});
	}

	/**
	 * Returns the URL unchanged when it contains "http" anywhere and otherwise prepends mBaseUrl.
	 * For example, with a base ending in "/skins/", the path "play.png" becomes that base followed
	 * by "play.png". A null imageUrl throws NullPointerException, as does a relative path given
	 * before renderSkin has set mBaseUrl.
	 */
	protected static String getImageUrlScheme(String imageUrl) {
		String scheme = imageUrl;
		if (!imageUrl.contains("http") && !imageUrl.contains("https")) {
			scheme = mBaseUrl.concat(imageUrl);
		}
		return scheme;
	}

	/**
	 * This Method Created view hierarchy for the skin contents on the UI and
	 * return to the view which needs add to the top RelativeLayout within the
	 * UI..
	 * 
	 */
	protected static synchronized ViewGroup renderSkin(String playerId,
			final Widget widget, IAvod avod, Context context,
			CustomSkinView customView, final IJsCallbacks webview,
			ImageLoader imageLoader, String BaseUrl) {
		// The layout returned to the caller fills its own parent, and each child is placed inside
		// it by the rules set after the switch.
		final RelativeLayout parent = new RelativeLayout(context);
		parent.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The static fields are overwritten before any child is built, because getImageResources
		// and getImageUrlScheme read them during this same pass and the recursive calls below.
		synchronized (objLock) {
			Log.v(TAG, "Rendering skin.." + widget);
			long startTime = System.currentTimeMillis();
			mContext = context;
			mImageLoader = imageLoader;
			mBaseUrl = BaseUrl;
			// The handler is kept across renders, so it is created only when still null.
			if (mHandler == null) {
				mHandler = new Handler(Looper.getMainLooper());
			}
			// Children are added in list order, so where they overlap, later children are drawn
			// above earlier ones.
			for (int i = 0; i < widget.getWidgets().size(); i++) {
				View viewToAdd = null;
				// This is a final copy of the current child, needed only by the hyperlink case,
				// because the anonymous click listener can capture only final locals.
				final Widget w;
				Widget tempWidget = widget.getWidgets().get(i);
				// Each case leaves viewToAdd set to the view for this child. The default case
				// leaves it null, and the child is then skipped with a warning below.
				switch (tempWidget.getType()) {
				// Plain labels get a new TextView with the widget's text and gravity.
				case LABEL:
					viewToAdd = new TextView(context);
					((TextView) viewToAdd)
							.setGravity(((WidgetLabel) tempWidget).getGravity());
					((TextView) viewToAdd)
							.setText(((WidgetLabel) tempWidget).getText());
					// Font styling is applied only for an AssetFontFormat font. Label text is
					// drawn two units smaller than the asset's font size, so size 16 gives 14, and
					// always in the serif family; the time labels below use the size unchanged and
					// keep their typeface.
					if (((WidgetLabel) tempWidget).getFontAsset() != null) {
						if (((WidgetLabel) tempWidget).getFontAsset() instanceof AssetFontFormat) {
							((TextView) viewToAdd)
									.setTextColor(((WidgetLabel) tempWidget)
											.getFontAsset().getColor());
							((TextView) viewToAdd)
									.setTextSize(((WidgetLabel) tempWidget)
											.getFontAsset().getFontSize() - 2);
							((TextView) viewToAdd).setTypeface(Typeface.create(
									Typeface.SERIF, Typeface.NORMAL));
						}
					}
					break;
				// An autohide group renders its children recursively into a nested RelativeLayout
				// with the same player, callbacks, loader and base URL.
				case AUTOHIDE:
					viewToAdd = new RelativeLayout(context);
					if (tempWidget.getWidgets() != null
							&& tempWidget.getWidgets().size() > 0) {
						((RelativeLayout) viewToAdd).addView(renderSkin(
								playerId, tempWidget, avod, context,
								customView, webview, mImageLoader, mBaseUrl));
					}
					// The delay string is parsed with Integer.parseInt, so a missing or
					// non-numeric value throws NumberFormatException and aborts the whole render.
					customView.setAutohideDelay(Integer
							.parseInt(((WidgetAutoHide) tempWidget)
									.getAutohideDelay()));
					break;
				// The overlay is reused from customView, and its fade steps string becomes
				// customView's overlay timeout. The play-button overlay case sets the same
				// timeout, so when both appear, the one later in the list wins.
				case BUFFERING_OVERLAY:

					viewToAdd = customView.getBufferingOveralyButton();
					customView
							.setOverlayTimeout(Integer
									.parseInt(((WidgetBufferingOverlay) tempWidget)
											.getFadeSteps()));
					break;
				// Duration, remaining-time and current-time labels reuse customView's TextViews.
				// Only gravity is set here, plus colour and unadjusted size for AssetFontFormat
				// fonts; no text is assigned.
				case DURATION_LABEL:
					viewToAdd = customView.getDurationTimeLable();
					((TextView) viewToAdd)
							.setGravity(((WidgetDurationLabel) tempWidget)
									.getGravity());
					if (((WidgetDurationLabel) tempWidget).getFontAsset() != null) {
						if (((WidgetDurationLabel) tempWidget).getFontAsset() instanceof AssetFontFormat) {
							((TextView) viewToAdd)
									.setTextColor(((WidgetDurationLabel) tempWidget)
											.getFontAsset().getColor());
							((TextView) viewToAdd)
									.setTextSize(((WidgetDurationLabel) tempWidget)
											.getFontAsset().getFontSize());
						}
					}
					break;
				// Transport buttons are reused from customView, and each widget subclass sets the
				// button's image from its own assets.
				case PLAYBUTTON:
					viewToAdd = customView.getPlayButton();
					((WidgetPlayButton) tempWidget)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				case PAUSE_BUTTON:
					viewToAdd = customView.getPauseButton();
					((WidgetPauseButton) tempWidget)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				case STOP_BUTTON:
					viewToAdd = customView.getStopButton();
					((WidgetStopButton) tempWidget)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				case NEXT_BUTTON:
					viewToAdd = customView.getNextButton();
					((WidgetNextButton) tempWidget)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				case PREVIOUS_BUTTON:
					viewToAdd = customView.getPreviousButton();
					((WidgetPreviousButton) tempWidget)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				case REMAINING_TIME_LABEL:
					viewToAdd = customView.getRemainingTimeLabel();
					((TextView) viewToAdd)
							.setGravity(((WidgetRemainingTimeLabel) tempWidget)
									.getGravity());
					if (((WidgetRemainingTimeLabel) tempWidget).getFontAsset() != null) {
						if (((WidgetRemainingTimeLabel) tempWidget)
								.getFontAsset() instanceof AssetFontFormat) {
							((TextView) viewToAdd)
									.setTextColor(((WidgetRemainingTimeLabel) tempWidget)
											.getFontAsset().getColor());
							((TextView) viewToAdd)
									.setTextSize(((WidgetRemainingTimeLabel) tempWidget)
											.getFontAsset().getFontSize());
						}
					}
					break;
				case CURRENT_TIME_LABEL:
					viewToAdd = customView.getCurrentTimeLabel();
					((TextView) viewToAdd)
							.setGravity(((WidgetCurrentTimeLabel) tempWidget)
									.getGravity());
					if (((WidgetCurrentTimeLabel) tempWidget).getFontAsset() != null) {
						if (((WidgetCurrentTimeLabel) tempWidget)
								.getFontAsset() instanceof AssetFontFormat) {
							((TextView) viewToAdd)
									.setTextColor(((WidgetCurrentTimeLabel) tempWidget)
											.getFontAsset().getColor());
							((TextView) viewToAdd)
									.setTextSize(((WidgetCurrentTimeLabel) tempWidget)
											.getFontAsset().getFontSize());
						}
					}
					break;
				// The full-screen buttons come from customView; a background bitmap is loaded
				// later through a listener, otherwise the click-state images are applied directly.
				case FULLSCREEN_ENTER_BUTTON:
					viewToAdd = customView.getFullScreenEntryButton();
					final InFlightImageListener fullscreenEnterListener = new InFlightImageListener(
							context);
					// init binds the listener to this button and widget before any request, so a
					// loaded bitmap has a target; the listener is created even when no request
					// follows.
					fullscreenEnterListener.init(viewToAdd, tempWidget);

					// Priority
					// 1.) Background asset
					// 2.) Click States
					if (((WidgetFullScreenEnterButton) tempWidget)
							.getBackgroundAsset() != null
							&& ((WidgetFullScreenEnterButton) tempWidget)
									.getBackgroundAsset() instanceof AssetBitmapFile) {
						getImageResources(
								getImageUrlScheme(((AssetBitmapFile) ((WidgetFullScreenEnterButton) tempWidget)
										.getBackgroundAsset()).getUrl()),
								fullscreenEnterListener);
					} else if (((WidgetFullScreenEnterButton) tempWidget)
							.getClickStates() != null) {
						// Without a background bitmap, the widget sets the button images only when
						// its down asset is a bitmap file; otherwise the button keeps what
						// customView gave it.
						if (((WidgetFullScreenEnterButton) tempWidget)
								.getClickStates().getDownAsset() instanceof AssetBitmapFile) {
							((WidgetFullScreenEnterButton) tempWidget)
									.setImageDrawable((ImageButton) viewToAdd);
						}
					}
					break;
				// The exit button follows the same order as the enter button.
				case FULLSCREEN_EXIT_BUTTON:
					viewToAdd = customView.getFullScreenExitButton();
					final InFlightImageListener fullscreenExitListener = new InFlightImageListener(
							context);
					fullscreenExitListener.init(viewToAdd, tempWidget);
					// Priority
					// 1.) Background asset
					// 2.) Click States
					if (((WidgetFullScreenExitButton) tempWidget)
							.getBackgroundAsset() != null
							&& ((WidgetFullScreenExitButton) tempWidget)
									.getBackgroundAsset() instanceof AssetBitmapFile) {

						getImageResources(
								getImageUrlScheme(((AssetBitmapFile) ((WidgetFullScreenExitButton) tempWidget)
										.getBackgroundAsset()).getUrl()),
								fullscreenExitListener);
					} else if (((WidgetFullScreenExitButton) tempWidget)
							.getClickStates() != null) {
						if (((WidgetFullScreenExitButton) tempWidget)
								.getClickStates().getDownAsset() instanceof AssetBitmapFile) {
							((WidgetFullScreenExitButton) tempWidget)
									.setImageDrawable((ImageButton) viewToAdd);
						}
					}
					break;
				// Hyperlink buttons are created fresh rather than taken from customView. A click
				// sends the widget's URL to the web view callbacks, reading it at click time.
				case HYPERLINK_BUTTON:
					w = widget.getWidgets().get(i);
					viewToAdd = new ImageButton(context);
					((ImageButton) viewToAdd)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									webview.loadHyperlinkUrl(((WidgetHyperlinkButton) w)
											.getUrl());
								}
							});
					((WidgetHyperlinkButton) w)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				// Same timeout handling as the buffering overlay, followed by the widget setting
				// the button image itself.
				case PLAY_BUTTON_OVERLAY:
					viewToAdd = customView.getPlayOverlayButton();
					customView.setOverlayTimeout(Integer
							.parseInt(((WidgetPlayButtonOverlay) tempWidget)
									.getFadeSteps()));
					((WidgetPlayButtonOverlay) tempWidget)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				// The volume bar thumb takes one of three styles chosen by the scrubber's disabled
				// asset type: gradient, bitmap loaded later, or solid colour. Any other type
				// leaves the thumb as customView set it.
				case VOLUME_BAR:
					viewToAdd = customView.getVolumeBar();
					// Split track is turned off before the thumb is replaced, so on API 21 and
					// later the track is drawn continuously under the thumb.
					setSeekbarSplitTrack((SeekBar) viewToAdd);

					final ShapeDrawable rect1Shape = new ShapeDrawable(
							new RectShape());

					if (((WidgetScrubbable) tempWidget).getScrubber()
							.getDisabledAsset() instanceof AssetGradient) {
						// The gradient has two colour slots, filled in list order from the asset.
						// With one colour, the second slot stays 0, which is fully transparent.
						int[] colors = new int[2];
						for (int k = 0; k < ((AssetGradient) ((WidgetScrubbable) tempWidget)
								.getScrubber().getDisabledAsset()).getColours()
								.size(); k++) {
							colors[k] = ((AssetGradient) ((WidgetScrubbable) tempWidget)
									.getScrubber().getDisabledAsset())
									.getColours().get(k);
						}
						GradientDrawable gradient = new GradientDrawable(
								GradientDrawable.Orientation.TOP_BOTTOM, colors);
						gradient.setGradientType(((AssetGradient) ((WidgetScrubbable) tempWidget)
								.getScrubber().getDisabledAsset())
								.getDirection());
						gradient.setShape(GradientDrawable.RECTANGLE);
						// Thumb size is the scrubber width and height strings, parsed and
						// converted to device units; both must be numeric or parseInt throws.
						gradient.setSize(
								Utils.convertSizeToDeviceDependent(
										Integer.parseInt(((WidgetScrubbable) tempWidget)
												.getScrubber().getWidth()),
										context),
								Utils.convertSizeToDeviceDependent(
										Integer.parseInt(((WidgetScrubbable) tempWidget)
												.getScrubber().getHeight()),
										context));
						if (((AssetGradient) ((WidgetScrubbable) tempWidget)
								.getScrubber().getDisabledAsset())
								.getCornerRadii() != null) {
							float[] radii = new float[((AssetGradient) ((WidgetScrubbable) tempWidget)
									.getScrubber().getDisabledAsset())
									.getCornerRadii().size()];
							for (int radius = 0; radius < ((AssetGradient) ((WidgetScrubbable) tempWidget)
									.getScrubber().getDisabledAsset())
									.getCornerRadii().size(); radius++) {
								radii[radius] = Utils
										.convertSizeToDeviceDependent(
												(Integer) ((AssetGradient) ((WidgetScrubbable) tempWidget)
														.getScrubber()
														.getDisabledAsset())
														.getCornerRadii().get(
																radius),
												context);
							}
							// GradientDrawable.setCornerRadius takes one radius for all four
							// corners, so only the first converted value is applied.
							gradient.setCornerRadius(radii[0]);
						}

						LayerDrawable layer = new LayerDrawable(new Drawable[] {
								rect1Shape, gradient });

						StateListDrawable list11Drawable = new StateListDrawable();
						list11Drawable.addState(new int[] { android.R.attr.state_enabled }, layer);
						list11Drawable.addState(new int[] { android.R.attr.state_pressed }, layer);
						list11Drawable.addState(new int[] { -android.R.attr.state_enabled }, layer);

						((SeekBar) viewToAdd).setThumb(gradient);
						((SeekBar) viewToAdd).setThumbOffset(0);
					} else if (((WidgetVolumeBar) tempWidget).getScrubber()
							.getDisabledAsset() instanceof AssetBitmapFile) {
						final InFlightImageListener volumeListener = new InFlightImageListener(
								context);
						volumeListener.init(viewToAdd, tempWidget);
						if (((WidgetVolumeBar) tempWidget).getScrubber()
								.getDisabledAsset() != null) {
							if (((WidgetVolumeBar) tempWidget).getScrubber()
									.getDisabledAsset() instanceof AssetBitmapFile) {
								getImageResources(
										getImageUrlScheme(((AssetBitmapFile) ((WidgetVolumeBar) tempWidget)
												.getScrubber()
												.getDisabledAsset()).getUrl()),
										volumeListener);
							}
						}
					} else if (((WidgetScrubbable) tempWidget).getScrubber()
							.getDisabledAsset() instanceof AssetColor) {
						// A positive top-left border selects an oval thumb. Otherwise it is a
						// ShapeDrawable without a shape, which fills its bounds as a rectangle.
						ShapeDrawable volumeDraw;
						if (((AssetColor) ((WidgetScrubbable) tempWidget)
								.getScrubber().getDisabledAsset())
								.getTopLeftBorder() > 0) {
							volumeDraw = new ShapeDrawable(new OvalShape());
						} else {
							volumeDraw = new ShapeDrawable();
						}

						volumeDraw.getPaint()
								.setColor(
										((AssetColor) ((WidgetScrubbable) tempWidget)
												.getScrubber()
												.getDisabledAsset()).getColor());
						// Intrinsic width and height are set only for positive sizes. A zero
						// leaves the drawable's default, so the thumb is sized from its bounds.
						if (Integer.parseInt(((WidgetScrubbable) tempWidget)
								.getScrubber().getWidth()) > 0) {
							volumeDraw
									.setIntrinsicWidth(Utils
											.convertSizeToDeviceDependent(
													Integer.parseInt(((WidgetScrubbable) tempWidget)
															.getScrubber()
															.getWidth()),
													context));
						}
						if (Integer.parseInt(((WidgetScrubbable) tempWidget)
								.getScrubber().getHeight()) > 0) {
							volumeDraw
									.setIntrinsicHeight(Utils
											.convertSizeToDeviceDependent(
													Integer.parseInt(((WidgetScrubbable) tempWidget)
															.getScrubber()
															.getHeight()),
													context));
						}
						((SeekBar) viewToAdd).setThumb(volumeDraw);
						((SeekBar) viewToAdd).setThumbOffset(0);
					}
					break;
				// The scrub bar uses the same three thumb styles as the volume bar, applied to
				// customView's progress bar.
				case SCRUB_BAR:
					viewToAdd = customView.getProgressBar();
					setSeekbarSplitTrack((SeekBar) viewToAdd);
					final ShapeDrawable rectShape = new ShapeDrawable(
							new RectShape());

					if (((WidgetScrubbable) tempWidget).getScrubber()
							.getDisabledAsset() instanceof AssetGradient) {
						int[] colors = new int[2];
						for (int k = 0; k < ((AssetGradient) ((WidgetScrubbable) tempWidget)
								.getScrubber().getDisabledAsset()).getColours()
								.size(); k++) {
							colors[k] = ((AssetGradient) ((WidgetScrubbable) tempWidget)
									.getScrubber().getDisabledAsset())
									.getColours().get(k);
						}
						GradientDrawable gradient = new GradientDrawable(
								GradientDrawable.Orientation.TOP_BOTTOM, colors);
						gradient.setGradientType(((AssetGradient) ((WidgetScrubbable) tempWidget)
								.getScrubber().getDisabledAsset())
								.getDirection());
						gradient.setShape(GradientDrawable.RECTANGLE);
						gradient.setSize(
								Utils.convertSizeToDeviceDependent(
										Integer.parseInt(((WidgetScrubbable) tempWidget)
												.getScrubber().getWidth()),
										context),
								Utils.convertSizeToDeviceDependent(
										Integer.parseInt(((WidgetScrubbable) tempWidget)
												.getScrubber().getHeight()),
										context));
						if (((AssetGradient) ((WidgetScrubbable) tempWidget)
								.getScrubber().getDisabledAsset())
								.getCornerRadii() != null) {
							float[] radii = new float[((AssetGradient) ((WidgetScrubbable) tempWidget)
									.getScrubber().getDisabledAsset())
									.getCornerRadii().size()];
							for (int radius = 0; radius < ((AssetGradient) ((WidgetScrubbable) tempWidget)
									.getScrubber().getDisabledAsset())
									.getCornerRadii().size(); radius++) {
								radii[radius] = Utils
										.convertSizeToDeviceDependent(
												(Integer) ((AssetGradient) ((WidgetScrubbable) tempWidget)
														.getScrubber()
														.getDisabledAsset())
														.getCornerRadii().get(
																radius),
												context);
							}
							gradient.setCornerRadius(radii[0]);
						}

						LayerDrawable layer = new LayerDrawable(new Drawable[] {
								rectShape, gradient });

						StateListDrawable list11Drawable = new StateListDrawable();
						list11Drawable.addState(new int[] {android.R.attr.state_enabled}, layer);
						list11Drawable.addState(new int[] {android.R.attr.state_pressed}, layer);
						list11Drawable.addState(new int[] {-android.R.attr.state_enabled}, layer);

						((SeekBar) viewToAdd).setThumb(gradient);
						((SeekBar) viewToAdd).setThumbOffset(0);
					} else if (((WidgetScrubbable) tempWidget).getScrubber()
							.getDisabledAsset() instanceof AssetBitmapFile) {
						// As with the volume bar, a bitmap thumb is delivered later through this
						// listener.
						final InFlightImageListener scrubListener = new InFlightImageListener(
								context);
						scrubListener.init(viewToAdd, tempWidget);

						if (((WidgetScrubBar) tempWidget).getScrubber()
								.getDisabledAsset() != null) {
							if (((WidgetScrubBar) tempWidget).getScrubber()
									.getDisabledAsset() instanceof AssetBitmapFile) {
								getImageResources(
										getImageUrlScheme(((AssetBitmapFile) ((WidgetScrubBar) tempWidget)
												.getScrubber()
												.getDisabledAsset()).getUrl()),
										scrubListener);
							}
						}
					} else if (((WidgetScrubbable) tempWidget).getScrubber()
							.getDisabledAsset() instanceof AssetColor) {
						// For colour thumbs, the shape and sizing rules match the volume bar's
						// colour thumb.
						ShapeDrawable volumeDraw;
						if (((AssetColor) ((WidgetScrubbable) tempWidget)
								.getScrubber().getDisabledAsset())
								.getTopLeftBorder() > 0) {
							volumeDraw = new ShapeDrawable(new OvalShape());
						} else {
							volumeDraw = new ShapeDrawable();
						}

						volumeDraw.getPaint()
								.setColor(
										((AssetColor) ((WidgetScrubbable) tempWidget)
												.getScrubber()
												.getDisabledAsset()).getColor());
						if (Integer.parseInt(((WidgetScrubbable) tempWidget)
								.getScrubber().getWidth()) > 0) {
							volumeDraw
									.setIntrinsicWidth(Utils
											.convertSizeToDeviceDependent(
													Integer.parseInt(((WidgetScrubbable) tempWidget)
															.getScrubber()
															.getWidth()),
													context));
						}
						if (Integer.parseInt(((WidgetScrubbable) tempWidget)
								.getScrubber().getHeight()) > 0) {
							volumeDraw
									.setIntrinsicHeight(Utils
											.convertSizeToDeviceDependent(
													Integer.parseInt(((WidgetScrubbable) tempWidget)
															.getScrubber()
															.getHeight()),
													context));
						}
						((SeekBar) viewToAdd).setThumb(volumeDraw);
						((SeekBar) viewToAdd).setThumbOffset(0);
					}
					break;
				// customView builds the sound indicator from the widget, which is then handed the
				// widget, loader, listener and base URL.
				case SOUND_INDICATOR:
					viewToAdd = customView
							.getSoundIndicatorView((WidgetSoundIndicator) tempWidget);
					final InFlightImageListener soundIndicatorListener = new InFlightImageListener(
							context);
					soundIndicatorListener.init(viewToAdd, tempWidget);
					((SoundIndicatorView) viewToAdd)
							.setSoundIndicatorWidget(
									(WidgetSoundIndicator) tempWidget,
									mImageLoader, soundIndicatorListener,
									mBaseUrl);
					// If the view reports a bitmap file, that file's URL is resolved and requested
					// here, through the listener bound to this view.
					if (((SoundIndicatorView) viewToAdd).getAssetBitMapFile() != null) {
						((SoundIndicatorView) viewToAdd).getAssetBitMapFile()
								.getUrl();
						getImageResources(
								getImageUrlScheme(((SoundIndicatorView) viewToAdd)
										.getAssetBitMapFile().getUrl()),
								soundIndicatorListener);
					}
					break;
				// Borders are empty TextViews whose only content is a background bitmap requested
				// asynchronously. Other background types are left to the shared background code
				// after the switch.
				case BORDER:
					viewToAdd = new TextView(context);
					if (tempWidget.getBackgroundAsset() instanceof AssetBitmapFile) {
						final InFlightImageListener borderListener = new InFlightImageListener(
								context);
						borderListener.init(viewToAdd, tempWidget);
						if (tempWidget.getBackgroundAsset() != null) {
							if (tempWidget.getBackgroundAsset() instanceof AssetBitmapFile) {
								getImageResources(
										getImageUrlScheme(((AssetBitmapFile) tempWidget
												.getBackgroundAsset())
												.getUrl()), borderListener);
							}
						}
					}
					break;
				// Subtitle settings go to customView only when present: the language map when a
				// language-names asset exists, and the title only when non-empty.
				case SUBTITLE_BUTTON:
					viewToAdd = customView.getSubtitleButton();
					if (((WidgetSubtitleButton) tempWidget)
							.getLanguageNamesAsset() != null) {
						Log.v(TAG,
								"Subtitle: "
										+ ((WidgetSubtitleButton) tempWidget)
												.getLanguageNamesAsset());
						customView
								.setSubtitleList(((WidgetSubtitleButton) tempWidget)
										.getLanguageNamesAsset()
										.getLanguageMap());
					}
					if (((WidgetSubtitleButton) tempWidget).getTitle() != null) {
						if (!((WidgetSubtitleButton) tempWidget).getTitle()
								.isEmpty()) {
							Log.v(TAG,
									"Subtitle title: "
											+ ((WidgetSubtitleButton) tempWidget)
													.getTitle());
							customView.setSubtitleListTitle(((WidgetSubtitleButton) tempWidget)
									.getTitle());
						}
					}
					// The off label is passed whenever it is non-null, even when empty.
					if (((WidgetSubtitleButton) tempWidget).getOffLabel() != null) {
						Log.v(TAG,
								"Subtitle offLabel: "
										+ ((WidgetSubtitleButton) tempWidget)
												.getOffLabel());
						customView.setSubtitleOffLabel(((WidgetSubtitleButton) tempWidget)
								.getOffLabel());
					}
					((WidgetSubtitleButton) tempWidget)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				// Soundtrack settings follow the subtitle rules, without an off label.
				case SOUNDTRACK_BUTTON:
					viewToAdd = customView.getSoundTrackButton();
					if (((WidgetSoundtrackButton) tempWidget)
							.getLanguageNamesAsset() != null) {
						Log.v(TAG,
								"Soundtrack: "
										+ ((WidgetSoundtrackButton) tempWidget)
												.getLanguageNamesAsset());
						customView
								.setSoundtrackList(((WidgetSoundtrackButton) tempWidget)
										.getLanguageNamesAsset()
										.getLanguageMap());
					}
					if (((WidgetSoundtrackButton) tempWidget).getTitle() != null) {
						if (!((WidgetSoundtrackButton) tempWidget).getTitle()
								.isEmpty()) {
							Log.v(TAG,
									"Soundtrack title: "
											+ ((WidgetSoundtrackButton) tempWidget)
													.getTitle());
							customView
									.setSoundtrackListTitle(((WidgetSoundtrackButton) tempWidget)
											.getTitle());
						}
					}
					((WidgetSoundtrackButton) tempWidget)
							.setImageDrawable((ImageButton) viewToAdd);
					break;
				// A generic widget with children becomes a nested RelativeLayout holding a
				// recursively rendered layer. Without children, it becomes a plain View that
				// exists for its background.
				case WIDGET:
					if (tempWidget.getWidgets().size() > 0) {
						viewToAdd = new RelativeLayout(context);
						((RelativeLayout) viewToAdd).addView(renderSkin(
								playerId, tempWidget, avod, context,
								customView, webview,
								mImageLoader, mBaseUrl));

					} else if (tempWidget.getWidgets().size() == 0) {
						viewToAdd = new View(context);
						if (widget.getWidgets().get(i).getBackgroundAsset() != null
								&& widget.getWidgets().get(i)
										.getBackgroundAsset() instanceof AssetBitmapFile) {
							// Bitmap-backed leaf views start GONE, so they take no space while
							// their image is requested.
							viewToAdd.setVisibility(View.GONE);
							final InFlightImageListener borderListener = new InFlightImageListener(
									context);
							borderListener.init(viewToAdd,
									widget.getWidgets().get(i));
							if (widget.getWidgets().get(i)
									.getBackgroundAsset() != null) {
								if (widget.getWidgets().get(i)
										.getBackgroundAsset() instanceof AssetBitmapFile) {
									getImageResources(getImageUrlScheme(((AssetBitmapFile) tempWidget
											.getBackgroundAsset())
											.getUrl()), borderListener);
								}
							}
						} else if (tempWidget.getBackgroundAsset() != null) {
							// A colour background is applied straight away as a ColorDrawable.
							if (tempWidget.getBackgroundAsset() instanceof AssetColor) {
								ColorDrawable colorDrawable = new ColorDrawable(
										((AssetColor) tempWidget
												.getBackgroundAsset())
												.getColor());
								if (colorDrawable != null) {
									setBackDrawable(viewToAdd, colorDrawable);
								}
							}
						}
						// A leaf widget's autohide delay, when set, is parsed and given to
						// customView. A non-numeric string throws NumberFormatException.
						if (tempWidget.getWidgetAutohideDelay() != null) {
							customView.setWidgetAutohideDelay(Integer
									.parseInt(tempWidget
											.getWidgetAutohideDelay()));
						}
					}
					break;
				default:
					break;
				}
				// Every built view gets the same handling here: size, margins, padding,
				// accessibility text, alignment rules and background.
				if (viewToAdd != null) {
					// -1 equals MATCH_PARENT and is the starting width for widgets with a negative
					// width; zero and positive widths are converted to device units. The width is
					// recomputed further down.
					int width = -1;
					if (tempWidget.getWidth() > -1) {
						width = Utils.convertSizeToDeviceDependent(
								tempWidget.getWidth(), context);
					}
					int height = -1;
					if (tempWidget.getHeight() > -1) {
						height = Utils.convertSizeToDeviceDependent(
								tempWidget.getHeight(), context);
					}
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							width, height);
					Log.i(TAG, "Widget:" + tempWidget.getType()
							+ " Before Setting layout height: "
							+ tempWidget.getHeight() + ", width: "
							+ tempWidget.getWidth() + ", Top: "
							+ tempWidget.getTop() + ", Left: "
							+ tempWidget.getLeft() + ", Right: "
							+ tempWidget.getRight() + ", Bottom: "
							+ tempWidget.getBottom() + ", percent width"
							+ tempWidget.getPercentWidth()
							+ ", percent height: "
							+ tempWidget.getPercentHeight() + ", paddingTop"
							+ tempWidget.getPaddingTop() + ", paddingLeft: "
							+ tempWidget.getPaddingLeft() + ", paddingRight: "
							+ tempWidget.getPaddingRight() + ", paddingBottom: "
							+ tempWidget.getPaddingBottom()
							+ ", Background Asset: "
							+ tempWidget.getBackgroundAsset()
							+ " , accessibilityLabel "
							+ tempWidget.getAccessibilityLabel()
							+ " horizontal alignment "
							+ tempWidget.getHorAlignment()
							+ " Vertical alignment "
							+ tempWidget.getVerticalAlignment());
					// Each margin side is converted from skin units only when positive; zero or
					// negative sides become 0. For example, left 10 and right 0 give a converted
					// left margin and no right margin.
					layoutParams.setMargins(tempWidget.getLeft() > 0 ? Utils
							.convertSizeToDeviceDependent(widget.getWidgets()
									.get(i).getLeft(), context) : 0,
							tempWidget.getTop() > 0 ? Utils
									.convertSizeToDeviceDependent(widget
											.getWidgets().get(i).getTop(),
											context) : 0, tempWidget.getRight() > 0 ? Utils
									.convertSizeToDeviceDependent(tempWidget
											.getRight(), context) : 0, tempWidget
									.getBottom() > 0 ? Utils
									.convertSizeToDeviceDependent(widget
											.getWidgets().get(i).getBottom(),
											context) : 0);
					// Padding follows the same rule as the margins, side by side.
					viewToAdd.setPadding(tempWidget.getPaddingLeft() > 0 ? Utils
							.convertSizeToDeviceDependent(widget.getWidgets()
									.get(i).getPaddingLeft(), context) : 0,
							tempWidget.getPaddingTop() > 0 ? Utils
									.convertSizeToDeviceDependent(widget
											.getWidgets().get(i)
											.getPaddingTop(), context) : 0,
							tempWidget.getPaddingRight() > 0 ? Utils
									.convertSizeToDeviceDependent(widget
											.getWidgets().get(i)
											.getPaddingRight(), context) : 0,
							tempWidget.getPaddingBottom() > 0 ? Utils
									.convertSizeToDeviceDependent(widget
											.getWidgets().get(i)
											.getPaddingBottom(), context) : 0);
					// The skin's accessibility label becomes the content description.
					viewToAdd.setContentDescription(tempWidget
							.getAccessibilityLabel());
					// Each horizontal alignment adds one parent-relative rule, passed by its raw
					// value. With no alignment, no horizontal rule is added, and RelativeLayout
					// places the view at the left edge.
					if (tempWidget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.LEFT) {
						layoutParams.addRule(9);
					} else if (tempWidget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.RIGHT) {
						layoutParams.addRule(11);
					} else if (tempWidget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.CENTRE) {
						layoutParams.addRule(14);
					}
					// A vertical rule is always added; anything other than TOP or BOTTOM,
					// including no alignment, centres the view vertically.
					if (tempWidget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.TOP) {
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					} else if (tempWidget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.BOTTOM) {
						layoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					} else if (tempWidget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.CENTRE) {
						layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					} else {
						layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					}
					// Width is chosen in priority order. A positive percent width fills the
					// parent, since the percentage acts only as a flag here. Then comes a positive
					// fixed width, then stretching between left and right margins when both are
					// positive, else wrap content. For example, width 0 with left 20 and right 20
					// gives MATCH_PARENT with a converted 20 on each side.
					if (tempWidget.getPercentWidth() > 0) {
						layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					} else if (tempWidget.getWidth() > 0) {
						layoutParams.width = Utils
								.convertSizeToDeviceDependent(tempWidget
										.getWidth(), context);
					} else if (tempWidget.getLeft() > 0
							&& widget.getWidgets().get(i).getRight() > 0) {
						layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					} else {
						layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					// Height uses the same order: percent height, fixed height, then top and
					// bottom margins both positive, else wrap content.
					if (tempWidget.getPercentHeight() > 0) {
						layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					} else if (tempWidget.getHeight() > 0) {
						layoutParams.height = Utils
								.convertSizeToDeviceDependent(tempWidget
										.getHeight(), context);
					} else if (tempWidget.getTop() > 0
							&& widget.getWidgets().get(i).getBottom() > 0) {
						layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					} else {
						layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					// The background is applied by asset type. A bitmap is requested
					// asynchronously through a listener bound to this view, while colours and
					// gradients are set at once.
					if (tempWidget.getBackgroundAsset() != null) {
						if (tempWidget.getBackgroundAsset() instanceof AssetBitmapFile) {
							final InFlightImageListener imageListener = new InFlightImageListener(
									context);
							imageListener.init(viewToAdd, tempWidget);
							if (tempWidget.getBackgroundAsset() != null) {
								if (tempWidget.getBackgroundAsset() instanceof AssetBitmapFile) {
									getImageResources(
											getImageUrlScheme(((AssetBitmapFile) widget
													.getWidgets().get(i)
													.getBackgroundAsset())
													.getUrl()), imageListener);
								}
							}
						} else if (tempWidget.getBackgroundAsset() instanceof AssetColor) {
							// A colour background becomes a ShapeDrawable. A positive top-left
							// border rounds its corners with a CornerPathEffect of that converted
							// radius.
							ShapeDrawable colorDrawable = new ShapeDrawable();
							colorDrawable.getPaint().setColor(
									((AssetColor) tempWidget
											.getBackgroundAsset()).getColor());
							if (((AssetColor) tempWidget.getBackgroundAsset())
									.getTopLeftBorder() > 0) {
								colorDrawable
										.getPaint()
										.setPathEffect(
												new CornerPathEffect(
														Utils.convertSizeToDeviceDependent(
																((AssetColor) widget
																		.getWidgets()
																		.get(i)
																		.getBackgroundAsset())
																		.getTopLeftBorder(),
																context)));
							}
							// Intrinsic sizes come from the colour asset's own positive width and
							// height, converted to device units.
							if (((AssetColor) tempWidget.getBackgroundAsset())
									.getWidth() > 0) {
								colorDrawable
										.setIntrinsicWidth(Utils
												.convertSizeToDeviceDependent(
														((AssetColor) widget
																.getWidgets()
																.get(i)
																.getBackgroundAsset())
																.getWidth(),
														context));
							}
							if (((AssetColor) tempWidget.getBackgroundAsset())
									.getHeight() > 0) {
								colorDrawable
										.setIntrinsicHeight(Utils
												.convertSizeToDeviceDependent(
														((AssetColor) widget
																.getWidgets()
																.get(i)
																.getBackgroundAsset())
																.getHeight(),
														context));
							}
							// The view's layout params are set from the colour asset's converted
							// width and height.
							ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
									Utils
											.convertSizeToDeviceDependent(
													((AssetColor) widget
															.getWidgets()
															.get(i)
															.getBackgroundAsset())
															.getWidth(),
													context),
									Utils
											.convertSizeToDeviceDependent(
													((AssetColor) widget
															.getWidgets()
															.get(i)
															.getBackgroundAsset())
															.getHeight(),
													context));
							viewToAdd.setLayoutParams(lp);
							if (colorDrawable != null) {
								setBackDrawable(viewToAdd, colorDrawable);
							}
						} else if (tempWidget.getBackgroundAsset() instanceof AssetGradient) {

							// For a gradient background, colours fill up to two slots. Corner
							// radii are used as given, without the device-unit conversion applied
							// to thumb radii, and only the first is applied.
							int[] colors = new int[2];
							for (int k = 0; k < ((AssetGradient) widget
									.getWidgets().get(i).getBackgroundAsset())
									.getColours().size(); k++) {
								colors[k] = ((AssetGradient) widget
										.getWidgets().get(i)
										.getBackgroundAsset()).getColours()
										.get(k);
							}
							GradientDrawable gradient = new GradientDrawable(
									GradientDrawable.Orientation.TOP_BOTTOM, colors);
							gradient.setGradientType(((AssetGradient) widget
									.getWidgets().get(i).getBackgroundAsset())
									.getDirection());
							if (((AssetGradient) tempWidget.getBackgroundAsset())
									.getCornerRadii() != null) {
								float[] radii = new float[((AssetGradient) widget
										.getWidgets().get(i)
										.getBackgroundAsset()).getCornerRadii()
										.size()];
								for (int radius = 0; radius < ((AssetGradient) widget
										.getWidgets().get(i)
										.getBackgroundAsset()).getCornerRadii()
										.size(); radius++) {
									radii[radius] = ((AssetGradient) widget
											.getWidgets().get(i)
											.getBackgroundAsset())
											.getCornerRadii().get(radius);
								}
								gradient.setCornerRadius(radii[0]);
							}
							if (gradient != null) {
								setBackDrawable(viewToAdd, gradient);
							}
						}
						// Volume and scrub bars also get a custom track and progress drawing. This
						// happens only inside the background branch, so a bar without any
						// background asset keeps customView's progress drawable.
						if (tempWidget.getType() == Widget.WIDGET_TYPE.VOLUME_BAR
								|| tempWidget.getType() == Widget.WIDGET_TYPE.SCRUB_BAR) {
							Drawable trackDrawable = null, progressDrawable = null;
							// A colour track takes the asset's getColor(1), a corner effect from
							// the top-left border in raw units, and an intrinsic height from the
							// parsed track height.
							if (((WidgetScrubbable) tempWidget).getTrackAsset() instanceof AssetColor) {
								trackDrawable = new ShapeDrawable();
								((ShapeDrawable) trackDrawable)
										.getPaint()
										.setColor(
												((AssetColor) ((WidgetScrubbable) widget
														.getWidgets().get(i))
														.getTrackAsset())
														.getColor(1));
								((ShapeDrawable) trackDrawable)
										.getPaint()
										.setPathEffect(
												new CornerPathEffect(
														(int) ((AssetColor) ((WidgetScrubbable) widget
																.getWidgets()
																.get(i))
																.getTrackAsset())
																.getTopLeftBorder()));
								((ShapeDrawable) trackDrawable)
										.setIntrinsicHeight(Utils
												.convertSizeToDeviceDependent(
														Integer.parseInt(((WidgetScrubbable) widget
																.getWidgets()
																.get(i))
																.getTrackHeight()),
														context));
							} else if (((WidgetScrubbable) widget.getWidgets()
									.get(i)).getTrackAsset() instanceof AssetGradient) {
								// A gradient track layers the gradient over a solid rectangle in
								// the first colour; only the rectangle carries the track height.
								ShapeDrawable trackShape = new ShapeDrawable(
										new RectShape());
								trackShape
										.getPaint()
										.setColor(
												((AssetGradient) ((WidgetScrubbable) widget
														.getWidgets().get(i))
														.getTrackAsset())
														.getColours().get(0));
								trackShape
										.setIntrinsicHeight(Utils
												.convertSizeToDeviceDependent(
														Integer.parseInt(((WidgetScrubbable) widget
																.getWidgets()
																.get(i))
																.getTrackHeight()),
														context));
								int[] colors = new int[2];
								for (int k = 0; k < ((AssetGradient) ((WidgetScrubbable) widget
										.getWidgets().get(i)).getTrackAsset())
										.getColours().size(); k++) {
									colors[k] = ((AssetGradient) ((WidgetScrubbable) widget
											.getWidgets().get(i))
											.getTrackAsset()).getColours()
											.get(k);
								}
								GradientDrawable gradient = new GradientDrawable(
										GradientDrawable.Orientation.TOP_BOTTOM, colors);
								gradient.setShape(GradientDrawable.RECTANGLE);
								gradient.setGradientType(((AssetGradient) ((WidgetScrubbable) widget
										.getWidgets().get(i)).getTrackAsset())
										.getDirection());
								if (((AssetGradient) ((WidgetScrubbable) widget
										.getWidgets().get(i)).getTrackAsset())
										.getCornerRadii() != null) {
									float[] radii = new float[((AssetGradient) ((WidgetScrubbable) widget
											.getWidgets().get(i))
											.getTrackAsset()).getCornerRadii()
											.size()];
									for (int radius = 0; radius < ((AssetGradient) ((WidgetScrubbable) widget
											.getWidgets().get(i))
											.getTrackAsset()).getCornerRadii()
											.size(); radius++) {
										radii[radius] = ((AssetGradient) ((WidgetScrubbable) widget
												.getWidgets().get(i))
												.getTrackAsset())
												.getCornerRadii().get(radius);
									}
									// Unlike the gradient background, the track's first radius is
									// converted to device units.
									gradient.setCornerRadius(Utils
											.convertSizeToDeviceDependent(
													(int) radii[0], context));
								}

								// The solid trackShape is layer 0 and the gradient in layer 1
								// is drawn over it.
								LayerDrawable layer = new LayerDrawable(
										new Drawable[] { trackShape, gradient });
								trackDrawable = layer;
							}

							// ProgressDrawable
							if (((WidgetScrubbable) tempWidget)
									.getProgressAsset() instanceof AssetColor) {
								progressDrawable = new ShapeDrawable();
								((ShapeDrawable) progressDrawable)
										.getPaint()
										.setColor(
												((AssetColor) ((WidgetScrubbable) widget
														.getWidgets().get(i))
														.getProgressAsset())
														.getColor(1));
								((ShapeDrawable) progressDrawable)
										.getPaint()
										.setPathEffect(
												new CornerPathEffect(
														Utils.convertSizeToDeviceDependent(
																(int) ((AssetColor) ((WidgetScrubbable) widget
																		.getWidgets()
																		.get(i))
																		.getProgressAsset())
																		.getTopLeftBorder(),
																context)));
							}
							// Both parts are required; with either missing, the SeekBar keeps its
							// existing progress drawable.
							if (progressDrawable != null
									&& trackDrawable != null) {
								// ClipDrawable draws a left-anchored share of the progress fill in
								// proportion to its level, which the SeekBar drives from its
								// progress; at half progress, the left half shows.
								ClipDrawable clipped = new ClipDrawable(
										progressDrawable,
										Gravity.LEFT,
										ClipDrawable.HORIZONTAL);
								// The track is inset on all four sides by the density-dependent
								// amount after Utils.convertPixelsToDp, so it sits inside the
								// bounds the progress fill uses.
								InsetDrawable inset = new InsetDrawable(
										trackDrawable,
										Utils.convertPixelsToDp(getResolutionDependentInset(),context));
								// Layer order decides drawing: the inset track goes first and the
								// clipped progress is drawn over it.
								Drawable[] drawarray = new Drawable[2];
								drawarray[0] = inset;
								drawarray[1] = clipped;
								LayerDrawable layerdrawable = new LayerDrawable(
										drawarray);

								((SeekBar) viewToAdd)
										.setProgressDrawable(layerdrawable);
							}
						}
					}
					Log.v(TAG, "Adding to parent... " + parent
							+ ", with children.." + parent.getChildCount());
					// Views taken from customView may still be attached to a layout from an
					// earlier render. A View can have only one parent, and addView throws
					// IllegalStateException otherwise.
					if (viewToAdd.getParent() != null) {
						((ViewGroup) viewToAdd.getParent())
								.removeView(viewToAdd);
					}
					// The params built above are attached here, replacing any the view already
					// carried.
					parent.addView(viewToAdd, layoutParams);
					// Each view requests focus as it is added.
					viewToAdd.requestFocus();
				} else {
					// This is reached for widget types without a case, which are then left out of
					// the layout.
					Log.w(TAG, "View to add was null, an error has occured");
				}
			}
			Log.v(TAG, "Rendering returning view... " + parent
					+ ", with children.." + parent.getChildCount());
			Log.i(TAG, "Rendering view time... "
					+ (System.currentTimeMillis() - startTime));
			// The returned layout is new and not yet attached; the caller adds it to its own
			// hierarchy.
			return parent;
		}
	}

	@SuppressLint("NewApi")
	private static void setSeekbarSplitTrack(SeekBar seekBar) {
		// setSplitTrack exists only from API 21. On older versions the call is skipped and the
		// platform default stays, which is what the NewApi suppression relies on.
		if (Build.VERSION.SDK_INT >= 21) {
			seekBar.setSplitTrack(false);
		}
	}

	/**
	 * Method sets the given drawable as the background of the view
	 */
	@SuppressLint("NewApi")
	private static void setBackDrawable(View viewToAdd,
			Drawable backgroundDrawable) {
		// setBackground exists from API 16. Older devices use the deprecated setBackgroundDrawable
		// with the same drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			viewToAdd.setBackground(backgroundDrawable);
		} else {
			viewToAdd.setBackgroundDrawable(backgroundDrawable);
		}
	}

	/**
	 * Returns a pixel count that the caller converts for the track inset. It is 1 below 320 dpi,
	 * and for 320 dpi and above it is 8, or 20 on API 21 and later. For example, a 480 dpi device
	 * on API 23 gets 20, and a 240 dpi device gets 1 on any API. It reads mContext, so renderSkin
	 * must have set it.
	 */
	private static int getResolutionDependentInset() {
		int inset = 1;
		int density = DeviceInfo.getDisplayMetrics(mContext).densityDpi;

		// The bands below 320 dpi only log; the value stays 1 for them, and likewise for densities
		// under 120, which reach the final branch.
		if (density >= 120 && density < 160) {
			Log.v(TAG, "LOW - MEDIUM");
		} else if (density >= 160 && density < 240) {
			Log.v(TAG, "MEDIUM - HIGH");
		} else if (density >= 240 && density < 320) {
			Log.v(TAG, "HIGH - XHDPI");
		} else if (density >= 320 && density < 480) {
			Log.v(TAG, "XHDPI - XXHDPI");
			inset = 8;
			// The three high-density bands share the same values, so only the log text tells them
			// apart.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				inset = 20;
			}
		} else if (density >= 480 && density < 640) {
			Log.v(TAG, "XXHDPI - XXXHDPI");
			inset = 8;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				inset = 20;
			}
		} else if (density >= 640) {
			Log.v(TAG, "XXXHDPI and more");
			inset = 8;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				inset = 20;
			}
		} else {
			Log.v(TAG, "default");
		}

		return inset;
	}

}

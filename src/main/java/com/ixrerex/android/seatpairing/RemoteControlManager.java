/*
 * Wraps the seat-pairing remote control service as a single injected manager that turns its
 * callbacks and commands into RxJava streams. The service's controller-list and controller-info
 * callbacks are moved onto a scheduler worker, where they pick the current media controller and
 * push its player info into a BehaviorSubject. The playback commands (play, pause, stop and so on)
 * go through executeRemoteControllerCommand and need a controller to have been picked first, while
 * launchMedia goes straight to the service. The manager also records the media the user launched
 * in playingContentMedia, which a successful stop or either clear method resets to null.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteControlAttribute;
import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;
import aero.panasonic.inflight.services.seatpairing.SeatRemoteControlV1;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subjects.BehaviorSubject;

@Singleton
public class RemoteControlManager
        implements SeatRemoteControlV1.SeatMediaRemoteControllerChangedListener,
        SeatRemoteControlV1.SeatRemoteControllerInfoChangedListener {

    private SeatMediaRemoteController seatMediaRemoteController;
    /**
     * Worker from the injected scheduler; every listener callback hops onto it, so the controller
     * selection and the subject updates run in the order the callbacks arrived.
     */
    private Scheduler.Worker worker;
    /**
     * A BehaviorSubject replays the latest player info to each new subscriber. It is replaced in
     * clearSeatMediaRemoteController, so earlier subscribers stop receiving updates and must call
     * getPlayerInfoObservable again.
     */
    private BehaviorSubject<SeatMediaRemoteController.SeatMediaPlayerInfo> playerInfoSubject;
    private PlayingContentMedia playingContentMedia;
    private SeatRemoteControlV1 seatRemoteControl;


    @Inject
    RemoteControlManager(@NonNull SeatPairingV1 seatPairingV1,
                         @NonNull SeatRemoteControlV1 seatRemoteController,
                         @Named("MAIN") @NonNull Scheduler mainThreadScheduler) {
        // Registers this instance as both service listeners and then hands over the pairing
        // session, so controller callbacks can reach the manager as soon as it is built.
        this.seatRemoteControl = seatRemoteController;
        this.worker = mainThreadScheduler.createWorker();
        playerInfoSubject = BehaviorSubject.create();
        this.seatRemoteControl.setSeatRemoteControllerInfoChangedListener(this);
        this.seatRemoteControl.setSeatMediaRemoteControllerChangedListener(this);
        this.seatRemoteControl.setSeatPairingSessionObject(seatPairingV1);
    }


    @Override
    public void onSeatMediaRemoteControllerChanged(final ArrayList<SeatMediaRemoteController> remoteControllerList) {
        // The list is captured by the closure and only read later on the worker.
        worker.schedule(new Action0() {
            @Override
            public void call() {
                selectAppropriateRemoteController(remoteControllerList);
            }
        });

    }

    @Override
    public void onSeatMediaRemoteControllerInfoChanged(final SeatMediaRemoteController remoteController,
                                                       final int functions,
                                                       final int info) {
        worker.schedule(new Action0() {
            @Override
            public void call() {
                // If info arrives before any controller list was seen, the service's current list
                // is queried so the first update is not dropped.
                if (seatMediaRemoteController == null) {
                    selectAppropriateRemoteController(seatRemoteControl.getSeatMediaRemoteControllers());
                }
                // Identity comparison: info for any controller other than the selected one is
                // ignored.
                if (seatMediaRemoteController == remoteController) {
                    playerInfoSubject.onNext(seatMediaRemoteController.getSeatPlayerInfo());
                }
            }
        });
    }

    /**
     * A null, empty or null-headed list keeps the previous selection, which may still be null. For
     * example, [null, X] does not select X.
     */
    private void selectAppropriateRemoteController(List<SeatMediaRemoteController> remoteControllers) {
        // 最初のリモートコントローラに接続しているという仮定
        if (remoteControllers != null &&
                remoteControllers.size() > 0 &&
                remoteControllers.get(0) != null) {
            seatMediaRemoteController = remoteControllers.get(0);
        }
    }

    public Observable<Void> launchMedia(final ContentMedia targetContentMedia, final String audio, final String subtitle, final float startOffset) {
        // Recorded eagerly when launchMedia is called, not on subscribe, so it is set even if the
        // result is never subscribed or the launch fails.
        setPlayingContentMedia(targetContentMedia, audio, subtitle);
        // Each subscription sends a new launch command. The stream emits one null and completes on
        // success, or fails with RemoteControlException.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                SeatMediaRemoteControlAttribute attribute = new SeatMediaRemoteControlAttribute();
                // An offset of 0 or below leaves the attribute's default start position untouched.
                if (startOffset > 0.0f) {
                    attribute.setStartOffset(startOffset);
                }
                // Audio and subtitle must be non-null here, since they are upper-cased with a
                // fixed locale at subscribe time.
                attribute.setSoundTrack(audio.toUpperCase(Locale.US));
                attribute.setSubtitle(subtitle.toUpperCase(Locale.US));
                attribute.setCategoryId(targetContentMedia.categoryId);
                // Falls back to mediaUri when no globalUri is present, so mediaUri is then sent
                // both as the URI and as the name.
                String mediaName = targetContentMedia.globalUri == null ? targetContentMedia.mediaUri : targetContentMedia.globalUri;

                seatRemoteControl.launchMedia(targetContentMedia.mediaUri, mediaName, targetContentMedia.contentType, attribute,
                        new SeatRemoteControlV1.SeatRemoteControlListener() {
                            @Override
                            public void onSeatRemoteControlCommandSendSuccess() {
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onSeatRemoteControlCommandSendError(SeatRemoteControlV1.Error error) {
                                subscriber.onError(new RemoteControlException(error));
                            }
                        });
            }
        });
    }


    /**
     * Error type for the per-controller playback commands, created by OperationListener.
     * launchMedia uses RemoteControlException instead.
     */
    public static class CommandExecutionException extends Exception {

        private SeatMediaRemoteController.Error error;

        CommandExecutionException(SeatMediaRemoteController.Error error) {
            this.error = error;
        }

        public SeatMediaRemoteController.Error getError() {
            return error;
        }
    }

    public static class RemoteControlException extends Exception {

        private SeatRemoteControlV1.Error error;

        RemoteControlException(SeatRemoteControlV1.Error error) {
            this.error = error;
        }

        public SeatRemoteControlV1.Error getError() {
            return error;
        }
    }

    /**
     * Bridges a command result to one subscriber: success emits null and completes, and failure
     * wraps the error in CommandExecutionException.
     */
    private class OperationListener implements SeatMediaRemoteController.SeatMediaRemoteControlListener {

        private Subscriber<? super Void> subscriber;

        public OperationListener(Subscriber<? super Void> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onSeatMediaRemoteControlCommandSendSuccess() {
            subscriber.onNext(null);
            subscriber.onCompleted();
        }

        @Override
        public void onSeatMediaRemoteControlCommandSendError(SeatMediaRemoteController.Error error) {
            subscriber.onError(new CommandExecutionException(error));
        }
    }

    private class StopOperationListener extends OperationListener {
        public StopOperationListener(Subscriber<? super Void> subscriber) {
            super(subscriber);
        }

        @Override
        public void onSeatMediaRemoteControlCommandSendSuccess() {
            // The subscriber is notified before the field is cleared, so code running
            // synchronously in onNext or onCompleted still sees the old playing media.
            super.onSeatMediaRemoteControlCommandSendSuccess();
            playingContentMedia = null;
        }
    }

    /**
     * The controller is checked when the command method is called, not when it is subscribed.
     * Without a controller the caller gets an empty stream that completes at once, with no item
     * and no error.
     */
    private Observable<Void> executeRemoteControllerCommand(Observable.OnSubscribe<Void> onSubscribe) {
        return seatMediaRemoteController == null ?
                Observable.<Void>empty() : Observable.create(onSubscribe);
    }


    public Observable<SeatMediaRemoteController.SeatMediaPlayerInfo> getPlayerInfoObservable() {
        return playerInfoSubject.asObservable();
    }

    public void setPlayingContentMedia(ContentMedia selectedMedia, String selectedAudio, String selectedSubtitle) {
        playingContentMedia = new PlayingContentMedia(selectedMedia, selectedAudio, selectedSubtitle);
    }

    public PlayingContentMedia getPlayingContentMedia() {
        return playingContentMedia;
    }

    public void clearPlayingContentMedia() {
        playingContentMedia = null;
    }

    /**
     * Unlike clearPlayingContentMedia, this also drops the selected controller, so the playback
     * commands return empty streams until a callback selects a new one.
     */
    public void clearSeatMediaRemoteController() {
        playingContentMedia = null;
        seatMediaRemoteController = null;
        playerInfoSubject = BehaviorSubject.create();
    }

    public Observable<Void> play() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendPlayMediaItemCmd(new OperationListener(subscriber));
            }
        });
    }

    public Observable<Void> pause() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendPauseMediaItemCmd(new OperationListener(subscriber));
            }
        });
    }

    public Observable<Void> stop() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendStopMediaItemCmd(new StopOperationListener(subscriber));
            }
        });
    }

    public Observable<Void> next() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendPlayNextTrackCmd(new OperationListener(subscriber));
            }
        });
    }

    public Observable<Void> prev() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendPlayPreviousTrackCmd(new OperationListener(subscriber));
            }
        });
    }

    public Observable<Void> forward() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendSkipForwardCmd(new OperationListener(subscriber));
            }
        });
    }

    public Observable<Void> backward() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendSkipBackwardCmd(new OperationListener(subscriber));
            }
        });
    }

    public Observable<Void> volUp() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendVolumeUpCmd(new OperationListener(subscriber));
            }
        });
    }

    public Observable<Void> volDown() {
        return executeRemoteControllerCommand(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                seatMediaRemoteController.sendVolumeDownCmd(new OperationListener(subscriber));
            }
        });
    }

    /**
     * Inner class holding the media, audio track and subtitle chosen at launch time, exactly as
     * they were passed in, before any upper-casing.
     */
    public class PlayingContentMedia {
        ContentMedia selectedMedia;
        String selectedAudio;
        String selectedSubtitle;

        public PlayingContentMedia(ContentMedia selectedMedia, String selectedAudio, String selectedSubtitle) {
            this.selectedMedia = selectedMedia;
            this.selectedAudio = selectedAudio;
            this.selectedSubtitle = selectedSubtitle;
        }

        public ContentMedia getSelectedMedia() {
            return selectedMedia;
        }

        public String getSelectedAudio() {
            return selectedAudio;
        }

        public String getSelectedSubtitle() {
            return selectedSubtitle;
        }
    }

}

/*
 * Loads seat-class-specific category listings, per-category media lists and full media details
 * from the MetadataV1 service, and turns its JSON replies into app models. Each request is wrapped
 * in an Observable whose listener emits one JSON value and then completes, or signals a
 * ContentManagerException. Service calls are issued on the main scheduler, Gson parsing and
 * mapping run on the computation scheduler, and getContentMedia and getCategories deliver their
 * results back on the main scheduler. Category results are cached per seat class and root category
 * in replaying subjects, so repeated calls share one load.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.metadata.MetadataV1;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AndroidRuntimeException;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.subjects.ReplaySubject;

/**
 * Tailored for the Panasonic metadata API.
 */
@Singleton
public class ContentManager {
    /**
     * Categories whose id matches one of these two constants are dropped from getCategories
     * results, along with entries that have no parent.
     */
    private static final String MOVIE_A_Z_CATEGORY_ID  = "110";
    private static final String COMING_SOON_CATEGORY_ID = "108";
    private static final String ENG_LANG = "eng";
    /**
     * Image size keys in order of preference, largest key first; getAvailableImageUrl returns the
     * URL of the first key present.
     */
    private static final String[] IMAGE_SIZES = new String[] {"size_8", "size_7", "size_6"};

    /**
     * Cache of category loads keyed by seat class value followed by root category value; it is a
     * plain HashMap, so it relies on callers staying on the UI thread as getCategories requires.
     */
    private Map<String, ReplaySubject<List<ContentCategory>>> catsSubjects;

    private Gson gson;
    private MetadataV1 metadata;
    private Scheduler compScheduler;
    private Scheduler mainThreadScheduler;


    /**
     * The COMP scheduler carries JSON parsing and mapping; the MAIN scheduler is where service
     * calls start and where category and media results are delivered.
     */
    @Inject
    ContentManager(@NonNull Gson gson, @NonNull MetadataV1 metadata,
                   @Named("COMP") @NonNull Scheduler compScheduler,
                   @Named("MAIN") @NonNull Scheduler mainThreadScheduler) {
        this.gson = gson;
        this.metadata = metadata;
        this.compScheduler = compScheduler;
        this.mainThreadScheduler = mainThreadScheduler;
        this.catsSubjects = new HashMap<>();
    }

    /**
     * Returns a cached stream when one exists and has not failed; otherwise it starts a new load.
     * The emitted list has one ContentCategory per kept category, each filled with its media
     * items.
     */
    @UiThread @NonNull
    public Observable<List<ContentCategory>> getCategories(
            @NonNull SeatClass seatClass, @NonNull RootCategory rootCategory) {

        // For example ECONOMY and MOVIES give the key "economymovies".
        String subjectKey = seatClass.metadataValue + rootCategory.metadataValue;
        ReplaySubject<List<ContentCategory>> cachedSubject = catsSubjects.get(subjectKey);
        // A finished or still-running load is reused, but a load that ended in error is replaced,
        // so the next call retries.
        if (cachedSubject == null || cachedSubject.hasThrowable()) {
            // The subject is stored before the request starts, so calls made while loading
            // subscribe to the same pending result.
            ReplaySubject<List<ContentCategory>> subject = ReplaySubject.create(1);
            catsSubjects.put(subjectKey, subject);
            // The category array is parsed and split into single entries, root and excluded
            // entries are filtered out, each remaining category gets its own media request, and
            // toList gathers the results into one list. Because flatMap merges the inner requests,
            // list order follows the order in which they finish, not the order in the reply.
            Observable.create((subscriber) -> metadata
                    .getCategoriesWithRootCategory(seatClass.metadataValue,
                            rootCategory.metadataValue, new RxJSONArrayListener(subscriber))
                    .executeAsync())
            .subscribeOn(mainThreadScheduler)
            .observeOn(compScheduler)
            .map(jsonArray -> gson.<List<CategoryJson>>fromJson(jsonArray.toString(),
                    new TypeToken<List<CategoryJson>>(){}.getType()))
            .flatMap(categoryJsons -> Observable.from(categoryJsons))
            .filter(categoryJson ->
                                    categoryJson.parentId != null
                            && !categoryJson.parentId.equals("-1")
                            && !categoryJson.catId.equals(MOVIE_A_Z_CATEGORY_ID)
                            && !categoryJson.catId.equals(COMING_SOON_CATEGORY_ID))
            .flatMap(categoryJson -> getCategoryContent(rootCategory,
                    new ContentCategory.Builder(categoryJson.catId).title(categoryJson.title()).build(),
                    seatClass)
                    .map(categoryItems -> new ContentCategory.Builder(categoryJson.catId)
                            .title(categoryJson.title())
                            .items(categoryItems)
                            .build()))
            .toList()
            .observeOn(mainThreadScheduler)
            .subscribe(subject);
        }
        // asObservable hides the subject so callers cannot push values into the cache.
        return catsSubjects.get(subjectKey).asObservable();
    }

    /**
     * Fetches the media of one category for a seat class and maps each entry to an Item linked to
     * the given category. The category passed in has an id and title but no items; getCategories
     * later rebuilds it with the items attached.
     */
    private Observable<List<ContentCategory.Item>> getCategoryContent(RootCategory rootCategory,
                                                ContentCategory category, SeatClass seatClass) {
        return Observable.create((subscriber) -> metadata
                .getCategoryMediaByCategoryId(category.id, seatClass.metadataValue,
                        new RxJSONArrayListener(subscriber))
                .executeAsync())
            .subscribeOn(mainThreadScheduler)
            .observeOn(compScheduler)
            .map(jsonArray -> gson.<List<ShortMediaJson>>fromJson(jsonArray.toString(),
                    new TypeToken<List<ShortMediaJson>>(){}.getType()))
            .flatMap(mediaJsons -> Observable.from(mediaJsons))
            .map(mediaJson -> new ContentCategory.Item(
                    category, mediaJson.globalUri, mediaJson.parentUri, mediaJson.mediaUri,
                    mediaJson.selectLanguage(mediaJson.titles), mediaJson.thumbImage(),
                    getMediaType(rootCategory)))
            .toList();
    }

    /**
     * Every RootCategory constant has a case here; adding one without a case makes this throw at
     * runtime.
     */
    @MediaType
    private int getMediaType(RootCategory rootCategory) {
        switch (rootCategory) {
            case MUSIC:
                return MediaType.MUSIC;
            case TV:
                return MediaType.TV;
            case MOVIES:
                return MediaType.MOVIE;
        }
        throw new AndroidRuntimeException("Cannot map rootCategory to mediaType");
    }

    /**
     * Uses the item's own media URI as the URI to load.
     */
    public Observable<ContentMedia> getContentMedia(@NonNull ContentCategory.Item item) {
        return getContentMedia(item, item.mediaUri);
    }

    /**
     * Loads one media object, then loads its children by the same URI, and emits a single
     * ContentMedia on the main scheduler. If the child request fails, the whole result fails.
     */
    public Observable<ContentMedia> getContentMedia(@NonNull ContentCategory.Item item, String uri) {
        return Observable.create((subscriber) -> metadata
                .getMediaMetadataByMediaUri(uri, new RxJSONObjectListener(subscriber))
                .executeAsync())
            .subscribeOn(mainThreadScheduler)
            .observeOn(compScheduler)
            .map(jsonObject -> gson.fromJson(jsonObject.toString(), ExtendedMediaJson.class))
            .map(mediaJson -> createMediaBuilder(mediaJson))
            .flatMap(contentMediaBuilder -> getMediaChildren(uri)
                    .map(children -> contentMediaBuilder.addChildren(children)))
            .map(contentMediaBuilder -> {
                // Media type and category come from the list item, not from the detail JSON, so
                // the result keeps the category it was opened from.
                contentMediaBuilder
                        .mediaType(item.mediaType)
                        .categoryId(item.categoryId)
                        .categoryName(item.categoryName);
                return contentMediaBuilder.build();
            })
            .observeOn(mainThreadScheduler);
    }

    /**
     * Fetches the child media of an aggregate URI, for example entries under a parent, and builds
     * each one without children of its own.
     */
    private Observable<List<ContentMedia>> getMediaChildren(String parentMediaUri) {
        return Observable.create(subscriber -> metadata
                .getChildMediaByAggregateMediaUri(parentMediaUri, new RxJSONArrayListener(subscriber))
                .executeAsync())
            .subscribeOn(mainThreadScheduler)
            .observeOn(compScheduler)
            .map(jsonArray -> gson.<List<ExtendedMediaJson>>fromJson(jsonArray.toString(),
                    new TypeToken<List<ExtendedMediaJson>>(){}.getType()))
            .flatMap(extendedMediaJsons -> Observable.from(extendedMediaJsons))
            .map(mediaJson -> createMediaBuilder(mediaJson).build())
            .toList();
    }

    /**
     * Copies the parsed JSON into a builder, taking the English value of every per-language field;
     * a field without an English entry is left null.
     */
    final ContentMedia.Builder createMediaBuilder(ExtendedMediaJson mediaJson) {
        ContentMedia.Builder builder = new ContentMedia.Builder(mediaJson.mediaUri, mediaJson.globalUri)
         .parentUri(mediaJson.parentUri)
        .title(mediaJson.selectLanguage(mediaJson.titles))
        .thumbImageUrl(mediaJson.thumbImage())
        .duration(mediaJson.duration)
        .posterImageUrl(mediaJson.posterImage())
        .ratingDescription(mediaJson.ratingDescription)
        .label(mediaJson.selectLanguage(mediaJson.label))
        .description(mediaJson.selectLanguage(mediaJson.description))
        .director(mediaJson.selectLanguage(mediaJson.director))
        .artist(mediaJson.selectLanguage(mediaJson.artist))
        .year(mediaJson.selectLanguage(mediaJson.year))
        .genre(mediaJson.selectLanguage(mediaJson.genre))
        .cast(mediaJson.selectLanguage(mediaJson.cast))
        .contentType(mediaJson.contentType)
        .countryOfOrigin(mediaJson.selectLanguage(mediaJson.countryOfOrigin))
        .trailerMediaUri(mediaJson.selectLanguage(mediaJson.trailerMediaUri));

        // Subtitles and soundtracks are added only when the list is present in the parsed JSON.
        if (mediaJson.subtitles != null) {
            // Each subtitle is identified by its language code, with the ISO value and a display
            // name from LanguagesJson.name.
            for(LanguagesJson langJson : mediaJson.subtitles) {
                builder.addSubtitle(new MediaLanguage.Builder(langJson.languageCode)
                        .iso(langJson.languageIso).name(langJson.name()).build());
            }
        }

        // Soundtracks follow the same mapping as subtitles but go to the audio track list.
        if (mediaJson.soundtracks != null) {
            for(LanguagesJson langJson : mediaJson.soundtracks) {
                builder.addAudioTracks(new MediaLanguage.Builder(langJson.languageCode)
                        .iso(langJson.languageIso).name(langJson.name()).build());
            }
        }
        return builder;
    }

    /*packaged*/ static class ShortMediaJson {
        /**
         * Gson fills these fields by the JSON keys in SerializedName; fields missing from the JSON
         * stay null.
         */
        @SerializedName("global_uri")
        String globalUri;
        @SerializedName("media_uri")
        String mediaUri;
        @SerializedName("parent_media_uri")
        String parentUri;
        /**
         * Maps a language code to the title in that language.
         */
        @SerializedName("title")
        Map<String, String> titles;
        /**
         * URL maps keyed by image size; used only for the thumbnail.
         */
        @SerializedName("synopsis_url")
        Map<String, String> synopsisUrls;

        private ShortMediaJson() {}

        String thumbImage() {
            return getAvailableImageUrl(synopsisUrls);
        }

        /**
         * Returns null when the map is null or has none of the preferred sizes. For example
         * {"size_6": "a", "size_7": "b"} gives "b", since size_8 is missing and size_7 is checked
         * next.
         */
        @Nullable String getAvailableImageUrl(Map<String, String> imageUrls) {
            String image = null;
            if (imageUrls == null) {
                return image;
            }
            for(String imageSize : IMAGE_SIZES) {
                image = imageUrls.get(imageSize);
                if (image != null) return image;
            }
            return image;
        }

        /**
         * Returns the "eng" entry or null; for example {"fra": "x"} gives null.
         */
        @Nullable String selectLanguage(Map<String, String> langs) {
            return langs == null ? null : langs.get(ENG_LANG);
        }
    }

    /*packaged*/ static class ExtendedMediaJson extends ShortMediaJson {
        /**
         * Detail fields used when building a ContentMedia; most are maps from language code to
         * text.
         */
        @SerializedName("duration")
        String duration;
        @SerializedName("poster_url")
        Map<String, String> posterUrl;
        @SerializedName("rating_description")
        String ratingDescription;
        @SerializedName("label")
        Map<String, String> label;
        @SerializedName("description")
        Map<String, String> description;
         @SerializedName("director")
        Map<String, String> director;
        @SerializedName("artist")
        Map<String, String> artist;
        @SerializedName("year")
        Map<String, String> year;
        @SerializedName("genre")
        Map<String, String> genre;
        @SerializedName("cast")
        Map<String, String> cast;
        @SerializedName("content_type")
        String contentType;
        @SerializedName("countryOfOrigin")
        Map<String, String> countryOfOrigin;
        @SerializedName("trailer_media_uri")
        Map<String, String> trailerMediaUri;
        /**
         * Null when the key is missing from the JSON, which createMediaBuilder checks before
         * looping.
         */
        @SerializedName("subtitles")
        List<LanguagesJson> subtitles;
        @SerializedName("soundtracks")
        List<LanguagesJson> soundtracks;

        private ExtendedMediaJson() {
            super();
        }

        String posterImage() {
            return getAvailableImageUrl(posterUrl);
        }
    }

    /*packaged*/ static class CategoryJson {
        /**
         * One category entry from the categories reply; parentId "-1" or null marks an entry that
         * getCategories skips.
         */
        @SerializedName("id")
        String catId;
        @SerializedName("parent_id")
        String parentId;
        @SerializedName("title")
        Map<String, String> titles;

        private CategoryJson() {}

        /**
         * Falls back to the id as text when no English title exists; for example id "42" with only
         * a French title gives "42".
         */
        @NonNull String title() {
            return titles != null && titles.containsKey(ENG_LANG)
                    ? titles.get(ENG_LANG) : String.valueOf(catId);
        }
    }

    /**
     * Describes one subtitle or soundtrack language from the media detail JSON.
     */
    private static class LanguagesJson {
        @SerializedName("language_name")
        Map<String, String> languageName;
        @SerializedName("language_iso")
        String languageIso;
        @SerializedName("language_code")
        String languageCode;

        /**
         * Uses the English language name if present, otherwise the ISO value.
         */
        @NonNull String name() {
            return languageName != null && languageName.containsKey(ENG_LANG)
                    ? languageName.get(ENG_LANG) : languageIso;
        }
    }

    /**
     * Adapts the single-object callback to an Rx subscriber for getContentMedia.
     */
    private static class RxJSONObjectListener implements MetadataV1.MediaMetadataResponseListener {
        private Subscriber<? super JSONObject> subscriber;

        public RxJSONObjectListener(Subscriber<? super JSONObject> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onMediaMetadataReceived(JSONObject jsonObject) {
            // A null reply is reported as a not-found error rather than emitted.
            if (jsonObject == null) {
                subscriber.onError(
                        new ContentManagerException(MetadataV1.Error.ERROR_METADATA_NOT_FOUND));
            } else {
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        }

        @Override
        public void onMetadataError(MetadataV1.Error error) {
            subscriber.onCompleted();
        }
    }

    /**
     * One adapter serves the three array callbacks, so categories, category media and child media
     * share the same null and error handling.
     */
    private static class RxJSONArrayListener
            implements MetadataV1.MediaAggregateResponseListener, MetadataV1.CategoryMediaResponseListener,
            MetadataV1.CategoryResponseListener {
        private Subscriber<? super JSONArray> subscriber;

        public RxJSONArrayListener(Subscriber<? super JSONArray> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onMediaAggregateReceived(JSONArray jsonArray) {
            onArrayReceived(jsonArray);
        }

        @Override
        public void onCategoryMediaReceived(JSONArray jsonArray) {
            onArrayReceived(jsonArray);
        }

        @Override
        public void onCategoryReceived(JSONArray jsonArray) {
            onArrayReceived(jsonArray);
        }

        /**
         * Emits exactly one array and completes, which the downstream toList operators need in
         * order to finish.
         */
        private void onArrayReceived(JSONArray jsonArray) {
            if (jsonArray == null) {
                subscriber.onError(
                        new ContentManagerException(MetadataV1.Error.ERROR_METADATA_NOT_FOUND));
            } else {
                subscriber.onNext(jsonArray);
                subscriber.onCompleted();
            }
        }

        @Override
        public void onMetadataError(MetadataV1.Error error) {
            // Service errors end the stream with the original error code kept inside the
            // exception.
            subscriber.onError(new ContentManagerException(error));
        }
    }

    /**
     * Carries the MetadataV1 error code so subscribers can tell which failure ended a stream.
     */
    public static class ContentManagerException extends Exception {
        private MetadataV1.Error error;

        ContentManagerException(MetadataV1.Error error) {
            this.error = error;
        }

        public MetadataV1.Error getError() {
            return error;
        }
    }

    /**
     * Values sent to the service as the root category; the same value also forms part of the cache
     * key.
     */
    public enum RootCategory {
        MUSIC("music"),
        MOVIES("movies"),
        TV("tv");

        final String metadataValue;
        RootCategory(String metadataValue) {
            this.metadataValue = metadataValue;
        }
    }

    /**
     * Values sent to the service as the seat class and used as the first part of the category
     * cache key.
     */
    public enum SeatClass {
        ALL("all"),
        FIRST("first"),
        BUSINESS("business"),
        ECONOMY("economy"),
        PREMIUM_ECONOMY("premium_economy"),
        PED("ped");

        private final String metadataValue;
        SeatClass(String metadataValue) {
            this.metadataValue = metadataValue;
        }
    }
}

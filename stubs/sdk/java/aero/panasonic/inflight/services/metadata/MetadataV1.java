// Stand-in for the Panasonic in-flight SDK's MetadataV1 (not served by any registry): the seat's
// catalogue from the aircraft's data file: the categories under a root category (movies, tv, music),
// their media for a seat class, a media's metadata and an aggregate's episodes or tracks. An entry
// with "seat_classes" is offered to those classes only; the class "all" sees every entry.
package aero.panasonic.inflight.services.metadata;

import aero.panasonic.inflight.services.utils.Aircraft;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetadataV1 {

    public enum Error {
        ERROR_METADATA_NOT_FOUND
    }

    public interface CategoryResponseListener {
        void onCategoryReceived(JSONArray categories);

        void onMetadataError(Error error);
    }

    public interface CategoryMediaResponseListener {
        void onCategoryMediaReceived(JSONArray media);

        void onMetadataError(Error error);
    }

    public interface MediaMetadataResponseListener {
        void onMediaMetadataReceived(JSONObject media);

        void onMetadataError(Error error);
    }

    public interface MediaAggregateResponseListener {
        void onMediaAggregateReceived(JSONArray media);

        void onMetadataError(Error error);
    }

    /** A request to the catalogue; it is answered after executeAsync, on the main thread. */
    public static class Request {
        private final Runnable answer;

        Request(Runnable answer) {
            this.answer = answer;
        }

        public void executeAsync() {
            Aircraft.answer(answer);
        }
    }

    public MetadataV1(Context context) {
    }

    /** The root category and the categories right under it. */
    public Request getCategoriesWithRootCategory(final String seatClass, final String rootCategory,
                                                 final CategoryResponseListener listener) {
        return new Request(() -> {
            JSONObject root = null;
            for (JSONObject category : Aircraft.list("categories")) {
                if (rootCategory.equals(category.optString("root")) && offered(category, seatClass)) {
                    root = category;
                }
            }
            if (root == null) {
                listener.onMetadataError(Error.ERROR_METADATA_NOT_FOUND);
                return;
            }
            JSONArray categories = new JSONArray().put(root);
            for (JSONObject category : Aircraft.list("categories")) {
                if (root.optString("id").equals(category.optString("parent_id")) && offered(category, seatClass)) {
                    categories.put(category);
                }
            }
            listener.onCategoryReceived(categories);
        });
    }

    public Request getCategoryMediaByCategoryId(final String categoryId, final String seatClass,
                                                final CategoryMediaResponseListener listener) {
        return new Request(() -> {
            JSONArray media = new JSONArray();
            boolean found = false;
            for (JSONObject category : Aircraft.list("categories")) {
                found |= category.optString("id").equals(categoryId) && offered(category, seatClass);
            }
            for (JSONObject item : Aircraft.list("media")) {
                if (found && contains(item.optJSONArray("category_ids"), categoryId) && offered(item, seatClass)) {
                    media.put(item);
                }
            }
            if (found) {
                listener.onCategoryMediaReceived(media);
            } else {
                listener.onMetadataError(Error.ERROR_METADATA_NOT_FOUND);
            }
        });
    }

    public Request getMediaMetadataByMediaUri(final String mediaUri, final MediaMetadataResponseListener listener) {
        return new Request(() -> {
            JSONObject media = Aircraft.media(mediaUri);
            if (media == null) {
                listener.onMetadataError(Error.ERROR_METADATA_NOT_FOUND);
            } else {
                listener.onMediaMetadataReceived(media);
            }
        });
    }

    /** An empty list for a media that is not an aggregate. */
    public Request getChildMediaByAggregateMediaUri(final String mediaUri,
                                                    final MediaAggregateResponseListener listener) {
        return new Request(() -> {
            if (Aircraft.media(mediaUri) == null) {
                listener.onMetadataError(Error.ERROR_METADATA_NOT_FOUND);
                return;
            }
            List<JSONObject> children = Aircraft.childMedia(mediaUri);
            listener.onMediaAggregateReceived(new JSONArray(children));
        });
    }

    private static boolean offered(JSONObject entry, String seatClass) {
        return !entry.has("seat_classes") || "all".equals(seatClass)
                || contains(entry.optJSONArray("seat_classes"), seatClass);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}

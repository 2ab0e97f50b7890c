/*
 * Keeps the set of destination ids the backend offers, reading it from DestGuideStorage and
 * falling back to DestGuideApi when storage is empty. Callers must run
 * refreshAvailableDestinations before isDestinationAvailable, because the set is null until that
 * call or until a guide response succeeds. A guide response is flattened into upper-cased ids,
 * stored, and posted to EventBus with the DEST_GUIDE_REQUEST_TAG tag.
 */
package com.ixrerex.android.silkair.destguide;

import com.ixrerex.android.silkair.destguide.model.DestinationDetails;
import com.ixrerex.android.silkair.productinfo.ProductDataCategory;
import com.ixrerex.android.silkair.productinfo.ProductDataItem;
import com.ixrerex.android.silkair.productinfo.ProductDataSet;
import com.ixrerex.android.silkair.rest.response.CallbackResult;
import com.ixrerex.android.silkair.rest.response.DefaultCallbackResult;
import com.ixrerex.android.silkair.rest.response.EventBusRetrofitCallback;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Manager component for the destination guide module. Acts as an intermediary between the backend
 * providing data on available destinations and the views consuming it.
 */
@Singleton
public class DestGuideManager {

    public static final String DESTINATION_DETAILS_REQUEST_TAG = "destination_details_request";
    public static final String DEST_GUIDE_REQUEST_TAG = "dest_guide_request";
    private Set<String> availableDestinations;

    //Dependencies
    private DestGuideApi destGuideApi;
    private DestGuideStorage destGuideStorage;

    @Inject
    DestGuideManager(DestGuideApi destGuideApi, DestGuideStorage destGuideStorage) {
        this.destGuideApi = destGuideApi;
        this.destGuideStorage = destGuideStorage;
    }

    public void refreshAvailableDestinations() {
        availableDestinations = destGuideStorage.retrieve();
        // An empty stored set means nothing has been saved yet, so the guide is fetched. The set
        // stays empty until the response arrives, so lookups in the meantime return false.
        if (availableDestinations.isEmpty()) requestDestGuide();
    }

    public boolean isDestinationAvailable(String destination) {
        // Matching ignores case because stored ids are upper-cased too: "sin" becomes "SIN" and
        // matches a stored "SIN". A null destination throws.
        return availableDestinations.contains(destination.toUpperCase());
    }

    public void requestDestGuide() {
        destGuideApi.getDestinationGuide(new DestGuideCallback());
    }

    public void requestDestinationDetails(String destinationId) {
        destGuideApi.getDestinationDetails(destinationId, new EventBusRetrofitCallback<DestinationDetails>(DESTINATION_DETAILS_REQUEST_TAG));
    }

    private class DestGuideCallback implements Callback<ProductDataSet<CityMetadata>> {

        private CallbackResult callbackWrapper = new DefaultCallbackResult<>(DEST_GUIDE_REQUEST_TAG);

        public DestGuideCallback() {
        }

        @Override
        public final void success(ProductDataSet<CityMetadata> cityMetadataProductDataSet, Response response) {

            // A new set is built instead of adding to the current one, which may be the immutable
            // empty set from storage. Ids listed both as featured and in a category collapse into
            // one entry.
            availableDestinations = new HashSet<>();
            for (ProductDataItem<CityMetadata> featuredItem : cityMetadataProductDataSet.getFeaturedItems()) {
                availableDestinations.add(featuredItem.getId().toUpperCase());
            }

            for (ProductDataCategory<CityMetadata> dataCategory : cityMetadataProductDataSet.getDataCategories()) {
                for (ProductDataItem<CityMetadata> item : dataCategory.getItems()) {
                    availableDestinations.add(item.getId().toUpperCase());
                }
            }

            //Storing data retrieved
            destGuideStorage.store(availableDestinations);

            callbackWrapper.setResponse(response);
            callbackWrapper.setResultObject(cityMetadataProductDataSet);

            onResult(callbackWrapper);
        }

        @Override
        public final void failure(RetrofitError error) {

            // On failure the in-memory set and storage are left as they were; only the error is
            // posted.
            callbackWrapper.setError(error);
            onResult(callbackWrapper);
        }

        public void onResult(CallbackResult callbackResult) {
            // postSticky keeps the last event of this type in EventBus, so a subscriber that
            // registers after the response still receives it.
            EventBus.getDefault().postSticky(callbackResult);
        }
    }
}

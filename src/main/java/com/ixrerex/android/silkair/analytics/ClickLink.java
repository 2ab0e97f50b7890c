/*
 * Lists the tracked click targets, each tied to the event name that ClickEventBuilder pushes to
 * the data layer.
 */
package com.ixrerex.android.silkair.analytics;

public enum ClickLink {
    PASSENGER_MUST_BE_18("searchFlightsPassengerMustBe18Click"),
    TRIP_DETAILS_BOOKING("tripDetailsChangeBookingClick"),
    TRIP_DETAILS_HOTELS("tripDetailsHotelsClick"),
    TRIP_DETAILS_RENTAL_CARS("tripDetailsRentalCarsClick"),
    TRIP_DETAILS_CARD_VERIFICATION("tripDetailsCardVerificationClick"),
    CARD_VERIFICATION_FAQ("cardVerificationFaqClick"),
    CARD_VERIFICATION_CONTACT_US("cardVerificationContactUsClick"),
    HOME_SCREEN_CARD_VERIFICATION("homeScreenCardVerificationClick"),
    LOGIN_NEED_HELP("krisFlyerLoginNeedHelpClick"),
    BANNER_CLICK_LOG_OUT("userLoggedOutBannerClick"),
    BANNER_CLICK_LOG_IN("userLoggedInBannerClick"),
    HELP_PRIVACY_POLICY("helpPrivacyPolicyClick"),
    HELP_GENERAL_CONDITIONS("helpGeneralConditionsClick"),
    HELP_CONTRACT_CONDITIONS("helpConditionsOfContractClick"),
    HELP_USE_CONDITIONS("helpConditionsOfUseClick"),
    HELP_TERMS_AND_CONDITIONS("helpAppTermsAndConditionsClick"),
    FEEDBACK_SUBMIT("feedbackButtonSubmitClick"),
    SEAT_PAIRING_SETTINGS_CLICK("seatPairingSettingsButtonClick"),
    SEAT_PAIRING_CONNECT_NETWORK("seatPairingConnectedToKrisWorldNetwork"),
    KF_REGISTER_PROMPT_REGISTER_CLICK("promptRegisterButtonClickEvent"),
    KF_REGISTER_PROMPT_DISMISS_CLICK("promptDismissButtonClickEvent");

    /**
     * Package-private, so only analytics classes read it. This string, not the constant's name, is
     * what gets pushed as the event name.
     */
    final String eventName;

    ClickLink(String eventName) {
        this.eventName = eventName;
    }
}

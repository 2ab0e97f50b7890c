/*
 * Checks how DeeplinkUrlBuilder joins a base URL and its parameters: plain values are
 * form-encoded, encoded ones pass as given, and a base query is extended.
 */
package com.ixrerex.android.silkair;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeeplinkUrlBuilderTest {

    @Test
    public void encodesPlainParamsAndKeepsEncodedOnes() {
        DeeplinkUrlBuilder builder = new DeeplinkUrlBuilder("http://127.0.0.1:18080/web/booking");
        builder.addParam("tripType", "One Way");
        builder.addEncodedParam("mobileOnwardMonth", "03/2025");
        builder.addParam("EXTERNAL_ID", "TIME&TABLE");
        // One Way becomes One+Way and TIME&TABLE becomes TIME%26TABLE, while the slash of 03/2025
        // stays because it went through addEncodedParam.
        assertEquals("http://127.0.0.1:18080/web/booking?tripType=One+Way&mobileOnwardMonth=03/2025&EXTERNAL_ID=TIME%26TABLE",
                builder.buildUrl());
    }

    @Test
    public void appendsToABaseUrlThatHasAQuery() {
        DeeplinkUrlBuilder builder = new DeeplinkUrlBuilder("http://127.0.0.1:18080/web/manage?lang=en");
        builder.addParam("pnr", "ABC123");
        assertEquals("http://127.0.0.1:18080/web/manage?lang=en&pnr=ABC123", builder.buildUrl());
    }
}

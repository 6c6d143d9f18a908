package com.brividor.network;

import com.brividor.api.ApiConfig;

/**
 * Web pages served beside the API.
 */
public class ServerUrls {
    // Followed by the two-letter language code and ".html", e.g. ".../help/en.html".
    public static final String helpUrl = ApiConfig.serverHost + "/help/";
    public static final String platformUrl = ApiConfig.serverHost + "/pages/platform.html";
    public static final String CHARM_GUIDE_URL = ApiConfig.serverHost + "/pages/charm_guide.html";
}

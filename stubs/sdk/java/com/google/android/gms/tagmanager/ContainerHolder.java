// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.ContainerHolder (not
// served): the outcome of loading a container. Only the members the project calls.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

public class ContainerHolder implements Result {

    private final Status status;
    private final String containerId;
    private final JSONObject container;

    ContainerHolder(Status status, String containerId, JSONObject container) {
        this.status = status;
        this.containerId = containerId;
        this.container = container;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ContainerHolder{" + containerId + ", " + (container != null ? "loaded" : "not loaded") + "}";
    }
}

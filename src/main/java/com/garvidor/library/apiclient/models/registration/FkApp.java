package com.garvidor.library.apiclient.models.registration;

import serialization.JsonField;

/**
 * Serialized app record attached to a user response. idApp and the other fields are references, so
 * any of them may be null.
 */
public class FkApp {

    @JsonField
    private Integer idApp;

    @JsonField
    private FkCustomer fkCustomer;

    @JsonField
    private String publicDNSsuffix;

    public FkApp(Integer idApp, FkCustomer fkCustomer, String publicDNSsuffix) {
        this.idApp = idApp;
        this.fkCustomer = fkCustomer;
        this.publicDNSsuffix = publicDNSsuffix;
    }

    public FkCustomer getFkCustomer() {
        return fkCustomer;
    }

    public Integer getIdApp() {
        return idApp;
    }

    public String getPublicDNSsuffix() {
        return publicDNSsuffix;
    }
}

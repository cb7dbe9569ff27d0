/*
 * Immutable reference to an app: its numeric id, the owning customer and a public DNS suffix. All
 * three are set once by the constructor, marked @Expose for Gson, and only read afterwards, since
 * there are no setters.
 */
package com.garvidor.library.apiclient.models.registration;

import com.google.gson.annotations.Expose;

public class FkApp {

    @Expose
    private Integer idApp;

    @Expose
    private FkCustomer fkCustomer;

    @Expose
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

/*
 * Holds a single customer id, marked @Expose for Gson, set by the constructor and only read
 * afterwards.
 */
package com.garvidor.library.apiclient.models.registration;

import com.google.gson.annotations.Expose;

public class FkCustomer {

    @Expose
    private Integer idCustomer;

    public FkCustomer(Integer idCustomer) {
        this.idCustomer = idCustomer;
    }

    public Integer getIdCustomer() {
        return idCustomer;
    }
}

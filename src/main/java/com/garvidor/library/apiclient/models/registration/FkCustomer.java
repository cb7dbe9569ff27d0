package com.garvidor.library.apiclient.models.registration;

import serialization.JsonField;

/**
 * Serialized customer reference; idCustomer is boxed, so it may be null.
 */
public class FkCustomer {

    @JsonField
    private Integer idCustomer;

    public FkCustomer(Integer idCustomer) {
        this.idCustomer = idCustomer;
    }

    public Integer getIdCustomer() {
        return idCustomer;
    }
}

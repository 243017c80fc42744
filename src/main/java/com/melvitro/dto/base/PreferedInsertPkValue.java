/*
 * Wrapper placed in a dto's key slot through setDtoValueFast. ProxyCachDtoHandleTest expects the
 * dto's key to become getPkFor.
 */
package com.melvitro.dto.base;

/**
 * Set as a primary key value, it makes insertOrUpdate insert the dto under the key it carries.
 */
public class PreferedInsertPkValue {

    private final Object pkFor;

    public PreferedInsertPkValue(Object pkFor) {
        this.pkFor = pkFor;
    }

    public Object getPkFor() {
        return pkFor;
    }
}

/*
 * Registry of primary key definitions, shared by all handles through the static INSTANCE, which
 * DTOBaseHandle.arePrimaryKeysNotNull reads by dto name. Both methods synchronize on the instance.
 */
package com.melvitro.dto.base;

import com.melvitro.cldto.base.shared.DTOFieldDef;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The primary key fields of each dto, by dto name; one instance for the program.
 */
public class DtoKeyHolder {

    private static final DtoKeyHolder INSTANCE = new DtoKeyHolder();

    private final Map<String, Map<String, DTOFieldDef>> primaries = new HashMap<>();

    public static DtoKeyHolder getInstance() {
        return INSTANCE;
    }

    /**
     * A field registered again under the same column name replaces the earlier one.
     */
    public synchronized void addPrimary(String dtoName, DTOFieldDef fieldDef) {
        // LinkedHashMap keeps the keys of one dto in registration order.
        primaries.computeIfAbsent(dtoName, k -> new LinkedHashMap<>()).put(fieldDef.getDbName(), fieldDef);
    }

    public synchronized Collection<DTOFieldDef> getPrimaries(String dtoName) {
        // An unknown name gets an empty entry. The result is a live view, so clearing it removes
        // the registrations.
        return primaries.computeIfAbsent(dtoName, k -> new LinkedHashMap<>()).values();
    }
}

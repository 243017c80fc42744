/*
 * Abstract creator that pairs one dto type with its handle, where the dto and handle fields are
 * the cached instances. DtoCreatorFacPROXYTest shows the contract: getDto and getDtoHandle create
 * and cache on the first call, the getNew methods never touch the cache, and the setNew methods
 * replace it.
 */
package com.melvitro.dto.base.creator;

import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;

/**
 * Makes the dtos and handles of one dto type and caches one of each.
 */
public abstract class BaseDtoCreator {

    protected DtoBase dto;
    protected DTOBaseHandle handle;

    public abstract DtoBase setNewDto();

    public abstract DtoBase getNewDto();

    public abstract DtoBase getNewDto(Object[] values, byte[] modified, Object[] childsParents);

    public abstract DTOBaseHandle setNewDtoHandle();

    public abstract DTOBaseHandle getNewDtoHandle();

    public abstract DtoBase getDto();

    public abstract DTOBaseHandle getDtoHandle();

    public abstract DtoBase getCachedDto();

    public abstract DTOBaseHandle getCachedDtoHandle();

    public abstract void setDto(DtoBase obj);

    /**
     * The cached handle, null until one is made.
     */
    public DTOBaseHandle getBaseHandle() {
        return handle;
    }
}

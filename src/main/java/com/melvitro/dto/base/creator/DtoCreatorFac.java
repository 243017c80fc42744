/*
 * Abstract registry of BaseDtoCreator objects for one dto group, reachable by dictionary index or
 * by name. getNewDtoCreatorFac yields an independent registry. DtoCreatorFacPROXYTest expects
 * getAllNotNullHandles to list only handles already cached.
 */
package com.melvitro.dto.base.creator;

import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the creators of one dto group, by dictionary index and by dto name.
 */
public abstract class DtoCreatorFac {

    protected String dtoGroupName;
    protected int dtoGroup;

    public abstract int getDtoGroupVersion();

    public abstract void initDtoHolders();

    public abstract DtoCreatorFac getNewDtoCreatorFac();

    public abstract BaseDtoCreator getDtoCreator(int dtoDictIndex);

    public abstract BaseDtoCreator getDtoCreator(String dtoName);

    public abstract BaseDtoCreator[] getDtoCreators();

    public abstract HashMap getDtoCreatorsMap();

    public abstract Vector getDtoHandlesAsVec();

    public abstract Vector getAllNotNullHandles();
}

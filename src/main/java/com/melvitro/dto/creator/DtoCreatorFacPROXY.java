/*
 * Registers the creator for the PROXY group's single DTO type and hands it out by numeric index or
 * by name. The constructor builds the creator array, sized by DtoDictPROXY.DtosSize, and the name
 * map. It then tags the factory with group name "PROXY" and group number 8. Each creator caches
 * one DTO and one handle, which are created on demand or replaced through its set methods, while
 * its getNew methods return fresh objects that are not cached. The vector methods walk the creator
 * array in index order to collect handles.
 */
package com.melvitro.dto.creator;

import com.melvitro.cldtopix.shared.DtoDictPROXY;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.base.creator.BaseDtoCreator;
import com.melvitro.dto.base.creator.DtoCreatorFac;
import com.melvitro.dto.proxy.ProxyCachDto;
import com.melvitro.dto.proxy.ProxyCachDtoHandle;

import java.util.HashMap;
import java.util.Vector;

public class DtoCreatorFacPROXY extends DtoCreatorFac
{
    /**
     * Non-static inner class, so each creator instance belongs to the factory that built it.
     */
    class DtoCreatorProxyCachDto extends BaseDtoCreator
    {
    	/**
    	 * Always replaces the cached DTO with a new one and returns it, while getNewDto leaves the
    	 * cache untouched.
    	 */
    	public DtoBase setNewDto ()
    	{ dto = new ProxyCachDto();
    	  return dto;
    	}
    	public DtoBase getNewDto ()
    	{ return new ProxyCachDto();
    	}
    	public DtoBase getNewDto (Object[] values, byte[] modified, Object[] childsParents)
    	{ return new ProxyCachDto (values,modified,childsParents);
    	}
    	public DTOBaseHandle setNewDtoHandle ()
    	{ handle = new ProxyCachDtoHandle();
    	  return handle;
    	}
    	public DTOBaseHandle getNewDtoHandle ()
    	{ return new ProxyCachDtoHandle();
    	}
    	/**
    	 * Creates and caches a DTO on the first call, and later calls return that same instance
    	 * until setNewDto or setDto replaces it. getCachedDto instead returns null when nothing
    	 * has been cached yet.
    	 */
    	public DtoBase getDto ()
    	{ if (dto == null) dto = new ProxyCachDto();
    	  return dto;
    	}
    	public DTOBaseHandle getDtoHandle ()
    	{ if (handle == null) handle = new ProxyCachDtoHandle();
    	  return handle;
    	}
    	public DtoBase getCachedDto ()
    	{ return dto;
    	}
    	public DTOBaseHandle getCachedDtoHandle ()
    	{ return handle;
    	}
        public void setDto(DtoBase obj)
        { dto = obj;
        }
    }
    
    /**
     * Indexed by the DtoDictPROXY constants and holds DtosSize (one) creator.
     */
    private BaseDtoCreator[] dtoCreators = null;
    /**
     * Maps the DTO name to the same creator object stored in the array.
     */
    private HashMap dtoCreatorsMap = null;

    public DtoCreatorFacPROXY ()
    {
    	initDtoHolders ();
    	dtoGroupName = "PROXY";
    	dtoGroup  = 8 ;
    }
    public int getDtoGroupVersion ()
    { return DtoDictPROXY.DtoBuildVersion;
    }
    public void initDtoHolders ()
    { dtoCreators    = new BaseDtoCreator[DtoDictPROXY.DtosSize];
      dtoCreatorsMap = new HashMap   ();
    	
      // The array slot and the map entry share one creator instance, so a DTO cached through
      // either lookup is seen by the other.
      dtoCreators[DtoDictPROXY.ProxyCachDto]= new DtoCreatorProxyCachDto();
      dtoCreatorsMap.put("ProxyCachDto",dtoCreators[DtoDictPROXY.ProxyCachDto]);
    }
    public DtoCreatorFac getNewDtoCreatorFac ()
    { return new DtoCreatorFacPROXY();
    }
    /**
     * Valid indexes run from 0 to DtosSize - 1, which here is only 0; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public BaseDtoCreator  getDtoCreator (int dtoDictIndex)
    { return dtoCreators[dtoDictIndex];
    }
    /**
     * Returns null for any name other than "ProxyCachDto".
     */
    public BaseDtoCreator  getDtoCreator (String dtoName)
    { return (BaseDtoCreator) dtoCreatorsMap.get(dtoName);
    }
    public BaseDtoCreator[] getDtoCreators ()
    { return dtoCreators;
    }
    public HashMap getDtoCreatorsMap ()
    { return dtoCreatorsMap;
    }
    
    /**
     * Calls getDtoHandle, so each creator that had no handle gets one created and cached as a side
     * effect.
     */
    public Vector getDtoHandlesAsVec()
    { Vector vec = new Vector ();
      for (int i=0;i<dtoCreators.length;i++) 
    	  vec.addElement(dtoCreators[i].getDtoHandle());
      return vec;
    }
    /**
     * Keeps only creators whose getBaseHandle() is non-null, and adds the handle returned by
     * getDtoHandle() for each of them.
     */
    public Vector getAllNotNullHandles()
    { Vector vec = new Vector ();
      for (int i=0;i<dtoCreators.length;i++) 
      { if (dtoCreators[i].getBaseHandle()!= null)
    	    vec.addElement(dtoCreators[i].getDtoHandle()); 
      }
      return vec;
    }

}

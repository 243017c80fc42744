/*
 * Checks the caching contract of the PROXY creator factory. Lookup by index and by name give the
 * same creator, getDto and getDtoHandle cache, and the getNew methods do not. setNew and setDto
 * replace the cached object.
 */
package com.melvitro.dto.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melvitro.cldtopix.shared.DtoDictPROXY;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.base.creator.BaseDtoCreator;
import com.melvitro.dto.base.creator.DtoCreatorFac;
import com.melvitro.dto.proxy.ProxyCachDto;
import com.melvitro.dto.proxy.ProxyCachDtoHandle;

import org.junit.Test;

public class DtoCreatorFacPROXYTest {

    @Test
    public void creatorMakesAndCachesDtosAndHandles() {
        DtoCreatorFac fac = new DtoCreatorFacPROXY();
        // 5 is the group version this factory reports.
        assertEquals(5, fac.getDtoGroupVersion());
        BaseDtoCreator creator = fac.getDtoCreator(DtoDictPROXY.ProxyCachDto);
        assertSame(creator, fac.getDtoCreator("ProxyCachDto"));

        assertNull(creator.getCachedDto());
        // No handle is cached yet, so the list of non-null handles is empty.
        assertTrue(fac.getAllNotNullHandles().isEmpty());
        DtoBase dto = creator.getDto();
        assertTrue(dto instanceof ProxyCachDto);
        assertSame(dto, creator.getDto());
        assertSame(dto, creator.getCachedDto());
        assertNotSame(dto, creator.getNewDto());
        // getNewDto leaves the cache as it was.
        assertSame(dto, creator.getCachedDto());
        DtoBase replaced = creator.setNewDto();
        assertNotSame(dto, replaced);
        assertSame(replaced, creator.getDto());
        creator.setDto(dto);
        assertSame(dto, creator.getCachedDto());

        DTOBaseHandle handle = creator.getDtoHandle();
        assertTrue(handle instanceof ProxyCachDtoHandle);
        assertSame(handle, creator.getDtoHandle());
        assertNotSame(handle, creator.getNewDtoHandle());
        assertSame(handle, creator.getCachedDtoHandle());
        DTOBaseHandle newHandle = creator.setNewDtoHandle();
        assertSame(newHandle, creator.getBaseHandle());
        // The factory now lists one handle, and its first non-null handle is the one
        // setNewDtoHandle just cached.
        assertEquals(1, fac.getDtoHandlesAsVec().size());
        assertSame(newHandle, fac.getAllNotNullHandles().get(0));

        Object[] values = new Object[13];
        byte[] modified = new byte[13];
        // The dto writes straight into the arrays passed in, so the setter's effect shows in
        // values and modified.
        ProxyCachDto wrapped = (ProxyCachDto) creator.getNewDto(values, modified, null);
        wrapped.setId("x");
        assertEquals("x", values[ProxyCachDto.Id]);
        assertEquals(1, modified[ProxyCachDto.Id]);

        // A new factory has its own creators with empty caches.
        DtoCreatorFac other = fac.getNewDtoCreatorFac();
        assertNotSame(creator, other.getDtoCreator("ProxyCachDto"));
        assertNull(other.getDtoCreator(DtoDictPROXY.ProxyCachDto).getCachedDto());
    }
}

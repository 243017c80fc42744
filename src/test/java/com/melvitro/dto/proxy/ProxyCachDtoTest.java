/*
 * Checks the behaviour of ProxyCachDto: per-field modification marks, setting a value by tag, the
 * errors for bad tags and child access, the text dump, Java serialization, JAXB round trips and
 * filter building. Most tests start from a new instance or from filled(), so no test depends on
 * another's state.
 */
package com.melvitro.dto.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;
import com.melvitro.dto.filter.FilterGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

public class ProxyCachDtoTest {

    /**
     * Every setter also marks its field as modified, so a test that needs clean marks must call
     * setAllModifiedFields(false) after this.
     */
    private static ProxyCachDto filled() {
        ProxyCachDto dto = new ProxyCachDto();
        dto.setPk("k1");
        dto.setId("id1");
        dto.setDataType("DOC");
        dto.setLastUpd(new Date(1000L));
        return dto;
    }

    @Test
    public void settersMarkTheirFieldsModified() {
        ProxyCachDto dto = new ProxyCachDto();
        assertFalse(dto.isDtoModified());
        dto.setIndexValue3("v");
        assertEquals("v", dto.getIndexValue3());
        // Marks are a byte array indexed by the tag constants, where 1 means the field was set and
        // 0 means it was untouched.
        assertEquals(1, dto.getAllModifiedFields()[ProxyCachDto.IndexValue3]);
        assertEquals(0, dto.getAllModifiedFields()[ProxyCachDto.IndexValue4]);
        assertTrue(dto.isDtoModified());

        dto.setAllModifiedFields(false);
        assertFalse(dto.isDtoModified());

        // The array length of 13 matches the valid tag range 0..12, and setValues marks all 13
        // fields even though only Standard holds a value.
        Object[] values = new Object[13];
        values[ProxyCachDto.Standard] = "XDS";
        dto.setValues(values);
        assertEquals("XDS", dto.getStandard());
        assertArrayEquals(new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, dto.getAllModifiedFields());
    }

    @Test
    public void setDtoValueReachesTheSetterOfTheTag() throws Exception {
        ProxyCachDto dto = new ProxyCachDto();
        // setDtoValue dispatches on the tag to the matching setter, so it sets the same mark that
        // a direct setter call would.
        dto.setDtoValue(ProxyCachDto.IndexValue7, "seven");
        dto.setDtoValue(ProxyCachDto.LastUpd, new Date(5L));
        assertEquals("seven", dto.getIndexValue7());
        assertEquals(new Date(5L), dto.getLastUpd());
        assertEquals(1, dto.getAllModifiedFields()[ProxyCachDto.IndexValue7]);
    }

    @Test
    public void setDtoValueAndChildAccessorsReject() throws Exception {
        ProxyCachDto dto = new ProxyCachDto();
        // -1 and 13 lie just outside the valid tag range 0..12, and each must produce the "Unknown
        // ProxyCachDto Tag:" message.
        for (int tag : new int[] {-1, 13}) {
            try {
                dto.setDtoValue(tag, "x");
                fail();
            } catch (Exception e) {
                assertEquals("Unknown ProxyCachDto Tag:" + tag, e.getMessage());
            }
        }
        try {
            // A value of the wrong type fails the cast before anything is assigned, so LastUpd
            // stays null.
            dto.setDtoValue(ProxyCachDto.LastUpd, "not a date");
            fail();
        } catch (ClassCastException e) {
            assertNull(dto.getLastUpd());
        }
        // This DTO has no child DTOs, so the child accessors throw; setDto and addOrSetDto both
        // report "addDto" in their message.
        try { dto.getDto(0); fail(); } catch (Exception e) { assertTrue(e.getMessage().contains("getDto")); }
        try { dto.setDto(0, dto); fail(); } catch (Exception e) { assertTrue(e.getMessage().contains("addDto")); }
        try { dto.addOrSetDto(dto); fail(); } catch (Exception e) { assertTrue(e.getMessage().contains("addDto")); }
    }

    @Test
    public void dumpListsEveryFieldInTagOrder() {
        ProxyCachDto dto = filled();
        // The dump is one header line plus one line per field, 1 + 13 = 14, listed in tag order.
        // Fields that were never set print as 'null'.
        String[] lines = dto.toString().split("\n");
        assertEquals(14, lines.length);
        assertTrue(lines[0].contains("d u m p D t o ProxyCachDto"));
        assertEquals("********  Pk = 'k1'", lines[1]);
        assertEquals("********  indexValue1 = 'null'", lines[3]);
        assertEquals("********  dataType = 'DOC'", lines[11]);
        assertEquals(dto.toString(), dto.toStringDto(true, true));
    }

    @Test
    public void javaSerializationKeepsValuesAndMarks() throws Exception {
        ProxyCachDto dto = filled();
        // Marks are cleared and only Standard is set again, so the round trip must keep that exact
        // mark pattern and not just the values.
        dto.setAllModifiedFields(false);
        dto.setStandard("HL7V2");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(dto);
        }
        ProxyCachDto read = (ProxyCachDto) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertArrayEquals(dto.getValues(), read.getValues());
        assertEquals(new Date(1000L), read.getLastUpd());
        assertArrayEquals(dto.getAllModifiedFields(), read.getAllModifiedFields());
        assertEquals(0, read.getDtoDictIndex());
        assertEquals(8, read.getDtoGroupIndex());
    }

    @Test
    public void jaxbBindsTheDto() throws Exception {
        JAXBContext context = JAXBContext.newInstance(ProxyCachDto.class);
        StringWriter xml = new StringWriter();
        // Declaring the element type as Object makes the marshaller write an xsi:type naming
        // proxyCachDto with a namespace prefix, and the next two asserts check for it.
        context.createMarshaller().marshal(new JAXBElement<Object>(new QName("cache"), Object.class, filled()), xml);
        assertTrue(xml.toString(), xml.toString().contains(":proxyCachDto\""));
        assertTrue(xml.toString(), xml.toString().contains("=\"http://server.wsdl.spirit.com/\""));
        assertTrue(xml.toString(), xml.toString().contains("<id>id1</id>"));
        // Null fields produce no element at all, so indexValue1 also comes back null after
        // unmarshalling.
        assertFalse(xml.toString(), xml.toString().contains("<indexValue1>"));

        ProxyCachDto read = context.createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(xml.toString())), ProxyCachDto.class).getValue();
        assertEquals("k1", read.getPk());
        assertEquals("id1", read.getId());
        assertEquals("DOC", read.getDataType());
        assertNull(read.getIndexValue1());
    }

    @Test
    public void createFilterElementQueriesBySetValues() {
        ProxyCachDto dto = new ProxyCachDto();
        dto.setId("id1");
        dto.setDataType("DOC");
        Filter filter = new Filter();
        // Each non-null field becomes an "=" condition in a single group, in tag order (Id before
        // DataType). Passing true makes that group OR and false makes it AND.
        FilterElement top = dto.createFilterElement(filter, null, true);
        assertNull(top.getParent());
        assertTrue(top.getHandle() instanceof ProxyCachDtoHandle);
        assertEquals(1, top.getGroups().size());
        FilterGroup group = top.getGroups().get(0);
        assertTrue(group.isOR());
        assertEquals(2, group.getValues().size());
        assertEquals(ProxyCachDto.Id, group.getValues().get(0).getTag());
        assertEquals("=", group.getValues().get(0).getOperator());
        assertEquals("id1", group.getValues().get(0).getValue());
        assertEquals(ProxyCachDto.DataType, group.getValues().get(1).getTag());

        FilterElement joined = dto.createFilterElement(filter, top, false);
        assertSame(top, joined.getParent());
        assertFalse(joined.getGroups().get(0).isOR());
        // A DTO with nothing set yields no groups but is still registered with the filter, which
        // gives three elements in creation order.
        assertTrue(new ProxyCachDto().createFilterElement(filter, null, true).getGroups().isEmpty());
        assertEquals(3, filter.getElements().size());
        assertSame(joined, filter.getElements().get(1));
    }
}

/*
 * Holds one proxy cache record as thirteen positional slots in the inherited values array, with a
 * parallel modified array flagging which slots were set. The int constants give each slot's index.
 * The typed getters and setters, plus setDtoValue for access by index, read and write those slots.
 * createFilterElement turns every non-null slot into an equality condition on a new filter
 * element, and dumpDto prints every slot as text. Serialization is left to the externalizable
 * methods of DtoBase.
 */
package com.melvitro.dto.proxy;

import com.melvitro.cldtopix.shared.DtoDictPROXY;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;
import com.melvitro.dto.filter.FilterGroup;
import com.melvitro.dto.filter.FilterValue;

import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlType;

@XmlType(name="proxyCachDto", namespace="http://server.wsdl.spirit.com/")
public class ProxyCachDto extends DtoBase implements Externalizable
{
    /**
     * Slot indexes into values and modified run contiguously from 0 to 12, and setDtoValue treats
     * DataBuffer as the highest valid index.
     */
    public static final int Pk        = 0;
    public static final int Id        = 1;
    public static final int IndexValue1 = 2;
    public static final int IndexValue2 = 3;
    public static final int IndexValue3 = 4;
    public static final int IndexValue4 = 5;
    public static final int IndexValue5 = 6;
    public static final int IndexValue6 = 7;
    public static final int IndexValue7 = 8;
    public static final int Standard    = 9;
    public static final int DataType  = 10;
    /**
     * The only slot holding a java.util.Date; every other slot holds a String.
     */
    public static final int LastUpd = 11;
    public static final int DataBuffer = 12;

   public static final String USAGE_XDS_AttributeCache  = "XdsAttCache";
   public static final String USAGE_HISP_MDN  = "HispMdn";
   public static final String FORM_MANAG  = "FormManag";

    /**
     * All values start null and no field is marked modified. Group 8 matches the factory's
     * dtoGroup.
     */
    public ProxyCachDto()
    {
        // Thirteen slots, one per index constant from Pk (0) to DataBuffer (12).
        values = new Object[13];
        modified = new byte[13];
        dtoDictIndex =  DtoDictPROXY.ProxyCachDto;
        dtoGroupIndex = 8;

    }

    /**
     * Adopts the given arrays directly without copying, so changes made through the setters are
     * visible to anyone else holding them. Both arrays need at least 13 entries, or the accessors
     * for the higher slots throw ArrayIndexOutOfBoundsException.
     */
    public ProxyCachDto(Object[] values, byte[] modified, Object[] childsParents)
    {
        this.values = values;
        this.modified = modified;
        dtoDictIndex =  DtoDictPROXY.ProxyCachDto;
        dtoGroupIndex = 8;
    }

    /**
     * Getters cast the slot to its declared type, so a slot filled with another type through
     * setValues or the array constructor throws ClassCastException here. An unset slot returns
     * null.
     */
    public String getPk()
    {
        return (String)values[Pk];
    }

    /**
     * Every setter marks its slot modified before storing, even when the value is null or
     * unchanged, and no setter ever clears a flag.
     */
    public void setPk(String pk)
    {
        modified[Pk] = 1;
        values[Pk] = pk;
    }

    public String getId()
    {
        return (String)values[Id];
    }

    public void setId(String id)
    {
        modified[Id] = 1;
        values[Id] = id;
    }

     public String getIndexValue1()
    {
        return (String)values[IndexValue1];
    }

    public void setIndexValue1(String indexValue1)
    {
        modified[IndexValue1] = 1;
        values[IndexValue1] = indexValue1;
    }
    

    
    public String getIndexValue2()
    {
        return (String)values[IndexValue2];
    }

    public void setIndexValue2(String indexValue2)
    {
        modified[IndexValue2] = 1;
        values[IndexValue2] = indexValue2;
    }
    

    public String getIndexValue3()
    {
        return (String)values[IndexValue3];
    }

    public void setIndexValue3(String indexValue3)
    {
        modified[IndexValue3] = 1;
        values[IndexValue3] = indexValue3;
    }
    
    public String getIndexValue4()
    {
        return (String)values[IndexValue4];
    }

    public void setIndexValue4(String indexValue4)
    {
        modified[IndexValue4] = 1;
        values[IndexValue4] = indexValue4;
    }
    
    public String getIndexValue5()
    {
        return (String)values[IndexValue5];
    }

    public void setIndexValue5(String indexValue5)
    {
        modified[IndexValue5] = 1;
        values[IndexValue5] = indexValue5;
    }
    
    public String getIndexValue6()
    {
        return (String)values[IndexValue6];
    }

    public void setIndexValue6(String indexValue6)
    {
        modified[IndexValue6] = 1;
        values[IndexValue6] = indexValue6;
    }
    
    public String getIndexValue7()
    {
        return (String)values[IndexValue7];
    }

    public void setIndexValue7(String indexValue7)
    {
        modified[IndexValue7] = 1;
        values[IndexValue7] = indexValue7;
    }

    public String getStandard()
    {
        return (String)values[Standard];
    }

    public void setStandard(String standard)
    {
        modified[Standard] = 1;
        values[Standard] = standard;
    }

    public String getDataType()
    {
        return (String)values[DataType];
    }

    public void setDataType(String dataType)
    {
        modified[DataType] = 1;
        values[DataType] = dataType;
    }

    public java.util.Date getLastUpd()
    {
        return (java.util.Date)values[LastUpd];
    }

    public void setLastUpd(java.util.Date lastUpd)
    {
        modified[LastUpd] = 1;
        values[LastUpd] = lastUpd;
    }

    public String getDataBuffer()
    {
        return (String)values[DataBuffer];
    }

    public void setDataBuffer(String dataBuffer)
    {
        modified[DataBuffer] = 1;
        values[DataBuffer] = dataBuffer;
    }
    

    @Override
    public Object[] getValues()
    {
        return values;
    }
    /**
     * Calls setAllModifiedFields(true) before adopting the new array, which is stored without
     * copying and without a length check.
     */
    public void setValues(Object[] values) 
    {
		setAllModifiedFields(true);
		this.values = values;
	}

    /**
     * Checks that tag lies in 0..DataBuffer, then dispatches to the matching typed setter, so
     * modified flags are set exactly as a direct setter call would set them. The value must be a
     * String, or a Date for LastUpd, or a ClassCastException is thrown. Example: setDtoValue(11,
     * new Date()) calls setLastUpd, while setDtoValue(13, "x") throws with the message "Unknown
     * ProxyCachDto Tag:13".
     */
    public void setDtoValue (int tag, Object value)
       throws Exception
    { if ((tag < 0) || (tag > DataBuffer))
      { throw new Exception("Unknown ProxyCachDto Tag:"+tag);
      }
      else
      {  if (tag == Pk) setPk((String) value);
         else
         if (tag == Id) setId((String) value);
         else
         if (tag == IndexValue1) setIndexValue1((String) value);
         else
         if (tag == IndexValue2) setIndexValue2((String) value);
         else
         if (tag == IndexValue3) setIndexValue3((String) value);
         else
         if (tag == IndexValue4) setIndexValue4((String) value);
         else
         if (tag == IndexValue5) setIndexValue5((String) value);
         else
         if (tag == IndexValue6) setIndexValue6((String) value);
         else
         if (tag == IndexValue7) setIndexValue7((String) value);
         else
         if (tag == Standard) setStandard((String) value);
         else
         if (tag == DataType) setDataType((String) value);
         else
         if (tag == LastUpd) setLastUpd((java.util.Date) value);
         else
         if (tag == DataBuffer) setDataBuffer((String) value);
      }
   }

    /**
     * Rejects every dtoDictIndex with an exception, so no nested DTO can be reached through this
     * class; the two methods below do the same for writes.
     */
    public Object getDto (int dtoDictIndex)
       throws Exception
    { throw new Exception ("getDto .. Unknown dtoDictIndex" + dtoDictIndex);
    }
    public void addOrSetDto(DtoBase obj)
       throws Exception
    { throw new Exception ("addDto .. Unknown dtoDictIndex" + obj.getDtoDictIndex());
    }
    public void setDto (int dtoDictIndex, Object obj)
       throws Exception
    { throw new Exception ("addDto .. Unknown dtoDictIndex" + dtoDictIndex);
    }
    
    /**
     * Starts a fetch element for this DTO type, joined to parentfel when one is given, then adds
     * an equality FilterValue for every non-null slot. Only the first value uses isORRelation to
     * choose the group type, and each later value goes in through setANDValue. Example: with only
     * Id = "a" and DataType = "t" set and isORRelation true, an OR group is created from (1, "=",
     * "a"), then (10, "=", "t") is added through setANDValue. When every slot is null, the element
     * is returned with no group.
     */
    public FilterElement createFilterElement (Filter f, FilterElement parentfel, boolean isORRelation)
    { FilterElement fel;
      if (parentfel != null)
    	    fel = f.createFetchResultAndRelationJoin (parentfel,new ProxyCachDtoHandle());
      else
    	    fel = f.createFetchResultAndRelation (new ProxyCachDtoHandle());
    	  
      FilterGroup fgrp = null;
  	  // Iterates over values.length, so an adopted array of a different length changes how many
  	  // slots are scanned.
  	  for (int i=0;i<values.length;i++)
  	  { if (values[i] != null)
  	    {	FilterValue fv = new FilterValue (i,"=",values[i]);
  		    if (fgrp == null)
  		    { if (isORRelation)
  		         fgrp = fel.createORFilterGroup(fv);
  		      else
  		         fgrp = fel.createANDFilterGroup(fv);
  		    }
  		    else
  	           fgrp.setANDValue(fv);
  	    }
  	  }
  	  return fel;
    }
    

    public String toString()
    { return this.toStringDto(false,false);
    }
    /**
     * Dumps into an in-memory buffer and returns its text. Any exception is printed, and whatever
     * was written before it is returned. Bytes are produced and decoded with the platform default
     * charset.
     */
    public String toStringDto(boolean dumpChilds,boolean dumpAll)
    { ByteArrayOutputStream out = new ByteArrayOutputStream();
      try
      {  try 
         { this.dumpDto(out,dumpChilds,dumpAll); }
         finally 
         { out.close(); }
      }
      catch (Exception e)
      {   e.printStackTrace();
      }
      return out.toString();
    }
    /**
     * Starts the dump with a fresh map and swallows any exception after printing its stack trace,
     * so callers never see a failure.
     */
    public void dumpDto(OutputStream out,boolean dumpChilds,boolean dumpAll)
    { try
      {  dumpDto(out,dumpChilds,dumpAll,new HashMap());
      }
      catch (Exception e)
      {   e.printStackTrace();
      }
      return;
    }
    /**
     * Writes a START banner, then one line per slot in index order; a null slot prints as 'null'
     * through string concatenation. It also records "ProxyCachDto" in map with a null value.
     */
    public void dumpDto(OutputStream out,boolean dumpChilds,boolean dumpAll,HashMap map)
     throws Exception
    {
      out.write("*********************** d u m p D t o ProxyCachDto ****** S T A R T ******\n".getBytes());
      out.write(("********  Pk = '" + values[Pk] + "'\n").getBytes());
      out.write(("********  id = '" + values[Id] + "'\n").getBytes());
      out.write(("********  indexValue1 = '" + values[IndexValue1] + "'\n").getBytes());
      out.write(("********  indexValue2 = '" + values[IndexValue2] + "'\n").getBytes());
      out.write(("********  indexValue3 = '" + values[IndexValue3] + "'\n").getBytes());
      out.write(("********  indexValue4 = '" + values[IndexValue4] + "'\n").getBytes());      
      out.write(("********  indexValue5 = '" + values[IndexValue5] + "'\n").getBytes());
      out.write(("********  indexValue6 = '" + values[IndexValue6] + "'\n").getBytes());
      out.write(("********  indexValue7 = '" + values[IndexValue7] + "'\n").getBytes());
      out.write(("********  standard = '" + values[Standard] + "'\n").getBytes());
      out.write(("********  dataType = '" + values[DataType] + "'\n").getBytes());
      out.write(("********  lastUpd = '" + values[LastUpd] + "'\n").getBytes());   
      out.write(("********  dataBuffer = '" + values[DataBuffer] + "'\n").getBytes());
      map.put("ProxyCachDto",null);
      
      
      
     
      if ((dumpChilds) || (dumpAll))
      { if (!dumpAll)
        { dumpChilds = false;
        }
      }
      return;
    }


    /**
     * Serializes through DtoBase and then flushes the stream; readExternal below has to read back
     * exactly what this writes.
     */
    public void writeExternal(ObjectOutput out) 
     throws IOException
    { super.writeExternal(out);
      out.flush();
    }

    public void readExternal(ObjectInput in) 
      throws IOException, ClassNotFoundException  
    { super.readExternal(in);
    }


}

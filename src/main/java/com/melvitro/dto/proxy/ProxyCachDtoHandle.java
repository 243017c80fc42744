/*
 * Defines the column layout of the PCA proxy cache table and writes one such DTO to the database.
 * The constructor passes thirteen field definitions to the base handle and registers the primary
 * key with the DtoKeyHolder singleton. Each write method acts only while dtoHandles holds this
 * DTO's dictionary index. It fills in missing keys, builds a prepared statement with the inherited
 * create*Sql helpers, runs it on the DBConnect, then removes the index. The refMap passed to the
 * underscore methods lets a later child DTO in the same call chain find this DTO as its
 * foreign-key parent.
 */
package com.melvitro.dto.proxy;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.cldtopix.shared.DtoDictPROXY;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.base.DtoKeyHolder;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.base.ForeignHolder;
import com.melvitro.dto.base.PreferedInsertPkValue;
import com.melvitro.dto.base.Utilities;
import com.melvitro.dto.db.DBConnect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * One handle per DTO type; the statement building and key checks come from DTOBaseHandle, and this
 * class supplies the metadata and the per-operation sequence.
 */
public class ProxyCachDtoHandle extends DTOBaseHandle {

	/**
	 * Returns a new instance instead of this one, so the dto field set by getNewDto is not shared
	 * between callers.
	 */
	public DTOBaseHandle getNewHandle() {
		return new ProxyCachDtoHandle();

	}

	public ProxyCachDtoHandle() {
		// Field definitions are listed in column order, and each one's position argument (0 to 12)
		// matches its place in the array. The final int array names field 0, Pk, a 32-character
		// char column, as the key column.
		super("ProxyCachDto","com.melvitro.dto.proxy", "PCA", "****** this dto holds the cache data of the proxy ******", 0,
				new Object[] { new DTOFieldDef("Pk","PCA_PK", "java.lang.String", "char", 32, 0, "", "", true,
						"", "the pk of the proxy cache", "", false, 1, "PCA",
						-1, 8,  0, null), new DTOFieldDef(
						"id", "PCA_ID", "java.lang.String", "varchar", 256, 1,
						"", "", false, "", "..id of the cache dto", "", true, 1,
						"PCA", -1, 8,  0, null), new DTOFieldDef("indexValue1",
						"PCA_IV1", "java.lang.String", "varchar", 256, 2, "", "", false, "",
						"..index value of the cache dto", "", true, 1,
						"PCA", -1, 8,  0, null),
						new DTOFieldDef(
						"indexValue2", "PCA_IV2", "java.lang.String", "varchar", 256, 3, "", "",
						false, "", "..index value of the cache dto", "", true,
						1, "PCA", -1, 8,  0, null),
						new DTOFieldDef(
						"indexValue3", "PCA_IV3", "java.lang.String", "varchar", 256, 4, "", "",
						false, "", "..index value of the cache dto", "", true,
						1, "PCA", -1, 8,  0, null),
						new DTOFieldDef(
						"indexValue4", "PCA_IV4", "java.lang.String", "varchar", 256, 5, "", "",
						false, "", "..index value of the cache dto", "", false,
						1, "PCA", -1, 8,  0, null),
						new DTOFieldDef(
						"indexValue5", "PCA_IV5", "java.lang.String", "varchar", 256, 6, "", "",
						false, "", "..index value of the cache dto", "", false,
						1, "PCA", -1, 8,  0, null),
						new DTOFieldDef(
						"indexValue6", "PCA_IV6", "java.lang.String", "varchar", 256, 7, "", "",
						false, "", "..index value of the cache dto", "", false,
						1, "PCA", -1, 8,  0, null),
						new DTOFieldDef(
						"indexValue7", "PCA_IV7", "java.lang.String", "varchar", 256, 8, "", "",
						false, "", "..index value of the cache dto", "", false,
						1, "PCA", -1, 8,  0, null),
						new DTOFieldDef("standard", "PCA_STA",
						"java.lang.String", "varchar", 32, 9, "", "", false, "",
						"identifies the type of standard of the cache dto (XDS/HL7V2/HL7V3/...)", "", false, 1,
						"PCA", -1, 8,  0, null),
						new DTOFieldDef("dataType", "PCA_DTY",
								"java.lang.String", "varchar", 64, 10, "", "", false, "",
								"identifies the type of data (SUBSET/DOC/...)", "", false, 1,
								"PCA", -1, 8,  0, null),
						new DTOFieldDef("lastUpd", "PCA_UPD",
						"java.util.Date", "Date", 0, 11, "", "", false, "",
						"time the cache was changed the last time ", "", false, 6, "PCA", -1, 8,  0, null),
						
						
						new DTOFieldDef("dataBuffer", "PCA_DAB",
						"java.lang.String", "LongText", 0, 12, "", "", false, "",
						"the buffer of the cache", "", false, 1, "PCA", -1, 8,  0, null),
		},
				new int[] { 0});

		// Runs on every construction so the key definition is registered even when no static setup
		// has happened.
		initDtoKeyHolder();
	}

	/**
	 * Repeats the Pk definition from the constructor, so a change to the key column must be made
	 * in both places.
	 */
	public static void initDtoKeyHolder() {
		DtoKeyHolder.getInstance().addPrimary("ProxyCachDto",new DTOFieldDef("Pk","PCA_PK", "java.lang.String", "char", 32, 0, "", "", true,
						"", "the pk of the proxy cache", "", false, 1, "PCA",
						-1, 8,  0, null));
	}
	
	/**
	 * Java deserialization does not run the constructor, so the key registration is repeated here
	 * for handles restored from a stream.
	 */
	private void readObject(ObjectInputStream in) throws IOException,	ClassNotFoundException {
		initDtoKeyHolder();
	}
	
	/**
	 *
	 * Real DtoHandles here
	 *
	 */

	// DTO with attr index:0 attrDB:PCA_PK attrLog:Pk
	// DTO with attr index:1 attrDB:PCA_ID attrLog:id

	public static void setDtoDefValues(ProxyCachDto dto) throws Exception {
		// Each new default DTO gets its own generated GUID as primary key.
		dto.setDtoValueFast(ProxyCachDto.Pk, Utilities.generateGUID(new Object()));
		
		// Text fields get their own logical name as a placeholder value. lastUpd gets the current
		// time and dataBuffer an empty string, not null.
		dto.setDtoValueFast(ProxyCachDto.Id,  "id");
		dto.setDtoValueFast(ProxyCachDto.IndexValue1,  "indexValue1");
		dto.setDtoValueFast(ProxyCachDto.IndexValue2,  "indexValue2");		
		dto.setDtoValueFast(ProxyCachDto.IndexValue3,  "indexValue3");
		dto.setDtoValueFast(ProxyCachDto.IndexValue4,  "indexValue4");
		dto.setDtoValueFast(ProxyCachDto.IndexValue5,  "indexValue5");
		dto.setDtoValueFast(ProxyCachDto.IndexValue6,  "indexValue6");
		dto.setDtoValueFast(ProxyCachDto.IndexValue7,  "indexValue7");
		dto.setDtoValueFast(ProxyCachDto.Standard,  "standard");
		dto.setDtoValueFast(ProxyCachDto.DataType,  "dataType");
		dto.setDtoValueFast(ProxyCachDto.LastUpd,  new Date());
		
		dto.setDtoValueFast(ProxyCachDto.DataBuffer, "");	
	}

	public DtoBase getNewDto() throws Exception {
		// Stores the new DTO in the inherited dto field as well as returning it.
		dto = new ProxyCachDto();
		return dto;
	}

	public void insert(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles,
			DTOBaseHandle[] baseHandles) throws Exception {	
		
		// A fresh empty refMap means foreign-key parents can only be found through getParentDto on
		// this path.
		_insert(dbconn, dto, dtoHandles, baseHandles,new HashMap<>());
	}

	public void insertOrUpdate(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles,
			DTOBaseHandle[] baseHandles) throws Exception {
		_insertOrUpdate(dbconn, dto, dtoHandles, baseHandles, new HashMap<>());
	}
	
	public void _insert(DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles,
			DTOBaseHandle[] baseHandles, HashMap refMap) throws Exception {
		
		ProxyCachDto dto  = (ProxyCachDto) dtoB;
		
		// This DTO's dictionary index in dtoHandles marks it as pending. It is removed only after
		// the statement runs, so if the insert throws, the DTO stays pending.
		if (dtoHandles.contains(DtoDictPROXY.ProxyCachDto)) {
			long start = System.currentTimeMillis();

			fine("Start SQL-_insert at:ProxyCachDto");
			
			PreparedStatement sql;

			// Only null key values are replaced, each with a new GUID. A key the caller already
			// set is inserted as is.
			for (int i = 0; i < this.pKIndexes.length; i++) { // check if values
																// are set for
																// primary key
				if (dto.getDtoValue(this.pKIndexes[i]) == null) {
					fine("One of the PrimaryKey(s) is empty -> generate it for (DTO.index >"
							+ i + ")");
					dto.setDtoValueFast(this.pKIndexes[i], Utilities.generateGUID(new Object()));
				}
			}

			// All foreign keys are resolved before any SQL is built. A missing parent, or a parent
			// whose key is null, throws and no row is written.
			for (int i = 0; i < this.vecForeign.size(); i++) { // check if
																// values are
																// set for
																// foreign keys
				ForeignHolder foreignHolder = (ForeignHolder) this.vecForeign.elementAt(i);
				if (dto.getDtoValue(foreignHolder.getMyIndex()) == null) {
					fine("One of the ForeignKey(s) is empty -> generate it for (DTO.index >"
							+ foreignHolder.getMyIndex() + ")");
					fine("Try to get ForeignKey from refMap: >" + foreignHolder.getDtoName() + " with index >"
							+ foreignHolder.getParentIndex());

					// The DTO name is tried in refMap first, so a parent saved earlier in the same
					// chain wins over the DTO's own parent link.
					DtoBase parent = (DtoBase) refMap.get(foreignHolder.getDtoName());
					
					if (parent==null) {
						fine("Parent from refMap is null ! ParentDTO: >" +  foreignHolder.getDtoName() + " with index >"
							+ foreignHolder.getParentIndex() + " try to get it from ParentDTO ...");				

						parent = dto.getParentDto(foreignHolder.getDtoDictIndex());
					}

					if (parent == null)
						throw new Exception("ParentDTO ("
								+ foreignHolder.getDtoName() + ") not found. ");

					// Copies the parent's value at the parent index. For example, if the parent's
					// key at index 0 is "A1", the foreign-key field here becomes "A1".
					Object objForeign = parent.getValues()[foreignHolder.getParentIndex()];

					if (objForeign == null)
						throw new Exception("ParentDTO ("
								+ foreignHolder.getDtoName()
								+ ") found but PrimaryKey (index:"
								+ foreignHolder.getParentIndex()
								+ " for this ForeignKey is empty");

					dto.setDtoValueFast(foreignHolder.getMyIndex(), objForeign);
				}
			}
			// The insert is built from the full value array, so the modified flags are cleared
			// first and a later update starts from an unmodified state.
			dto.setAllModifiedFields(false);
			// Registered before the statement runs, so the entry stays in refMap even if the
			// insert throws.
			refMap.put("ProxyCachDto",dto);
			sql = createInsertSql(dbconn, dto.getValues(), getFields());
			
			dbconn.executeInsertUpdate(sql);
			
			// Removal happens only after a successful execute.
			dtoHandles.remove(DtoDictPROXY.ProxyCachDto);
			
			fine("SQL-Execute: ProxyCachDto._insert in > "
					+ (System.currentTimeMillis() - start));
		}
	}

	public void _insertOrUpdate(DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles,
			DTOBaseHandle[] baseHandles, HashMap refMap) throws Exception {
		
		ProxyCachDto dto  = (ProxyCachDto) dtoB;
		
		if (dtoHandles.contains(DtoDictPROXY.ProxyCachDto)) {
			long start = System.currentTimeMillis();
			// Starts as an update. Any primary key that is null or a PreferedInsertPkValue marker
			// switches the whole call to an insert.
			boolean isUpdate = true;
			fine("Start SQL-_insertOrUpdate at:ProxyCachDto");
			PreparedStatement sql;


			for (int i = 0; i < this.pKIndexes.length; i++) { // check if values
																// are set for
																// primary key
				Object pkObj = dto.getDtoValue(this.pKIndexes[i]);
				if (pkObj == null || pkObj instanceof PreferedInsertPkValue){
					if (pkObj == null) {
						fine("One of the PrimaryKey(s) is empty -> generate it for (DTO.index >"
								+ i + ")");
						dto.setDtoValueFast(this.pKIndexes[i], Utilities.generateGUID(new Object()));
					}
					else {
						fine("PreferedInsertPkValue found for (DTO.index >"
								+ i + ")");
						// The marker object is replaced by the key it carries, so the row is
						// inserted with that chosen key instead of a generated GUID.
						dto.setDtoValueFast(this.pKIndexes[i], ((PreferedInsertPkValue) pkObj).getPkFor());
					}
					isUpdate = false;

				}
			}

			for (int i = 0; i < this.vecForeign.size(); i++) { // check if
																// values are
																// set for
																// foreign keys
				ForeignHolder foreignHolder = (ForeignHolder) this.vecForeign.elementAt(i);
				if (dto.getDtoValue(foreignHolder.getMyIndex()) == null) {
					fine("One of the ForeignKey(s) is empty -> generate it for (DTO.index >"
							+ foreignHolder.getMyIndex() + ")");
					fine("Try to get ForeignKey from refMap: >" + foreignHolder.getDtoName() + " with index >"
							+ foreignHolder.getParentIndex());

					DtoBase parent = (DtoBase) refMap.get(foreignHolder.getDtoName());
					
					if (parent==null) {
						fine("Parent from refMap is null ! ParentDTO: >" +  foreignHolder.getDtoName() + " with index >"
							+ foreignHolder.getParentIndex() + " try to get it from ParentDTO ...");				

						parent = dto.getParentDto(foreignHolder.getDtoDictIndex());
					}

					if (parent == null)
						throw new Exception("ParentDTO ("
								+ foreignHolder.getDtoName() + ") not found. ");

					Object objForeign = parent.getValues()[foreignHolder.getParentIndex()];

					if (objForeign == null)
						throw new Exception("ParentDTO ("
								+ foreignHolder.getDtoName()
								+ ") found but PrimaryKey (index:"
								+ foreignHolder.getParentIndex()
								+ " for this ForeignKey is empty");

					dto.setDtoValueFast(foreignHolder.getMyIndex(), objForeign);
				}
			}
			refMap.put("ProxyCachDto",dto);
			
			if (isUpdate) {
				// Uses areKeysNotNull, unlike updateWithPk, which checks only primary keys. A DTO
				// with a null key or no modified fields is still removed from dtoHandles, without
				// any SQL.
				if(areKeysNotNull(dto.getValues(),"ProxyCachDto")
						&& dto.isDtoModified()) 
				{
					// Only the fields flagged as modified are passed, so the update touches just
					// those columns.
					sql = createUpdateSql(dbconn, dto.getValues(), getFields(), dto.getAllModifiedFields());
					dbconn.executeInsertUpdate(sql);
					dtoHandles.remove(DtoDictPROXY.ProxyCachDto);
				}
				else
				{
					fine("No ProxyCachDto.update   Dto Primary or Foreign null or DTO has not been modified.  and remove Dto from vecDtoHandles !!!! ");
					dtoHandles.remove(DtoDictPROXY.ProxyCachDto);
				}
			} else {
				// As in _insert, the flags are cleared because the insert uses all values.
				dto.setAllModifiedFields(false);
				
				sql = createInsertSql(dbconn, dto.getValues(), getFields());
				dbconn.executeInsertUpdate(sql);
				dtoHandles.remove(DtoDictPROXY.ProxyCachDto);
			}
			
			
			
			fine("SQL-Execute: ProxyCachDto._insertOrUpdate in > "
					+ (System.currentTimeMillis() - start));
		}
	}

	/**
	 * Generates no keys and resolves no parents. It relies on the key already being set, and it
	 * removes the index whether or not an update runs.
	 */
	public void updateWithPk(DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles,
		DTOBaseHandle[] baseHandles) throws Exception 
	{
		ProxyCachDto dto  = (ProxyCachDto) dtoB;
		if (dtoHandles.contains(DtoDictPROXY.ProxyCachDto)) {
			long start = System.currentTimeMillis();

			fine("Start SQL-updateWithPk at:ProxyCachDto");

			PreparedStatement sql;

			// An unmodified DTO skips the statement, so calling this on a freshly loaded DTO is a
			// no-op apart from the removal.
			if(arePrimaryKeysNotNull(dto.getValues(),"ProxyCachDto") && dto.isDtoModified()) {
				sql = createUpdateSql(dbconn, dto.getValues(), getFields(), dto.getAllModifiedFields());
				dbconn.executeInsertUpdate(sql);
				dtoHandles.remove(DtoDictPROXY.ProxyCachDto);
				
				fine("SQL-Execute: ProxyCachDto.updateWithPk in > "
						+ (System.currentTimeMillis() - start));
			}
			else
			{
				fine("No ProxyCachDto.updateWithPk   Dto Primary or Foreign null or DTO has not been modified.  and remove Dto from vecDtoHandles !!!! ");
				dtoHandles.remove(DtoDictPROXY.ProxyCachDto);
			}
		}

	}

	public void deleteWithPk(DBConnect dbconn, DtoBase dtoB,
			FastVecInt dtoHandles, DTOBaseHandle[] baseHandles)	throws Exception {
		
		ProxyCachDto dto  = (ProxyCachDto) dtoB;
		
		if (dtoHandles.contains(DtoDictPROXY.ProxyCachDto)) {
			long start = System.currentTimeMillis();

			fine("Start SQL-deleteWithPk at:ProxyCachDto");

			PreparedStatement sql;

			// A DTO with a null primary key is dropped from dtoHandles without a delete, so no
			// statement is ever built from a missing key.
			if(!arePrimaryKeysNotNull(dto.getValues(),"ProxyCachDto")) {
				fine("No ProxyCachDto.deleteWithPk Dto Primary null  and remove Dto from vecDtoHandles !!!! ");
				dtoHandles.remove(DtoDictPROXY.ProxyCachDto);
			}
			else
			{
				// The delete statement gets the full value and field arrays and uses no modified
				// flags.
				sql = createDeleteSql(dbconn, dto.getValues(), getFields());
				dbconn.executeInsertUpdate(sql);
				dtoHandles.remove(DtoDictPROXY.ProxyCachDto);

				fine("SQL-Execute: ProxyCachDto.deleteWithPk in > "
						+ (System.currentTimeMillis() - start));
			}
		}
	}


	/**
	 *
	 * HelperMethods here
	 *
	 */
	public void fillAllDefault(ProxyCachDto dto, Vector vec) throws Exception {
		// Fills every field with the defaults and appends this DTO's name to vec.
		setDtoDefValues(dto);
		vec.add("ProxyCachDto");
	}

}

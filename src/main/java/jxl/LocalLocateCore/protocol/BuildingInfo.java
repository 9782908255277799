/*
 * Serializable value describing a building: a status code plus a name and a code, defaulting to
 * STATUS_ERR with both strings null.
 */
package jxl.LocalLocateCore.protocol;

import java.io.Serializable;

public class BuildingInfo implements Serializable{
	private int status;
	private String buildingName;
	private String buildingCode;
	
	public BuildingInfo() {
		status = LDataPackage.STATUS_ERR;
		buildingName = null;
		buildingCode = null;
	}
	
	/**
	 * Uses the single string as both the name and the code.
	 */
	public BuildingInfo(int status, String buildingCode) {
		this.status = status;
		this.buildingName = buildingCode;
		this.buildingCode = buildingCode;
	}
	
	public BuildingInfo(int status, String buildingName,String buildingCode){
		this.status = status;
		this.buildingName=buildingName;
		this.buildingCode=buildingCode;
	}
	
	public String getBuildingCode() {
		return buildingCode;
	}

	public String getBuildingName() {
		return buildingName;
	}
	
	public int getStatus() {
		return status;
	}

	@Override
	public String toString(){
		
		// Status and name are joined with no separator, so status 0 and name "A" give "0A".
		return new StringBuilder().append(status).append(buildingName).toString();
		
	}
}

/*
 * Constants for the PROXY DTO group: its build version, the index of its one DTO type, and how
 * many DTO types it has.
 */
package com.melvitro.cldtopix.shared;

public interface DtoDictPROXY {
	public static final int DtoBuildVersion = 5;
    public static final short ProxyCachDto = 0;
    public static final short DtosSize = 1;
}

/*
 * Mutable passenger entry with an optional name and a string metadata map; the map starts empty,
 * setMetadata ignores null, and equality and hashing use the name alone.
 */
package com.ixrerex.tripstore.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PaxInfo implements MetadataItem, Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;
	private Map<String, String> metadata = new HashMap<>();

	public PaxInfo() {
		super();
	}

	/**
	 * Copy constructor
	 * @param paxInfo PaxInfo to be copied
	 */
	public PaxInfo(PaxInfo paxInfo) {
		TripStoreUtils.assertNotNull(paxInfo, "Copy constructor requires non-null PaxInfo object");
		this.name = paxInfo.getName();
		// Copies the map so later metadata edits on either object stay separate; the name String
		// is shared.
		this.metadata = new HashMap<String, String>(paxInfo.getMetadata());
	}

	/**
	 * It is possible but not guaranteed that the name is available
	 **/
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Map<String, String> getMetadata() {
		return metadata;
	}

	@Override
	public void setMetadata(Map<String, String> metadata) {
		if (metadata != null) {
			this.metadata = metadata;
		}
	}

	public boolean hasName() {
		return TripStoreUtils.isNotEmpty(name);
	}

	@Override
	public boolean hasMetadataEntry(String key) {
		// Tests the stored value, so a key mapped to null reads the same as an absent key.
		return TripStoreUtils.isNotEmpty(getMetadataEntry(key));
	}

	@Override
	public String getMetadataEntry(String key) {
		return metadata.get(key);
	}

	@Override
	public void addMetadataEntry(String key, String value) {
		metadata.put(key, value);
	}

	/**
	 * Checking based on the name
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PaxInfo)) {
			return false;
		} else {
			PaxInfo o = (PaxInfo) other;
			// Two unnamed passengers count as equal, so OriginalLeg.indexOfPassenger returns the
			// first unnamed one for any unnamed argument.
			if (this.name == null) {
				return o.name == null;
			} else {
				return this.name.equals(o.name);
			}
		}
	}

	@Override
	public int hashCode() {
		// Null names hash to 0, keeping hashCode consistent with equals.
		return this.name == null ? 0 : this.name.hashCode();
	}

	@Override
	public String toString() {
		return "PaxInfo [name=" + name + ", metadata=" + metadata + "]";
	}

}

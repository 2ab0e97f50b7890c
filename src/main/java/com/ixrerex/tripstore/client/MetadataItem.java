package com.ixrerex.tripstore.client;

import java.util.Map;

/**
 * An item carrying free string metadata, e.g. a check-in status or a terminal.
 */
public interface MetadataItem {

	Map<String, String> getMetadata();

	void setMetadata(Map<String, String> metadata);

	/**
	 * @return true when the key holds a value that is not blank
	 */
	boolean hasMetadataEntry(String key);

	String getMetadataEntry(String key);

	void addMetadataEntry(String key, String value);
}

package com.ixrerex.android.retrofit.client.error.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ErrorBody implements Serializable {

	/**
	 * Changing this value stops earlier serialized ErrorBody instances from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private List<Error> errors;
	private long timestamp;
	private Map<String, String> properties;

	/**
	 * The list of errors
	 * 
	 * @return The errors
	 */
	public List<Error> getErrors() {
		return errors;
	}

	/**
	 * The list of errors
	 * 
	 * @param errors
	 */
	public void setErrors(List<Error> errors) {
		this.errors = errors;
	}

	/**
	 * The timestamp of the error
	 * 
	 * @return The timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * The timestamp of the error
	 * 
	 * @param timestamp
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Properties (key value pairs) containing additional information
	 * 
	 * @return The properties
	 */
	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * Properties (key value pairs) containing additional information
	 * 
	 * @param properties
	 */
	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ErrorBody errorBody = (ErrorBody) o;

		// The timestamp is compared first. List equality then depends on order, so the same errors
		// in a different order are not equal.
		if (timestamp != errorBody.timestamp)
			return false;
		if (errors != null ? !errors.equals(errorBody.errors)
				: errorBody.errors != null)
			return false;
		if (properties != null ? !properties.equals(errorBody.properties)
				: errorBody.properties != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit timestamp into 32 bits by XOR of its high and low halves, as
		// Long.hashCode does. For example, 0x1_00000002 gives 1 ^ 2 = 3.
		int result = (int) (timestamp ^ (timestamp >>> 32));
		result = 31 * result + (errors != null ? errors.hashCode() : 0);
		// A null list or map adds 0, the same as an empty one would in this position.
		result = 31 * result + (properties != null ? properties.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ErrorBody{");
		sb.append("timestamp=").append(timestamp);
		sb.append(", errors=").append(errors);
		sb.append(", properties=").append(properties);
		sb.append('}');
		return sb.toString();
	}
}

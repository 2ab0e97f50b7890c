/*
 * Holds one error's code and message as a mutable value object. Equality, hash and text form are
 * all derived from those two fields, so instances with equal code and message compare equal and
 * hash alike.
 */
package com.ixrerex.android.retrofit.client.error.model;

public class Error {

	private String code;
	private String message;

	/**
	 * The error code
	 * 
	 * @return The code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * The error code
	 * 
	 * @param code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The error description
	 * 
	 * @return The message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * The error description
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing getClass() rather than using instanceof means a subclass instance never equals
		// a plain Error.
		if (o == null || getClass() != o.getClass())
			return false;

		Error that = (Error) o;

		if (code != null ? !code.equals(that.code) : that.code != null)
			return false;
		if (message != null ? !message.equals(that.message)
				: that.message != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// A null field contributes 0, so an Error with both fields null hashes to 31 * 0 + 0 = 0.
		int result = code != null ? code.hashCode() : 0;
		result = 31 * result + (message != null ? message.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Error{");
		sb.append("code='").append(code).append('\'');
		sb.append(", message='").append(message).append('\'');
		sb.append('}');
		return sb.toString();
	}
}

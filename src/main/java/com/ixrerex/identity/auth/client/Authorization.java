/*
 * Carries the user UUID that an authorization check resolved to. Equality, hash code and string
 * form are all based on that single field.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;

public class Authorization implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userUuid;

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public String getUserUuid() {
		return this.userUuid;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from 1, so a null UUID hashes to 31 rather than 0, and equal UUIDs always give
		// equal hashes.
		int result = 1;
		result = prime * result
				+ ((this.userUuid == null) ? 0 : this.userUuid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Authorization other = (Authorization) obj;
		if (this.userUuid == null) {
			if (other.userUuid != null)
				return false;
		} else if (!this.userUuid.equals(other.userUuid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Authorization [userUuid=" + this.userUuid + "]";
	}
}

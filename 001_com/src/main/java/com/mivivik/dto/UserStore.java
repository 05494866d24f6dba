/*
 * Collects a user's claims through a fluent Builder and freezes them into a UserStore whose claim
 * map keeps the order in which the setters were called.
 */
package com.mivivik.dto;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in user's details handed to the Sapphire apps inside their token.
 */
public final class UserStore {

	private final Map<String, Object> claims;

	private UserStore(Map<String, Object> claims) {
		// A read-only view, so callers of getClaims cannot add or change claims; a put on it
		// throws UnsupportedOperationException.
		this.claims = Collections.unmodifiableMap(claims);
	}

	public static Builder builder() {
		return new Builder();
	}

	public Map<String, Object> getClaims() {
		return claims;
	}

	public static final class Builder {

		/**
		 * LinkedHashMap keeps claims in call order, and calling a setter twice replaces the value
		 * but keeps its first position.
		 */
		private final Map<String, Object> claims = new LinkedHashMap<>();

		/**
		 * Every setter funnels here with no null check, so a null argument is stored as a null
		 * claim.
		 */
		private Builder put(String name, Object value) {
			claims.put(name, value);
			return this;
		}

		public Builder id(String id) { return put("id", id); }
		public Builder tenant(String tenant) { return put("tenant", tenant); }
		public Builder login(String login) { return put("login", login); }
		public Builder role(String role) { return put("role", role); }
		/**
		 * Stored as a boxed Integer, the only claim that is not a String.
		 */
		public Builder roleId(int roleId) { return put("roleId", roleId); }
		public Builder firstName(String firstName) { return put("firstName", firstName); }
		public Builder lastName(String lastName) { return put("lastName", lastName); }
		public Builder email(String email) { return put("email", email); }
		public Builder phoneNo(String phoneNo) { return put("phoneNo", phoneNo); }
		public Builder locale(String locale) { return put("locale", locale); }
		public Builder token(String token) { return put("token", token); }
		public Builder department(String department) { return put("department", department); }
		public Builder departmentId(String departmentId) { return put("departmentId", departmentId); }
		public Builder location(String location) { return put("location", location); }
		public Builder locationId(String locationId) { return put("locationId", locationId); }
		public Builder timeZone(String timeZone) { return put("timeZone", timeZone); }
		public Builder tenantName(String tenantName) { return put("tenantName", tenantName); }
		public Builder buName(String buName) { return put("buName", buName); }

		public UserStore build() {
			// The map is copied, so more setter calls after build leave stores already built
			// unchanged, and one builder can build several stores.
			return new UserStore(new LinkedHashMap<>(claims));
		}
	}
}

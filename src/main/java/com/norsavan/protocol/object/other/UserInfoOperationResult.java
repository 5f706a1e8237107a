/*
 * Reports through ServerResult's result flag whether a user operation succeeded, together with the
 * user record it concerns; toString appends that record.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.UserInfo;

public class UserInfoOperationResult extends ServerResult {
	private static final long serialVersionUID = 1L;

	public UserInfo info;

	public UserInfoOperationResult(boolean result, UserInfo info) {
		this.result = result;
		this.info = info;
	}

	@Override
	public String toString() {
		return super.toString() + ", info:" + info;
	}
}

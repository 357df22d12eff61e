// Stand-in for the Downjoy billing/sign-in SDK's pay order (outside code, not part of the game).
package com.downjoy.data.to;

/** One pay order */
public class PayTo {
	private String transNo;
	private String dcnPayCode;

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public void setDcnPayCode(String dcnPayCode) {
		this.dcnPayCode = dcnPayCode;
	}

	@Override
	public String toString() {
		return transNo + " " + dcnPayCode;
	}
}

/*
 * STAND-IN for the platform SDK's listener (com.talkingsdk), outside code that no registry serves.
 * Only the answers that the adapter receives.
 */
package com.talkingsdk;

public interface ElneraSdkListener {

	void onInitComplete(String data);

	void onLoginResult(String data);

	void onChangeAccountResult(String data);

	void onPayResult(String data);

	void onLogoutResult(String data);

	void onExitAppResult();

	void onResult(String data);
}

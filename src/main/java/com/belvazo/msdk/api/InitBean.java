/*
 * Builds the msdk settings from the assets properties file on each load call and holds the three
 * values unchanged.
 */
package com.belvazo.msdk.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's msdk settings, read from assets/msdk.properties: the game id, the partner id and the
 * msdk server's address.
 */
public class InitBean {

	public static final String SETTINGS = "msdk.properties";

	private final String gameId;
	private final String partnerId;
	private final String serverUrl;

	public InitBean(String gameId, String partnerId, String serverUrl) {
		this.gameId = gameId;
		this.partnerId = partnerId;
		this.serverUrl = serverUrl;
	}

	public static InitBean load(Context context) {
		Properties settings = new Properties();
		// A failure to open or read the asset becomes an IllegalStateException, so callers such as
		// onCreate fail at once.
		try (InputStream in = context.getAssets().open(SETTINGS)) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read assets/" + SETTINGS, e);
		}
		// getProperty returns null for an absent key, so a missing setting shows up as a null
		// getter result rather than an error.
		return new InitBean(settings.getProperty("gameId"),
				settings.getProperty("partnerId"), settings.getProperty("serverUrl"));
	}

	public String getGameId() {
		return gameId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getServerUrl() {
		return serverUrl;
	}
}

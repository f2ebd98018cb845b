/*
 * Carries the game's five SDK settings in final fields. Each Builder setter stores one value and
 * returns the builder for chaining, and build copies the current values into a new instance that
 * does not change afterward. A value that is never set stays "", and a value set to null stays
 * null.
 */
package com.norrenor.data.models;

import android.content.Context;

/**
 * The game's settings for the SDKs: app id and key, channel, game region and app version. Made
 * with the Builder.
 */
public class ControlConfig {

	private final String appId;
	private final String appKey;
	private final String channel;
	private final String gameRegion;
	private final String appVersion;

	/**
	 * The builder's values are copied here, so setter calls made after build do not reach configs
	 * already built.
	 */
	private ControlConfig(Builder builder) {
		appId = builder.appId;
		appKey = builder.appKey;
		channel = builder.channel;
		gameRegion = builder.gameRegion;
		appVersion = builder.appVersion;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannel() {
		return channel;
	}

	public String getGameRegion() {
		return gameRegion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public static class Builder {
		private String appId = "";
		private String appKey = "";
		private String channel = "";
		private String gameRegion = "";
		private String appVersion = "";

		public Builder(Context context) {
		}

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setAppKey(String appKey) {
			this.appKey = appKey;
			return this;
		}

		public Builder setChannel(String channel) {
			this.channel = channel;
			return this;
		}

		public Builder setGameRegion(String gameRegion) {
			this.gameRegion = gameRegion;
			return this;
		}

		public Builder setAppVersion(String appVersion) {
			this.appVersion = appVersion;
			return this;
		}

		/**
		 * Each call makes a separate instance from the builder's values at that moment, so one
		 * builder can yield several configs.
		 */
		public ControlConfig build() {
			return new ControlConfig(this);
		}
	}
}

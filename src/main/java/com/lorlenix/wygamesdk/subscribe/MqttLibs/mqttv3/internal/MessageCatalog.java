package com.lorlenix.wygamesdk.subscribe.MqttLibs.mqttv3.internal;

public abstract class MessageCatalog {

	private static MessageCatalog INSTANCE;

	static {
		INSTANCE = null;
	}

	public static final String getMessage(int id) {
		if (INSTANCE == null) {
			if (ExceptionHelper
					.isClassAvailable("java.util.ResourceBundle")) {
				try {
					INSTANCE = (MessageCatalog) Class
							.forName(
									"com.lorlenix.wygamesdk.subscribe.MqttLibs.mqttv3.internal.ResourceBundleCatalog")
							.newInstance();
				} catch (Exception e) {
					return "";
				}
			} else if (ExceptionHelper
					.isClassAvailable("com.lorlenix.wygamesdk.subscribe.MqttLibs.mqttv3.internal.MIDPCatalog")) {
				try {
					INSTANCE = (MessageCatalog) Class
							.forName(
									"com.lorlenix.wygamesdk.subscribe.MqttLibs.mqttv3.internal.MIDPCatalog")
							.newInstance();
				} catch (Exception e) {
					return "";
				}
			}
		}
		return INSTANCE.getLocalizedMessage(id);
	}

	protected abstract String getLocalizedMessage(int id);
}

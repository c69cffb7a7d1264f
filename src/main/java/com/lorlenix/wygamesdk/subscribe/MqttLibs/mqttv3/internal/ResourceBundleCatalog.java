package com.lorlenix.wygamesdk.subscribe.MqttLibs.mqttv3.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceBundleCatalog extends MessageCatalog {

	private ResourceBundle bundle;

    public ResourceBundleCatalog() {
        bundle = ResourceBundle.getBundle("com.lorlenix.wygamesdk.subscribe.MqttLibs.mqttv3.internal.nls.messages");
    }

	protected String getLocalizedMessage(int id) {
		String s = "MqttException";
		try {
			s = bundle.getString(Integer.toString(id));
		} catch (MissingResourceException e) {
            // Do nothing.
        }
		return s;
	}
}

package com.valsaren;

import com.valsaren.utils.ApplicationProperties;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, from the bundle com/valsaren/messages.properties. A missing key gives
 * '!' + key + '!'. With application.always_use_english the English bundle is used whatever the
 * default locale.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.valsaren.messages"; //$NON-NLS-1$

	private Messages() {
	}

	public static String getString(String key) {
		try {
			Locale locale = ApplicationProperties.alwaysUseEnglish ? Locale.ROOT : Locale.getDefault();
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

/*
 * Text input bound to a settings key, optionally gated by a radio button. The button gets a
 * SaveCheckAction, and whenever canCopy passes the current text is written to AppSettings,
 * provided the button is absent or selected.
 */
package com.valsaren.components;

public class SettingCheckBox extends TextInput implements ValueCallback {

        public static final long serialVersionUID = 1L;
        protected String settingKey = null;
        protected ActionRadioButton controller = null;

        public SettingCheckBox(ActionRadioButton c, String key, int width) {
            super(width);
            bindSetting(c, key);
        }
        public SettingCheckBox(ActionRadioButton c, String key) {
            bindSetting(c, key);
        }
        protected void bindSetting(ActionRadioButton c, String key) {
            settingKey = key;
            controller = c;
            if (controller != null) {
                controller.addActionListener(new SaveCheckAction(this));
            }
        }
        /**
         * Saving is a side effect of validation: the superclass result is returned unchanged, and
         * the text is stored only when that result is true and a key is set.
         */
        public boolean canCopy() {
            boolean valid = super.canCopy();
            if (valid && settingKey != null &&
                    (controller == null || controller.isSelected())) {
                AppSettings.setSetting(settingKey, getText());
            }
            return valid;
        }
    }

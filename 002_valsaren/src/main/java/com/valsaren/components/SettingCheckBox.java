package com.valsaren.components;

public class SettingCheckBox extends UndoTextField implements ValueCallback {

        public static final long serialVersionUID = 1L;
        protected String settingKey = null;
        protected CheckBoxField controller = null;

        public SettingCheckBox(CheckBoxField c, String key, int width) {
            super(width);
            bindSetting(c, key);
        }
        public SettingCheckBox(CheckBoxField c, String key) {
            bindSetting(c, key);
        }
        protected void bindSetting(CheckBoxField c, String key) {
            settingKey = key;
            controller = c;
            if (controller != null) {
                controller.addActionListener(new SaveCheckAction(this));
            }
        }
        public boolean canCopy() {
            boolean valid = super.canCopy();
            if (valid && settingKey != null &&
                    (controller == null || controller.isSelected())) {
                AppSettings.setSetting(settingKey, getText());
            }
            return valid;
        }
    }

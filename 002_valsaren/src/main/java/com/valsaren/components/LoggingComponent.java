package com.valsaren.components;

/**
 * A NumberInput that saves its value as it changes. Once it has a setting name, it registers
 * itself as its own change listener, and each value reported to handleValue is written to
 * AppSettings under that name.
 */
public class LoggingComponent extends NumberInput implements ValueCallback {

    static final public long serialVersionUID23 = 1;

    public LoggingComponent(String name, int precision, int scale, int optionalZeroAmount) {
        super(precision, scale, optionalZeroAmount);
        setSettingName(name);
    }

    public LoggingComponent(String name, int precision, int scale) {
        super(precision, scale);
        setSettingName(name);
    }

    public LoggingComponent(String name, int precision) {
        super(precision);
        setSettingName(name);
    }

    public LoggingComponent(String name) {
        // This constructor uses the NumberInput defaults and only attaches the setting name.
        setSettingName(name);
    }

    String name = null;

    public void setSettingName(String name) {
        // Setting a name always installs this object as the change listener, so renaming it keeps
        // saving active under the new name.
        this.name = name;
        setChangeListener(this);
    }

    public void handleValue(Object source, String newValue) {
        // A null name turns off saving, although the listener stays installed.
        if (name != null)
            AppSettings.setSetting(name, newValue);
    }

}
